/*
 * Resolves application-to-country reference rows for two reference entities, each constant naming
 * the entity it queries and a separate cache key for country-number-to-currency lookups.
 * getAppCountry picks a constant by entity name. getAppInfo and getCurrency read a map from the
 * shared sitbs app cache, and on a miss they take a distributed lock, re-read the cache, load the
 * missing entry from the database and write the whole map back. The SIT constant queries its
 * entity for country-to-app lookups, while SI returns empty maps for them. clearCache and
 * updateAppCountryMap drop cached entries so that later calls reload them.
 */
package kd.sit.sitbs.business.multiview;

import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;

/**
 * 应用与国家/地区引用，不同引用实体分别缓存
 * SI对应sitbs_sappcountryrel
 * SIT对应sitbs_appcountryrel
 */
public enum AppAndCountryRefEnum {

    /**
     * SI returns empty maps for all three country-level lookups, so callers get no app info from
     * it; its entity name and currency key still drive the shared cache methods below.
     */
    SI("sitbs_sappcountryrel", "si_currency_map_country") {
        @Override
        public Map<String, Object> getAppInfoBy(Long countryId) {
            return new HashMap<>(0);
        }

        @Override
        public Map<Long, DynamicObject> getAppInfoOfRegion(Collection<Long> regionIds) {
            return new HashMap<>(0);
        }

        @Override
        public Map<Long, DynamicObject> getAppInfoOfAllRegions() {
            return Maps.newHashMap();
        }
    },

    SIT("sitbs_appcountryrel", "currency_map_country") {
        @Override
        public Map<String, Object> getAppInfoBy(Long countryId) {
            // Picks one app number for the country: the first enabled, status-C row sets
            // taxAppNumber, and each later row with isrelatedsalaryfile set overwrites it, so the
            // last flagged row wins. Example: rows A (false), B (true), C (true) give C; rows A
            // (false), B (false) give A. Returns null, not an empty map, when no row matches.
            String selectFields = "id,app.id,app.number,isrelatedsalaryfile";
            DynamicObjectCollection appAndCountryRefDys = getAppAndCountryRefInfoBy(countryId, selectFields);
            if (appAndCountryRefDys != null && !appAndCountryRefDys.isEmpty()) {
                Map<String, Object> cond = new HashMap<>(2);
                cond.put("taxAppNumber", appAndCountryRefDys.get(0).getString("app.number"));
                for (DynamicObject dynamicObject : appAndCountryRefDys) {
                    boolean isRelatedSalaryFile = dynamicObject.getBoolean("isrelatedsalaryfile");
                    if (isRelatedSalaryFile) {
                        cond.put("taxAppNumber", dynamicObject.getString("app.number"));
                    }
                }
                return cond;
            }
            return null;
        }

        @Override
        public Map<Long, DynamicObject> getAppInfoOfRegion(Collection<Long> regionIds) {
            // Reads only rows with enable 1 and status C whose country is in regionIds; country.id
            // is selected because it becomes the map key.
            HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_appcountryrel");
            QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
            QFilter auditFilter = new QFilter("status", QCP.equals, "C");
            QFilter countryFilter = new QFilter("country.id", QCP.in, regionIds);
            DynamicObject[] dynamicObjects = helper.query("id,country.id,app.id,app.number,isrelatedsalaryfile", new QFilter[]{enableFilter, auditFilter, countryFilter});
            // No matching rows yields an empty map rather than null, unlike getAppInfoBy.
            if (ArrayUtils.isEmpty(dynamicObjects)) {
                return Maps.newHashMapWithExpectedSize(0);
            }
            Map<Long, DynamicObject> result = Maps.newHashMapWithExpectedSize(dynamicObjects.length);
            for (DynamicObject dynamicObject : dynamicObjects) {
                long key = dynamicObject.getLong("country.id");
                // Holds one entry per country id. The first row returned for a country is the
                // default; a later row flagged isrelatedsalaryfile replaces it, as in getAppInfoBy.
                DynamicObject object = result.putIfAbsent(key, dynamicObject);
                // Example for one country: rows X (false), Y (true), Z (true) arrive in that
                // order; putIfAbsent stores X, Y replaces it, then Z replaces Y, so a flagged row
                // is kept only until another flagged row follows.
                if (object != null && dynamicObject.getBoolean("isrelatedsalaryfile")) {
                    result.put(key, dynamicObject);
                }
            }
            return result;
        }

        @Override
        public Map<Long, DynamicObject> getAppInfoOfAllRegions() {
            // Same selection and per-country rule as getAppInfoOfRegion, but without the country
            // filter, so the map covers every country that has an enabled, status-C reference row.
            HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_appcountryrel");
            QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
            QFilter auditFilter = new QFilter("status", QCP.equals, "C");
            DynamicObject[] dynamicObjects = helper.query("id,country.id,app.id,app.number,isrelatedsalaryfile", new QFilter[]{enableFilter, auditFilter});
            if (ArrayUtils.isEmpty(dynamicObjects)) {
                return Maps.newHashMapWithExpectedSize(0);
            }
            Map<Long, DynamicObject> result = Maps.newHashMapWithExpectedSize(dynamicObjects.length);
            for (DynamicObject dynamicObject : dynamicObjects) {
                long key = dynamicObject.getLong("country.id");
                DynamicObject object = result.putIfAbsent(key, dynamicObject);
                if (object != null && dynamicObject.getBoolean("isrelatedsalaryfile")) {
                    result.put(key, dynamicObject);
                }
            }
            return result;
        }
    };

    // 日志
    private static final Log logger = LogFactory.getLog(AppAndCountryRefEnum.class);

    // 应用国家引用实体
    private String appCountryRelEntityName;

    // 国家币别缓存key
    private String mapCountryKey;

    /**
     * Each constant fixes the entity it queries and the cache key under which getCurrency stores
     * its country-number-to-currency map; the entity name also serves as the cache key for the
     * getAppInfo map.
     */
    AppAndCountryRefEnum(String appCountryRelEntityName, String mapCountryKey) {
        this.appCountryRelEntityName = appCountryRelEntityName;
        this.mapCountryKey = mapCountryKey;
    }

    /**
     * Returns a map holding taxAppNumber for the given country id; depending on the constant the
     * result is an empty map or null when there is nothing to report.
     */
    public abstract Map<String, Object> getAppInfoBy(Long countryId);

    /**
     * 获取指定国家集合对应的 appId 和 isRelatedSalaryFile
     *
     * @param regionIds 国家集合
     * @return <国家id，{@link DynamicObject }>
     */
    public abstract Map<Long, DynamicObject> getAppInfoOfRegion(Collection<Long> regionIds);

    /**
     * 获取所有国家对应的 appId 和 isRelatedSalaryFile
     *
     * @return <国家id，{@link DynamicObject }>
     */
    public abstract Map<Long, DynamicObject> getAppInfoOfAllRegions();

    /**
     * Linear scan over the constants by exact entity name; a null or unknown name falls through
     * the loop and yields null, which every caller in AppCountryCacheService checks.
     */
    public static AppAndCountryRefEnum getAppCountry(String appCountryRelEntityName) {
        AppAndCountryRefEnum appCountry = null;
        for (AppAndCountryRefEnum appAndCountryRefEnum : AppAndCountryRefEnum.values()) {
            if (appAndCountryRefEnum.appCountryRelEntityName.equals(appCountryRelEntityName)) {
                appCountry = appAndCountryRefEnum;
                break;
            }
        }
        return appCountry;
    }

    /**
     * 从数据库中query引用id,国家id, 国家名称，币别id，币别编号
     */
    public Map<String, String> getAppInfoFromDB(String appId) {
        // Only the single row returned by getCountryRefInfo is read, and null comes back when no
        // enabled, status-C row has that app number. The key country.name keeps its dotted form
        // while the other keys are flattened.
        String selectInfo = "id,country.id,country.name,currency.id,currency.number";
        DynamicObject dyObj = getCountryRefInfo(selectInfo, appId);
        if (dyObj != null) {
            // 初始化Map大小
            Map<String, String> appInfo = Maps.newHashMapWithExpectedSize(8);
            appInfo.put("id", dyObj.getString("id"));
            appInfo.put("countryid", dyObj.getString("country.id"));
            appInfo.put("country.name", dyObj.getString("country.name"));
            appInfo.put("currencyid", dyObj.getString("currency.id"));
            appInfo.put("currencynum", dyObj.getString("currency.number"));
            return appInfo;
        }

        return null;
    }

    public String getAppCountryRelEntityName() {
        return this.appCountryRelEntityName;
    }

    public String getMapCountryKey() {
        return this.mapCountryKey;
    }

    /**
     * 获取应用国家引用可用态查询条件
     */
    protected QFilter getAuditAndEnableFilter() {
        // Both conditions sit on one QFilter, so callers can keep chaining conditions with and()
        // and then pass filter.toArray().
        QFilter filter = new QFilter("status", QCP.equals, "C");
        filter.and("enable", QCP.equals, "1");
        return filter;
    }

    /**
     * 获取应用，国家，币别引用
     */
    protected DynamicObject getCountryRefInfo(String selectInfo, String appId) {
        // Matches app.number against the appId argument, so the app id used as a cache key is in
        // fact the app number; getAppInfoFromDB handles a null result.
        HRBaseServiceHelper helper = new HRBaseServiceHelper(this.getAppCountryRelEntityName());
        QFilter filter = this.getAuditAndEnableFilter();
        filter.and("app.number", QCP.equals, appId);
        return helper.queryOriginalOne(selectInfo, filter.toArray());
    }

    protected DynamicObjectCollection getAppAndCountryRefInfoBy(Long countryId, String selectFields) {
        // Returns every enabled, status-C reference row for the country; getAppInfoBy relies on
        // the order of these rows to pick its default.
        HRBaseServiceHelper helper = new HRBaseServiceHelper(this.getAppCountryRelEntityName());
        QFilter filter = this.getAuditAndEnableFilter();
        filter.and("country.id", QCP.equals, countryId);
        return helper.queryOriginalCollection(selectFields, filter.toArray());
    }

    /**
     * 根据应用id获取应用，国家，币别等id
     */
    public Map<String, String> getAppInfo(String appId) {

        // The cached value is one map from app number to info map for this entity; when nothing is
        // cached yet, an empty map is started.
        Map<String, Map<String, String>> appCountryMap = HRAppCache.get("sitbs").get(this.getAppCountryRelEntityName(), Map.class);
        if (appCountryMap == null) {
            appCountryMap = new HashMap<>(16);
        }
        // Double-checked load: the first check avoids locking on a hit, and the re-read under the
        // per-app lock lets a caller that waited see the entry another caller just loaded instead
        // of querying again.
        if (appCountryMap.get(appId) == null) {
            String key = this.getAppCountryRelEntityName() + "_" + appId;
            // The lock name combines the entity name and the app id, so different apps load in
            // parallel while callers for the same app wait.
            DLock dLock = DLock.create(key);
            try {
                // 针对应用id，获得锁
                dLock.lock();
                logger.info("应用id：(" + appId + ")获得锁");
                appCountryMap = HRAppCache.get("sitbs").get(this.getAppCountryRelEntityName(), Map.class);
                if (appCountryMap == null) {
                    appCountryMap = new HashMap<>(16);
                }
                if (appCountryMap.get(appId) == null) {
                    // If getAppInfoFromDB finds no row, null is stored, so the entry still reads
                    // as missing and the next call locks and queries again.
                    appCountryMap.put(appId, this.getAppInfoFromDB(appId));
                }
                // The map is written back whole under the entity-name key, which is the form that
                // later calls and updateAppCountryMap read.
                HRAppCache.get("sitbs").put(this.getAppCountryRelEntityName(), appCountryMap);
            } finally {
                // 释放锁
                logger.info("应用id：(" + appId + ")释放锁");
                // Unlock and close run in finally, so the lock is released even when the database
                // query throws.
                dLock.unlock();
                dLock.close();
            }

            return appCountryMap.get(appId);
        }
        return appCountryMap.get(appId);
    }

    /**
     * 根据国家编号获取币别id
     */
    public String getCurrency(String countryNum) {
        // Same double-checked, per-key locked load as getAppInfo, but the map lives under
        // mapCountryKey and is keyed by country number; the lock name still uses the entity name
        // plus the country number.
        Map<String, String> appCurrencyMap = HRAppCache.get("sitbs").get(this.getMapCountryKey(), Map.class);
        if (appCurrencyMap == null) {
            appCurrencyMap = new HashMap<>(16);
        }
        if (appCurrencyMap.get(countryNum) == null) {
            String key = this.getAppCountryRelEntityName() + "_" + countryNum;
            DLock dLock = DLock.create(key);
            try {
                // 针对国家编号，获得锁
                dLock.lock();
                logger.info("应用id：(" + countryNum + ")获得锁");
                appCurrencyMap = HRAppCache.get("sitbs").get(this.getMapCountryKey(), Map.class);
                if (appCurrencyMap == null) {
                    appCurrencyMap = new HashMap<>(16);
                }
                if (appCurrencyMap.get(countryNum) == null) {
                    // A country with no reference row stores null and is queried again on the next
                    // call.
                    appCurrencyMap.put(countryNum, this.getCurrencyFromDB(countryNum));
                }
                HRAppCache.get("sitbs").put(this.getMapCountryKey(), appCurrencyMap);
            } finally {
                // 释放锁
                logger.info("应用id：(" + countryNum + ")释放锁");
                dLock.unlock();
                dLock.close();
            }
            return appCurrencyMap.get(countryNum);
        }
        return appCurrencyMap.get(countryNum);
    }

    /**
     * 从数据库中query币别id
     */
    protected String getCurrencyFromDB(String countryNum) {
        String currencyId = null;
        // A null country number skips the query and returns null. This query filters only on
        // country.number, not on enable or status, and takes the currency of the row that
        // queryOriginalOne returns.
        if (countryNum != null) {
            HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(this.getAppCountryRelEntityName());
            QFilter qFilter = new QFilter("country.number", QCP.equals, countryNum);
            DynamicObject dynamicObject = serviceHelper.queryOriginalOne("currency.id", qFilter.toArray());
            if (dynamicObject != null) {
                currencyId = dynamicObject.getString("currency.id");
            }
        }
        return currencyId;
    }

    public void clearCache() {
        // Removes both cached maps for this constant, so the next getAppInfo or getCurrency call
        // rebuilds them from the database.
        HRAppCache.get("sitbs").remove(this.getAppCountryRelEntityName());
        HRAppCache.get("sitbs").remove(this.getMapCountryKey());
    }

    /**
     * 根据后台更新后的应用id变更缓存
     *
     * @param appIds 应用id list
     */
    public void updateAppCountryMap(List<String> appIds) {
        // Only the listed app numbers are dropped from this entity's map; nothing happens when the
        // map has not been cached yet, and the currency map is left as it is.
        Map<String, Map<String, String>> appCountryMap = HRAppCache.get("sitbs").get(this.getAppCountryRelEntityName(), Map.class);
        if (appCountryMap != null) {
            for (String appId : appIds) {
                appCountryMap.remove(appId);
            }
            HRAppCache.get("sitbs").put(this.getAppCountryRelEntityName(), appCountryMap);
        }
    }
}
