/*
 * Looks up app-to-country relation data. Three methods pass straight through to the shared
 * AppCountryCacheService instance. Two others query the sitbs_appcountryrel entity directly: one
 * for a single enabled row with status C for a given country, and one for every row. The class
 * keeps no state apart from its one eagerly built instance.
 */
package kd.sit.sitbs.business.multiview;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.enums.YesOrNoEnum;

public class GetAppInfoService {

    /**
     * Built when the class loads, so every getInstance call returns this same object; the private
     * constructor prevents any other instance.
     */
    private static final GetAppInfoService getAppInfoService = new GetAppInfoService();

    public static GetAppInfoService getInstance() {
        return getAppInfoService;
    }

    private GetAppInfoService() {
    }

    public String getCountryId(String serviceAppId, String appCountryRelEntityName) {
        Map<String, String> appInfo = AppCountryCacheService.getInstance().getAppInfoId(serviceAppId, appCountryRelEntityName);
        // A null map from the cache gives null here instead of an exception; otherwise the value
        // under the countryid key is returned, which can itself be null.
        return null != appInfo ? appInfo.get("countryid") : null;
    }

    public Map<String, String> getAppInfo(String serviceAppId, String appCountryRelEntityName) {
        return AppCountryCacheService.getInstance().getAppInfoId(serviceAppId, appCountryRelEntityName);
    }

    public Map<String, Object> getAppInfoBy(Map<String, Object> params, String appCountryRelEntityName) {
        return AppCountryCacheService.getInstance().getAppInfoBy(params, appCountryRelEntityName);
    }

    /**
     * 根据国家id：country.id,查询应用国家关系信息
     *
     * @param countryId 国家id
     * @return 应用国家关系信息
     */
    public DynamicObject queryAppInfoByCountryId(Long countryId) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("sitbs_appcountryrel");
        QFilter enableFilter = new QFilter("enable", "=", YesOrNoEnum.YES.getCode());
        QFilter auditFilter = new QFilter("status", "=", "C");

        QFilter countryFilter = new QFilter("country.id", "=", countryId);
        // All three filters must hold together, and only the listed fields are loaded on the
        // single object returned.
        return serviceHelper.queryOne("id,app.id,app.number,country,currency",
                new QFilter[]{enableFilter, auditFilter, countryFilter});
    }

    /**
     * 获取所有应用和国家的信息
     *
     * @return 所有应用和国家的信息
     */
    public List<DynamicObject> getAllInfo() {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("sitbs_appcountryrel");
        // No filter is passed, so every relation row is read, whether enabled or not.
        DynamicObject[] result = serviceHelper.query("id,country,currency,issyspreset,isrelatedsalaryfile,complexmode,creator,enable", null);
        return Stream.of(result).collect(Collectors.toList());
    }

}
