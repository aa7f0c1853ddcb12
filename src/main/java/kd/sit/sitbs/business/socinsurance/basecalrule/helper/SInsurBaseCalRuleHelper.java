/*
 * Turns an entity number and a filter into the ids of the matching records of that entity, read in
 * a single query.
 */
package kd.sit.sitbs.business.socinsurance.basecalrule.helper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Description: 社保基数公式&基数互调规则-助手类
 */
public class SInsurBaseCalRuleHelper {
    private SInsurBaseCalRuleHelper() {
    }

    public static Object[] getValidInsuranceIdArr(String entityNumber, QFilter filter) {
        // Missing input yields an empty array and no query is run.
        if (entityNumber == null || filter == null) {
            return new Object[0];
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityNumber);
        List<DynamicObject> insuranceItemDys = helper.queryOriginalCollection("id", filter.toArray());
        if (insuranceItemDys == null) {
            return new Object[0];
        }
        // Each id is read as a Long, so the result is an Object[] of Longs in query order.
        return insuranceItemDys.stream().map(dyObj -> dyObj.getLong("id")).toArray();
    }
}
