/*
 * Calls IndividualTaxCertService.checkCertInSIT with a country id and person ids. Before each
 * test, an enabled app-country relation for country 1000001 is seeded. A well-formed call succeeds
 * with status true and a per-person result map. Missing, empty or unmatched input gives status
 * false and no data.
 */
package kd.sit.sitbs.business.cert;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.sit.sitbs.business.TestData;

class IndividualTaxCertServiceTest {

    @BeforeEach
    void reset() {
        TestData.reset();
        save("sitbs_appcountryrel", "app", ref(17L, "itc"), "country", ref(1000001L, "CN"), "status", "C", "enable", "1");
    }

    /**
     * Builds a parameter map; countryid or data may be passed as null to model an absent value.
     */
    private static Map<String, Object> params(Object countryId, Object data) {
        Map<String, Object> params = new HashMap<>();
        params.put("countryid", countryId);
        params.put("data", data);
        return params;
    }

    @Test
    void everyPersonIsRefusedByTheLicenceCheck() {
        Map<String, Object> result = IndividualTaxCertService.checkCertInSIT(params(1000001L, Arrays.asList(11L, 12L)));

        Map<String, Object> refused = new LinkedHashMap<>();
        // Keys are the person ids as strings, and every person maps to false.
        refused.put("11", false);
        refused.put("12", false);
        assertEquals(Boolean.TRUE, result.get("status"));
        assertEquals(refused, result.get("data"));
    }

    @Test
    void missingParametersOrACountryWithoutAnAppFail() {
        // No keys, a null country, an empty person list and a country without a related app all
        // fail in the same way.
        for (Map<String, Object> params : Arrays.asList(new HashMap<String, Object>(), params(null, Arrays.asList(11L)),
            params(1000001L, Collections.emptyList()), params(1000002L, Arrays.asList(11L)))) {
            Map<String, Object> result = IndividualTaxCertService.checkCertInSIT(params);
            assertEquals(Boolean.FALSE, result.get("status"));
            assertNull(result.get("data"));
        }
        // A null parameter map also fails with status false instead of throwing.
        assertEquals(Boolean.FALSE, IndividualTaxCertService.checkCertInSIT(null).get("status"));
    }
}
