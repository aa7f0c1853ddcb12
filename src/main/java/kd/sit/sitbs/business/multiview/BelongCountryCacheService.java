/*
 * Caches, per business type and country id, the id of the matching country-ownership record in one
 * map held in the shared sitbs app cache. getBelongCountry builds the key by concatenating the
 * business type and the country id. On a miss it takes a distributed lock, re-reads the map,
 * queries enabled, status-C records and stores the result. The updateBelongCountryMap overloads
 * remove entries whose key ends with a given country id, and clearCache drops the whole map.
 */
package kd.sit.sitbs.business.multiview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;

public class BelongCountryCacheService {

    // 日志
    private static final Log logger = LogFactory.getLog(BelongCountryCacheService.class);

    // 单例
    private static final BelongCountryCacheService belongCountryCacheService = new BelongCountryCacheService();

    public static BelongCountryCacheService getInstance() {
        return belongCountryCacheService;
    }

    private BelongCountryCacheService() {
    }

    /**
     * 根据国家/地区id变更缓存
     */
    public void updateBelongCountryMap(Long countryId) {
        // Nothing is removed when the map has never been cached.
        Map<String, String> belongCountryMap = HRAppCache.get("sitbs").get("sitbs_belongcountry", Map.class);
        if (null != belongCountryMap) {
            // Entries are keyed by business type plus country id, so every business type's entry goes.
            belongCountryMap.keySet().removeIf(mapKey -> mapKey.endsWith(String.valueOf(countryId)));
            HRAppCache.get("sitbs").put("sitbs_belongcountry", belongCountryMap);
        }
    }

    /**
     * String-id variant: each id is matched as a key suffix, as in the Long overload, and the map
     * is written back once after all removals.
     */
    public void updateBelongCountryMap(List<String> countryIds) {
        Map<String, String> belongCountryMap = HRAppCache.get("sitbs").get("sitbs_belongcountry", Map.class);
        if (null != belongCountryMap) {
            for (String countryId : countryIds) {
                belongCountryMap.keySet().removeIf(mapKey -> mapKey.endsWith(countryId));
            }
            HRAppCache.get("sitbs").put("sitbs_belongcountry", belongCountryMap);
        }
    }

    /**
     * 根据国家/地区id获取国家/地区归属id
     */
    public String getBelongCountry(Long countryId) {
        // Shorthand that fixes the business type to "10"; these entries share the cached map with
        // entries for other business types.
        return this.getBelongCountry(countryId, "10");
    }

    /**
     * 根据国家/地区id和业务类型获取国家/地区归属id
     */
    public String getBelongCountry(Long countryId, String businessType) {
        // The key is plain concatenation; for example, business type 10 and country id 1001 give
        // 101001, and the lock name below is built from the same key.
        String mapkey = businessType + countryId;
        Map<String, String> belongCountryMap = HRAppCache.get("sitbs").get("sitbs_belongcountry", Map.class);
        String belongCountryId = null;
        if (null == belongCountryMap) {
            belongCountryMap = new HashMap<>(16);
        }
        // Double-checked load: a hit returns without locking; on a miss, the per-key lock and the
        // re-read let a waiting caller see an entry another caller just stored instead of querying
        // again.
        if (null == belongCountryMap.get(mapkey)) {
            String key = "sitbs_belongcountry" + "_" + mapkey;
            DLock dLock = DLock.create(key);
            try {
                // 针对国家/地区id，获得锁
                dLock.lock();
                logger.info("国家/地区id：{} 获得锁", mapkey);
                belongCountryMap = HRAppCache.get("sitbs").get("sitbs_belongcountry", Map.class);
                if (null == belongCountryMap) {
                    belongCountryMap = new HashMap<>(16);
                }
                if (null == belongCountryMap.get(mapkey)) {
                    // When no record is found, null is stored, so the key still reads as missing
                    // and the next call queries again.
                    belongCountryId = this.getBelongCountryIdFromDB(countryId, businessType);
                    belongCountryMap.put(mapkey, belongCountryId);
                    logger.info("BelongCountryCacheService, getBelongCountryIdFromDB, belongCountryId is {}", belongCountryId);
                }
            } finally {
                // 释放锁
                logger.info("国家/地区id：{} 释放锁", mapkey);
                dLock.unlock();
                dLock.close();
            }
            // The map is written back after the lock is released, including on the path where
            // another caller had already filled the entry.
            HRAppCache.get("sitbs").put("sitbs_belongcountry", belongCountryMap);
            return belongCountryMap.get(mapkey);
        }
        return belongCountryMap.get(mapkey);
    }

    /**
     * 从数据库中query国家/地区归属id
     */
    private String getBelongCountryIdFromDB(Long countryId, String businessType) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_belongcountry");
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        QFilter auditFilter = new QFilter("status", QCP.equals, "C");
        QFilter countryIdFilter = new QFilter("country", QCP.equals, countryId);
        QFilter businessTypeFilter = new QFilter("businesstype", QCP.equals, businessType);
        // Reads the id of the record that queryOne returns for the four conditions; when no record
        // matches, the method returns null.
        DynamicObject belongCountryDy = helper.queryOne("id", new QFilter[]{enableFilter, auditFilter, countryIdFilter, businessTypeFilter});
        if (null != belongCountryDy) {
            return belongCountryDy.getString("id");
        }
        return null;
    }

    public void clearCache() {
        HRAppCache.get("sitbs").remove("sitbs_belongcountry");
    }
}
