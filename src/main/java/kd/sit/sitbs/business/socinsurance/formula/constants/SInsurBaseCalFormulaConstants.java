/*
 * Holds the shared service helper for the sitbs_sinsurformula base calculation formula entity,
 * used by the formula helper and service.
 */
package kd.sit.sitbs.business.socinsurance.formula.constants;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 基数计算公式常量类
 */
public class SInsurBaseCalFormulaConstants {

    private SInsurBaseCalFormulaConstants() {}

    /**
     * 社保基数计算公式helper(用于获取元数据信息并调用核心层对应方法)
     */
    public static final HRBaseServiceHelper SINSUR_FORMULA_HELPER = new HRBaseServiceHelper("sitbs_sinsurformula");

}
