/*
 * Holds the insurance item entity helper and the set of insurance type attribute ids for employee
 * and company payment bases, used to pick items for detail data.
 */
package kd.sit.sitbs.business.socinsurance.insuranceitem.constants;

import com.google.common.collect.Sets;

import java.util.Set;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbp.common.enums.InsurTypeAttrEnum;

/**
 * 险种项目常量类
 */
public class SInsurItemConstants {

    private SInsurItemConstants() {}

    /**
     * 险种项目helper(用于获取元数据信息并调用核心层对应方法)
     */
    public static final HRBaseServiceHelper INSURANCE_ITEM_HELPER = HRBaseServiceHelper.create("sitbs_insuranceitem");

    /**
     * 默认明细薪酬项目险种属性id
     */
    public static final Set<Long> DEFAULT_INSUR_TYPE_ATTR_ID_FOR_DATA_SRC_SET = Sets
        .newHashSet(InsurTypeAttrEnum.PAY_BASE_OF_EMPLOYEE.getId(), InsurTypeAttrEnum.PAY_BASE_OF_COMPANY.getId());

}
