/*
 * Describes one payment-base check: whether it is the employee or the company base, plus the ids
 * of the insurance items that hold its upper and lower limits. needChecked reports true only when
 * both ids are present, so a caller can skip the bounds check for an entry that lacks either
 * limit. Each enum constant carries a localized label built from a default text, a resource key
 * and a resource group name.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * @Description : 缴费基数
 */
public class PayBaseDTO {

    /**
     * 缴费基数类型枚举类
     */
    public enum PayBaseTypeEnum{
        /**
         * 个人缴费基数
         */
        PAY_BASE_OF_EMPLOYEE_ENUM(new SITI18NParam("个人缴费基数", "PayBaseDTO_01", "sit-sitbs-business")),
        /**
         * 单位缴费基数
         */
        PAY_BASE_OF_COMPANY_ENUM(new SITI18NParam("单位缴费基数", "PayBaseDTO_02", "sit-sitbs-business"));
        /**
         * Package-private with no getter, so only code in this package can read the label.
         */
        SITI18NParam desc;

        PayBaseTypeEnum(SITI18NParam desc) {
            this.desc = desc;
        }
    }

    /**
     * 缴费基数类型
     */
    private PayBaseTypeEnum payBaseTypeEnum;

    /**
     * 缴费基数上限社保项目id
     */
    private String payBasedTopInsurItemId;

    /**
     * 缴费基数下限社保项目id
     */
    private String payBasedBottomInsurItemId;

    /**
     * Leaves the type and both ids null, so needChecked stays false until both ids are set.
     */
    public PayBaseDTO() {
    }

    public PayBaseDTO(PayBaseTypeEnum payBaseTypeEnum, String payBasedTopInsurItemId, String payBasedBottomInsurItemId) {
        this.payBaseTypeEnum = payBaseTypeEnum;
        this.payBasedTopInsurItemId = payBasedTopInsurItemId;
        this.payBasedBottomInsurItemId = payBasedBottomInsurItemId;
    }

    /**
     * Both ids must be non-empty. For example, a top id of "1001" with an empty bottom id gives
     * false, and the same holds the other way round.
     */
    public boolean needChecked() {
        return HRStringUtils.isNotEmpty(payBasedTopInsurItemId) && HRStringUtils.isNotEmpty(payBasedBottomInsurItemId);
    }

    public PayBaseTypeEnum getPayBaseTypeEnum() {
        return payBaseTypeEnum;
    }

    public void setPayBaseTypeEnum(PayBaseTypeEnum payBaseTypeEnum) {
        this.payBaseTypeEnum = payBaseTypeEnum;
    }

    public String getPayBasedTopInsurItemId() {
        return payBasedTopInsurItemId;
    }

    public void setPayBasedTopInsurItemId(String payBasedTopInsurItemId) {
        this.payBasedTopInsurItemId = payBasedTopInsurItemId;
    }

    public String getPayBasedBottomInsurItemId() {
        return payBasedBottomInsurItemId;
    }

    public void setPayBasedBottomInsurItemId(String payBasedBottomInsurItemId) {
        this.payBasedBottomInsurItemId = payBasedBottomInsurItemId;
    }
}
