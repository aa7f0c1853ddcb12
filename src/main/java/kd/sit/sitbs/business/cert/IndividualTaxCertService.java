/*
 * Checks whether certificates can be produced for a country's persons. checkCertInSIT validates
 * the input map, looks up the app registered for the country, and hands the app id, "itc_taxfile"
 * and the person ids to the common certificate helper. Every outcome is a map with a Boolean
 * "status" and a "data" entry. "data" holds the helper's result on success and null on any
 * failure.
 */
package kd.sit.sitbs.business.cert;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.orm.util.CollectionUtils;
import kd.sit.sitbp.business.servicehelper.SITCertCommonHelper;
import kd.sit.sitbs.business.multiview.GetAppInfoService;

/**
 * description:个税凭证Service服务类
 */
public class IndividualTaxCertService {

    private static final String FIELD_COUNTRYID = "countryid";
    private static final String FIELD_STATUS = "status";
    private static final String FIELD_DATA = "data";

    /**
     * 根据传入的人员信息id和国家id查询是否能出所得项目相关的算薪凭证
     * @param params 传入参数
     * @return 返回查询结果
     */
    public static Map<String,Object> checkCertInSIT(Map<String,Object> params){
        Map<String,Object> result = new HashMap<>();
        // Fails when the map is null or empty or lacks either key; countryid must be a Long or the
        // cast below throws.
        if(CollectionUtils.isEmpty(params)||!params.containsKey(FIELD_COUNTRYID)||!params.containsKey(FIELD_DATA)){
            return setFailResult(result);
        }
        Long countryId = (Long)params.get(FIELD_COUNTRYID);
        List<Long> personIndexIds = (List<Long>)params.get(FIELD_DATA);
        if(ObjectUtils.isEmpty(countryId)||CollectionUtils.isEmpty(personIndexIds)){
            return setFailResult(result);
        }
        DynamicObject dynamicObject = GetAppInfoService.getInstance().queryAppInfoByCountryId(countryId);
        // A country with no app info also gives the failure result.
        if(ObjectUtils.isEmpty(dynamicObject)){
            return setFailResult(result);
        }
        String appId = dynamicObject.getString("app.id");
        Map<String, Object> verifyCertMap = SITCertCommonHelper.verifyCert(appId, "itc_taxfile", personIndexIds);
        return setSuccessResult(result,verifyCertMap);
    }

    /**
     * Fills and returns the same map it is given rather than a new one.
     */
    private static Map<String, Object> setFailResult(Map<String, Object> result) {
        result.put(FIELD_STATUS,Boolean.FALSE);
        result.put(FIELD_DATA,null);
        return result;
    }

    private static Map<String, Object> setSuccessResult(Map<String,Object> result,Map<String, Object> verifyCertMap) {
        result.put(FIELD_STATUS,Boolean.TRUE);
        result.put(FIELD_DATA,verifyCertMap);
        return result;
    }


}
