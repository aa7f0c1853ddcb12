/*
 * Checks that a tax region and business type lead, through an enabled belong-country row, to a
 * page scheme whose id and frame come back as cfgid and formid. When a step is missing, the result
 * carries a message for that step instead. It also checks that BelongCountryCacheService keeps
 * each country's belong-country id cached until updateBelongCountryMap evicts it. The singleton
 * cache and the two HRAppCache keys outlive a single test, so reset() clears them together with
 * the TestData store.
 */
package kd.sit.sitbs.business.multiview;

import static kd.sit.sitbs.business.TestData.ref;
import static kd.sit.sitbs.business.TestData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.sit.sitbs.business.TestData;

class CombinePageCfgServiceTest {

    /**
     * Shared singleton whose cached answers survive between tests, which is why reset() clears it.
     */
    private final BelongCountryCacheService belongCountries = BelongCountryCacheService.getInstance();

    @BeforeEach
    void reset() {
        TestData.reset();
        belongCountries.clearCache();
        HRAppCache.get("sitbs").remove("sitbs_combinepagecfg");
        HRAppCache.get("sitbs").remove("sitbs_combinepagecfg_id");
    }

    /**
     * Saves an audited (status C), enabled belong-country row for the country and business type,
     * and returns its new id.
     */
    private static long belongCountry(long countryId, String businessType) {
        return save("sitbs_belongcountry", "country", ref(countryId, "C"), "businesstype", businessType, "status", "C",
            "enable", "1");
    }

    /**
     * The tests pass the country id as the region id, so region 1000001 resolves to the
     * belong-country row saved for country 1000001.
     */
    private static Map<String, Object> pageCfgInfo(long regionId, String businessType) {
        Map<String, Object> params = new HashMap<>();
        params.put("taxregionid", regionId);
        params.put("businesstype", businessType);
        return CombinePageCfgService.getInstance().getPageCfgInfo(params);
    }

    @Test
    void aRegionGivesTheEnabledPageSchemeOfItsBelongCountry() {
        long belong = belongCountry(1000001L, "20");
        long cfg = save("sitbs_combinepagecfg", "belongcountry", ref(belong, "B"), "pageframereg", "sitbs_taxframe",
            "status", "C", "enable", "1");

        Map<String, Object> result = pageCfgInfo(1000001L, "20");

        // cfgid is the saved page-scheme id, and formid is copied from its pageframereg field.
        assertEquals(cfg, result.get("cfgid"));
        assertEquals("sitbs_taxframe", result.get("formid"));
        assertNull(result.get("resultMsg"));
    }

    @Test
    void eachMissingStepAnswersItsMessage() {
        // Nothing is saved yet, so the first step, finding a belong country, fails and its message
        // is returned.
        assertEquals("目前没有可用的国家/地区归属，需要重新设置。", pageCfgInfo(1000001L, "10").get("resultMsg"));

        long belong = belongCountry(1000001L, "10");
        // A belong country now exists but has no page scheme, so the second message applies.
        assertEquals("目前没有可用的视图方案，需要重新设置。", pageCfgInfo(1000001L, "10").get("resultMsg"));

        // A scheme saved with enable "0" is found but not usable, which gives the third message.
        save("sitbs_combinepagecfg", "belongcountry", ref(belong, "B"), "pageframereg", "f", "status", "C", "enable", "0");
        assertEquals("目前视图方案不可用，需要重新设置。", pageCfgInfo(1000001L, "10").get("resultMsg"));
    }

    @Test
    void aBelongCountryStaysCachedUntilItsCountryIsUpdated() {
        long belong = belongCountry(1000001L, "10");
        long other = belongCountry(1000002L, "10");
        assertEquals(String.valueOf(belong), belongCountries.getBelongCountry(1000001L));
        assertEquals(String.valueOf(other), belongCountries.getBelongCountry(1000002L));
        // The one-argument lookup finds the rows saved with type 10. Asking explicitly for type 20
        // finds nothing.
        assertNull(belongCountries.getBelongCountry(1000001L, "20"));

        // Deleting every stored row leaves the cached answer in place, which is the behaviour
        // under test.
        new HRBaseServiceHelper("sitbs_belongcountry").deleteByFilter(null);
        assertEquals(String.valueOf(belong), belongCountries.getBelongCountry(1000001L));

        // Eviction by a numeric id drops only that country, so 1000002 is still answered from the
        // cache.
        belongCountries.updateBelongCountryMap(1000001L);
        assertNull(belongCountries.getBelongCountry(1000001L));
        assertEquals(String.valueOf(other), belongCountries.getBelongCountry(1000002L));
        // The list form takes country ids as strings and evicts them the same way.
        belongCountries.updateBelongCountryMap(Collections.singletonList("1000002"));
        assertNull(belongCountries.getBelongCountry(1000002L));
    }

    @Test
    void aCallerThatWaitedWhileAnotherLoadedGetsTheBelongCountry() throws InterruptedException {
        long belong = belongCountry(1000001L, "10");
        // The key passed to answerAfterWaiting joins type 10 with country 1000001, and the waiting
        // caller must still receive the stored id.
        assertEquals(String.valueOf(belong),
            TestData.answerAfterWaiting("sitbs_belongcountry_101000001", () -> belongCountries.getBelongCountry(1000001L)));
    }
}
