package kd.sit.sitbp.business.servicehelper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.sit.sitbp.common.constants.SITConstants;
import kd.sit.sitbp.common.util.SITDbUtil;

/**
 * 许可（证书）校验
 */
public class SITCertCommonHelper {

    /**
     * Asks the platform's licence service for each data id; the result holds each id with whether
     * its licence was granted.
     */
    public static Map<String, Object> verifyCert(String appId, String entityNumber, List<Long> dataIds) {
        Map<String, Object> result = new LinkedHashMap<>(dataIds.size());
        for (Long dataId : dataIds) {
            result.put(String.valueOf(dataId), LicenseServiceHelper.checkCert(appId, entityNumber, dataId));
        }
        return result;
    }

    /** Clears the licence dates recorded for the licence group. */
    public static void clearCertDate(String groupId) {
        SITDbUtil.execute(SITConstants.SIT_ROUTE, "UPDATE T_SITBS_CERTDETAIL SET FCERTDATE = NULL WHERE FGROUPID = ?",
            new Object[] {groupId});
    }
}
