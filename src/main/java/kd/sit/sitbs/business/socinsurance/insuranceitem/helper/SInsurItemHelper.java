/*
 * Builds filters and queries for insurance items that are audited, enabled and have an employee or
 * company pay-base attribute. The no-country filter is the base that both the country variant and
 * the item lookup extend with their own conditions.
 */
package kd.sit.sitbs.business.socinsurance.insuranceitem.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbs.business.socinsurance.insuranceitem.constants.SInsurItemConstants;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * 险种项目帮助类
 */
public class SInsurItemHelper {

    /**
     * 禁止新建实例
     */
    private SInsurItemHelper() {}

    /**
     * 获取适用于明细数据的有效险种项目Qfilter
     *
     * @param countryId 国家id
     * @return 险种项目q过滤器
     */
    public static QFilter getValidPayBaseQFilter(Long countryId) {
        // Reuses the no-country filter and adds the country condition onto it.
        QFilter qFilter = getValidPayBaseQFilterWithoutCountry();
        qFilter.and("country", QCP.equals, countryId);
        return qFilter;
    }

    /**
     * 获取适用于明细数据的有效险种项目Q过滤器（不包含国家信息）
     */
    public static QFilter getValidPayBaseQFilterWithoutCountry() {
        QFilter qFilter = SInsuranceCommonService.getAuditAndEnableQFilter();
        // Limits items to the employee and company pay-base attributes from SInsurItemConstants.
        qFilter.and("insurancetypeattr", QCP.in, SInsurItemConstants.DEFAULT_INSUR_TYPE_ATTR_ID_FOR_DATA_SRC_SET);
        return qFilter;
    }

    /**
     * Reads only id and country.id for the given ids that pass the pay-base filter.
     */
    public static List<DynamicObject> getValidPayBaseInsuranceItem(Collection<Long> insuranceItemIds) {
        QFilter insuranceItemQFilter = SInsurItemHelper.getValidPayBaseQFilterWithoutCountry();
        insuranceItemQFilter.and("id", QCP.in, insuranceItemIds);
        DynamicObjectCollection insuranceItemDys =
                SInsurItemConstants.INSURANCE_ITEM_HELPER.queryOriginalCollection("id,country.id", insuranceItemQFilter.toArray());
        // A null or empty result becomes an empty ArrayList, so callers can iterate it without a
        // null check.
        if (insuranceItemDys == null || insuranceItemDys.size() == 0) {
            return new ArrayList<>(0);
        }
        return insuranceItemDys;
    }

}
