/*
 * Holds one constant: a mutable HashSet of the two insurance-type attribute ids for the employee
 * payment base and the company payment base.
 */
package kd.sit.sitbs.business.socinsurance.basecalrule.constants;

import com.google.common.collect.Sets;

import java.util.Set;

import kd.sit.sitbp.common.enums.InsurTypeAttrEnum;

/**
 * Description: 社保基数计算规则常量类
 */
public class SInsurBaseCalRuleConstants {
    private SInsurBaseCalRuleConstants() {
    }
    /**
     * 默认参保类型属性id Set
     */
    public static final Set<Long> DEFAULT_INSUR_TYPE_ATTR_ID_FOR_DATA_SRC_SET = Sets.newHashSet(InsurTypeAttrEnum.PAY_BASE_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.PAY_BASE_OF_COMPANY.getId());
}
