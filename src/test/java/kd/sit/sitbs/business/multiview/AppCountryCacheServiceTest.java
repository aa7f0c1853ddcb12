/*
 * Tests AppCountryCacheService and GetAppInfoService over sitbs_appcountryrel rows that link an
 * app to a country and a currency. Answers are cached per entity and survive deletion of the rows
 * until updateAppCountryMap or clearCache drops them. That is why each test clears both entities'
 * caches as well as the store. The lookups cover app info by app number, currency by country
 * number, the app chosen for a tax region, and queries by country.
 */
package kd.sit.sitbs.business.multiview;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.TestData;

class AppCountryCacheServiceTest {

    private static final String SIT = "sitbs_appcountryrel";

    private final AppCountryCacheService service = AppCountryCacheService.getInstance();

    @BeforeEach
    void reset() {
        TestData.reset();
        service.clearCache(SIT);
        service.clearCache("sitbs_sappcountryrel");
    }

    /**
     * Saves an enabled relation with status C whose app has id countryId+1 and number appNumber;
     * flagged becomes isrelatedsalaryfile.
     */
    private static long rel(String appNumber, long countryId, String countryNumber, long currencyId, String flagged) {
        DynamicObject country = ref(countryId, countryNumber);
        DynamicObject currency = ref(currencyId, "CUR" + currencyId);
        return save(SIT, "app", ref(countryId + 1, appNumber), "country", country, "currency", currency, "status", "C",
            "enable", "1", "isrelatedsalaryfile", flagged);
    }

    @Test
    void appInfoOfAnAppComesFromItsReferenceAndStaysCachedUntilUpdated() {
        long id = rel("itc", 1000001L, "CN", 1L, "0");

        Map<String, String> info = GetAppInfoService.getInstance().getAppInfo("itc", SIT);

        assertEquals(String.valueOf(id), info.get("id"));
        assertEquals("1000001", info.get("countryid"));
        assertEquals("CN", info.get("country.name"));
        assertEquals("1", info.get("currencyid"));
        assertEquals("CUR1", info.get("currencynum"));
        assertEquals("1000001", GetAppInfoService.getInstance().getCountryId("itc", SIT));

        // Deleting every row leaves the cached answer in place.
        new HRBaseServiceHelper(SIT).deleteByFilter(null);
        assertEquals("1000001", GetAppInfoService.getInstance().getCountryId("itc", SIT));
        // Updating the app's entry reloads it from the now-empty store, so both lookups then
        // answer null.
        service.updateAppCountryMap(Collections.singletonList("itc"), SIT);
        assertNull(GetAppInfoService.getInstance().getAppInfo("itc", SIT));
        assertNull(GetAppInfoService.getInstance().getCountryId("itc", SIT));
    }

    @Test
    void currencyOfACountryIsCachedUntilCleared() {
        rel("itc", 1000001L, "CN", 1L, "0");

        assertEquals("1", service.getCurrency("CN", SIT));
        new HRBaseServiceHelper(SIT).deleteByFilter(null);
        assertEquals("1", service.getCurrency("CN", SIT));
        // clearCache drops the cached currency, and the reload finds no row.
        service.clearCache(SIT);
        assertNull(service.getCurrency("CN", SIT));
        // A null country number answers null.
        assertNull(service.getCurrency(null, SIT));
    }

    @Test
    void aCallerThatWaitedWhileAnotherLoadedGetsTheAppInfoAndCurrency() throws InterruptedException {
        rel("itc", 1000001L, "CN", 1L, "0");

        // The lock key is the entity name, an underscore, and the app or country number. A caller
        // blocked on that lock still receives the value loaded by the lock holder.
        assertEquals("1000001", TestData.answerAfterWaiting(SIT + "_itc",
            () -> GetAppInfoService.getInstance().getAppInfo("itc", SIT)).get("countryid"));
        assertEquals("1", TestData.answerAfterWaiting(SIT + "_CN", () -> service.getCurrency("CN", SIT)));
    }

    @Test
    void theAppFlaggedAsRelatedToTheSalaryFileWinsForARegion() {
        // Two apps share China, and only the second has isrelatedsalaryfile "1"; it is chosen over
        // the first for that region.
        rel("first", 1000001L, "CN", 1L, "0");
        rel("flagged", 1000001L, "CN", 1L, "1");
        rel("japan", 1000002L, "JP", 2L, "0");

        Map<String, Object> params = Collections.singletonMap("taxRegionId", 1000001L);
        assertEquals("flagged", GetAppInfoService.getInstance().getAppInfoBy(params, SIT).get("taxAppNumber"));
        Map<Long, DynamicObject> regions = service.getAppInfoOfRegion(Arrays.asList(1000001L, 1000002L), SIT);
        assertEquals("flagged", regions.get(1000001L).getString("app.number"));
        assertEquals("japan", regions.get(1000002L).getString("app.number"));
        assertEquals("flagged", service.getAppInfoOfAllRegions(SIT).get(1000001L).getString("app.number"));
    }

    @Test
    void missingRegionsUnknownEntitiesAndTheSocialInsuranceReferenceAnswerEmpty() {
        rel("itc", 1000001L, "CN", 1L, "1");

        // Region 0 and an unknown region both answer null.
        assertNull(service.getAppInfoBy(Collections.singletonMap("taxRegionId", 0L), SIT));
        assertNull(service.getAppInfoBy(Collections.singletonMap("taxRegionId", 1000009L), SIT));
        assertTrue(service.getAppInfoOfRegion(Collections.singletonList(1000009L), SIT).isEmpty());
        // An empty region list answers null rather than an empty map.
        assertNull(service.getAppInfoOfRegion(Collections.emptyList(), SIT));
        // The sitbs_sappcountryrel entity has no rows, so its region lookups are empty.
        assertTrue(service.getAppInfoBy(Collections.singletonMap("taxRegionId", 1000001L), "sitbs_sappcountryrel").isEmpty());
        assertTrue(service.getAppInfoOfAllRegions("sitbs_sappcountryrel").isEmpty());
        // An unknown entity name yields an empty or null result rather than an error.
        assertTrue(service.getAppInfoId("itc", "unknown").isEmpty());
        assertNull(service.getCurrency("CN", "unknown"));
    }

    @Test
    void queriesByCountryTakeOnlyEnabledAuditedReferencesWhileGetAllInfoTakesEvery() {
        rel("itc", 1000001L, "CN", 1L, "0");
        // A disabled relation for Japan, also with status C.
        save(SIT, "app", ref(9L, "off"), "country", ref(1000002L, "JP"), "status", "C", "enable", "0");

        assertEquals("itc", GetAppInfoService.getInstance().queryAppInfoByCountryId(1000001L).getString("app.number"));
        // The country query skips the disabled row, while getAllInfo counts both rows.
        assertNull(GetAppInfoService.getInstance().queryAppInfoByCountryId(1000002L));
        assertEquals(2, GetAppInfoService.getInstance().getAllInfo().size());
    }
}
