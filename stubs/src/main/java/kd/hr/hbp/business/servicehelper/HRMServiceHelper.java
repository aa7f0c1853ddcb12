// Stand-in for the platform's HRMServiceHelper: the services of other apps that this app calls,
// over the in-memory store. The salary parameter service answers the values of a stored
// hsbs_salaryparam row.
package kd.hr.hbp.business.servicehelper;

import java.util.HashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDException;

public class HRMServiceHelper {

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... params) {
        if ("IHSBSSalaryParameterService".equals(serviceName) && "getSalaryParam".equals(methodName)) {
            DynamicObject param = new HRBaseServiceHelper("hsbs_salaryparam").loadSingle(params[0]);
            return param == null ? null : new HashMap<String, Object>(param.getValues());
        }
        throw new KDException("no service " + cloudId + "." + appId + "." + serviceName + "." + methodName);
    }
}
