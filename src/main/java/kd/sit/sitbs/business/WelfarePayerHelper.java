/*
 * Asks another application's salary-parameter service, by a remote business call, whether the
 * settlement organization is bound to a legal entity, and falls back to true when the call fails
 * or returns nothing.
 */
package kd.sit.sitbs.business;

import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;

public class WelfarePayerHelper {

    private static final Log LOG = LogFactory.getLog(WelfarePayerHelper.class);


    /**
     * 获取结算组织是否与法人组织绑定， 默认为 true
     * @return
     */
    public static boolean getIsRelLawentity() {

        boolean isRelLawEntity = true;
        try {
            Map<String, Object> paramMap = (Map<String, Object>) HRMServiceHelper.invokeBizService("swc",
                    "hsbs", "IHSBSSalaryParameterService", "getSalaryParam", new Object[]{1794869310942873600L});
            if (paramMap != null) {
                // The value is cast and unboxed directly, and any exception here or in the call is
                // caught below, so the default true stays in place.
                isRelLawEntity = (Boolean) paramMap.get("isrellawentity");
            }
        } catch (Exception exception ) {
            LOG.error("invokeBizService error cause by：{}", exception.getMessage());
        }
        return isRelLawEntity;
    }
}
