/*
 * Singleton facade that maps a reference entity name to an AppAndCountryRefEnum constant and
 * forwards each call to that constant. Each method looks the constant up with getAppCountry and
 * returns a fixed fallback when the name matches no constant: nothing, an empty map or null,
 * depending on the method.
 */
package kd.sit.sitbs.business.multiview;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.util.CollectionUtils;

import org.apache.commons.collections.MapUtils;

public class AppCountryCacheService {

    // 单例
    private static final AppCountryCacheService appCountryCacheService = new AppCountryCacheService();

    public static AppCountryCacheService getInstance() {
        return appCountryCacheService;
    }

    private AppCountryCacheService() {
    }

    /**
     * 根据应用国家引用变更缓存
     */
    public void updateAppCountryMap(List<String> appIds, String billFormId) {
        // billFormId is matched as an entity name, so cache entries are removed only when it
        // equals a constant's entity name; any other id is ignored.
        AppAndCountryRefEnum appCountryEnum = AppAndCountryRefEnum.getAppCountry(billFormId);
        if (appCountryEnum == null) {
            return;
        }
        appCountryEnum.updateAppCountryMap(appIds);
    }

    /**
     * 根据应用id获取应用，国家，币别等id
     */
    public Map<String, String> getAppInfoId(String appId, String appCountryRelEntityName) {
        AppAndCountryRefEnum appCountryEnum = AppAndCountryRefEnum.getAppCountry(appCountryRelEntityName);
        if (appCountryEnum == null) {
            // An unknown entity gives an empty map, while a known one can still give null when the
            // app has no reference row.
            return new HashMap<>(0);
        }
        return appCountryEnum.getAppInfo(appId);
    }


    /**
     * 根据参数中的国家/地区id获取对应的应用信息
     */
    public Map<String, Object> getAppInfoBy(Map<String, Object> params, String appCountryRelEntityName) {
        // MapUtils.getLong also converts other numeric types and numeric strings; a missing,
        // unparsable or zero taxRegionId returns null without any query.
        Long countryId = MapUtils.getLong(params, "taxRegionId");
        if (countryId != null && !Long.valueOf(0).equals(countryId)) {
            AppAndCountryRefEnum appCountryEnum = AppAndCountryRefEnum.getAppCountry(appCountryRelEntityName);
            if (appCountryEnum != null) {
                return appCountryEnum.getAppInfoBy(countryId);
            }
        }
        return null;
    }

    /**
     * 根据国家编号获取币别id
     */
    public String getCurrency(String countryNum, String appCountryRelEntityName) {
        AppAndCountryRefEnum appCountryEnum = AppAndCountryRefEnum.getAppCountry(appCountryRelEntityName);
        if (appCountryEnum == null) {
            return null;
        }
        return appCountryEnum.getCurrency(countryNum);
    }

    /**
     * 批量获取指定地区对应的 appId 和 isRelatedSalaryFile
     *
     * @return <国家/地区id，{@link DynamicObject }>
     */
    public Map<Long, DynamicObject> getAppInfoOfRegion(Collection<Long> regionIds, String appCountryRelEntityName) {
        AppAndCountryRefEnum appCountryEnum = AppAndCountryRefEnum.getAppCountry(appCountryRelEntityName);
        // A null or empty region collection returns null before any query, whereas the enum method
        // returns an empty map when nothing matches.
        if (appCountryEnum == null || CollectionUtils.isEmpty(regionIds)) {
            return null;
        }
        return appCountryEnum.getAppInfoOfRegion(regionIds);
    }

    /**
     * 获取所有地区对应的 appId 和 isRelatedSalaryFile
     *
     * @return <国家/地区id，{@link DynamicObject }>
     */
    public Map<Long, DynamicObject> getAppInfoOfAllRegions(String appCountryRelEntityName) {
        AppAndCountryRefEnum appCountryEnum = AppAndCountryRefEnum.getAppCountry(appCountryRelEntityName);
        // Null only for an unknown entity; the SI constant gives an empty map.
        if (appCountryEnum == null) {
            return null;
        }
        return appCountryEnum.getAppInfoOfAllRegions();
    }

    /**
     * 手动清空缓存
     */
    public void clearCache(String appCountryRelEntityName) {
        AppAndCountryRefEnum appCountryEnum = AppAndCountryRefEnum.getAppCountry(appCountryRelEntityName);
        if (appCountryEnum == null) {
            return;
        }
        // Clears both the app map and the currency map of the matched constant.
        appCountryEnum.clearCache();
    }
}
