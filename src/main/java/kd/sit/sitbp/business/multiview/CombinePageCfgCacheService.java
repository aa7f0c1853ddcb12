/*
 * Singleton that caches two lookups in the "sitbs" app cache: belong country id to page scheme id,
 * and page scheme id to its pageframereg, status and enable. On a miss, each lookup queries
 * sitbs_combinepagecfg, adds the result to the map and writes the whole map back under its key. A
 * miss that finds nothing is not cached, so a country with no scheme is queried again on every
 * call.
 */
package kd.sit.sitbp.business.multiview;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;

/**
 * 页面方案缓存：国家/地区归属对应的页面方案（sitbs_combinepagecfg）
 */
public class CombinePageCfgCacheService {

    private static final String ENTITY = "sitbs_combinepagecfg";

    private static final String CFG_ID_CACHE = "sitbs_combinepagecfg_id";

    private static final CombinePageCfgCacheService INSTANCE = new CombinePageCfgCacheService();

    public static CombinePageCfgCacheService getInstance() {
        return INSTANCE;
    }

    private CombinePageCfgCacheService() {
    }

    /** The id of the page scheme of a belong country, or null when it has none. */
    public Long getPageCfgId(Long belongCountryId) {
        // cacheMap gives a new empty map when the cache holds none, so the first lookup always
        // queries.
        Map<Long, Long> cfgIdMap = cacheMap(CFG_ID_CACHE);
        if (!cfgIdMap.containsKey(belongCountryId)) {
            DynamicObject cfg = new HRBaseServiceHelper(ENTITY).queryOne("id",
                new QFilter("belongcountry.id", "=", belongCountryId).toArray());
            if (cfg == null) {
                return null;
            }
            cfgIdMap.put(belongCountryId, cfg.getLong("id"));
            // The whole map is put back under the same key, which also stores a map that cacheMap
            // had just created.
            HRAppCache.get("sitbs").put(CFG_ID_CACHE, cfgIdMap);
        }
        return cfgIdMap.get(belongCountryId);
    }

    /** The page frame, status and enable of a page scheme; empty when it is not found. */
    public Map<String, Object> getCfg(Long pageCfgId) {
        Map<Long, Map<String, Object>> cfgMap = cacheMap(ENTITY);
        if (!cfgMap.containsKey(pageCfgId)) {
            DynamicObject cfg = new HRBaseServiceHelper(ENTITY).loadSingle(pageCfgId);
            if (cfg == null) {
                // A fresh empty map is returned and nothing is cached, so a later call for the
                // same id loads it again.
                return new HashMap<>(0);
            }
            Map<String, Object> detail = new HashMap<>(4);
            detail.put("pageframereg", cfg.getString("pageframereg"));
            detail.put("status", cfg.getString("status"));
            detail.put("enable", cfg.getString("enable"));
            cfgMap.put(pageCfgId, detail);
            HRAppCache.get("sitbs").put(ENTITY, cfgMap);
        }
        return cfgMap.get(pageCfgId);
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<Long, V> cacheMap(String key) {
        // The value type is not checked at runtime; each key holds maps of one value type only
        // because each key is filled by a single method.
        Map<Long, V> map = HRAppCache.get("sitbs").get(key, Map.class);
        return map == null ? new HashMap<>(16) : map;
    }
}
