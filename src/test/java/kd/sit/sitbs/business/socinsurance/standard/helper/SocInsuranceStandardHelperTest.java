/*
 * Checks that the default end date formats as 2999-12-31 at midnight, and that of three business
 * ids only the one whose row is non-current with data status "0" is returned.
 */
package kd.sit.sitbs.business.socinsurance.standard.helper;

import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.sit.sitbs.business.TestData;

class SocInsuranceStandardHelperTest {

    @Test
    void defaultEndIsTheLastDayOf2999AtMidnightAndFutureVersionsAreFound() {
        assertEquals("2999-12-31 00:00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(SocInsuranceStandardHelper.getDefaultBsled()));

        // Reset clears stored rows, so only the three saved here are queried: boid 2 drops out by
        // its data status and boid 3 because it is current.
        TestData.reset();
        save("sitbs_sinsurstd", "boid", 1L, "iscurrentversion", false, "datastatus", "0");
        save("sitbs_sinsurstd", "boid", 2L, "iscurrentversion", false, "datastatus", "1");
        save("sitbs_sinsurstd", "boid", 3L, "iscurrentversion", true, "datastatus", "0");
        assertEquals(Set.of(1L), SocInsuranceStandardHelper.queryFeatureBoId(List.of(1L, 2L, 3L)));
    }
}
