/*
 * Runs a query on the entity named in the query info, selecting its fields under the given
 * filters, and returns the array HRBaseServiceHelper gives back.
 */
package kd.sit.sitbp.business.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.model.PropertiesQueryInfo;

/**
 * 数据查询服务
 */
public class SitDataServiceHelper {

    public static DynamicObject[] commonQuery(PropertiesQueryInfo info, QFilter[] filters) {
        return new HRBaseServiceHelper(info.getEntityName()).query(info.getSelectFields(), filters);
    }
}
