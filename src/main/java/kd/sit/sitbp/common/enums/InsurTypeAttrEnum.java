/*
 * Pairs each insurance-type attribute with the primary key and code of its sitbs_insuranceprop
 * row. The attributes cover pay base, proportion, base upper and lower limits, pay amount,
 * compensation amount and fixed pay, each for the employee and for the company. In every constant
 * the code is the id followed by "_S".
 */
package kd.sit.sitbp.common.enums;

/**
 * 险种属性（sitbs_insuranceprop）：id 为险种属性的主键，number 为其编码
 */
public enum InsurTypeAttrEnum {
    PAY_BASE_OF_EMPLOYEE(1001L, "1001_S"),
    PAY_BASE_OF_COMPANY(1002L, "1002_S"),
    PAY_PROPORTION_OF_EMPLOYEE(1003L, "1003_S"),
    PAY_PROPORTION_OF_COMPANY(1004L, "1004_S"),
    PAY_BASE_TOP_OF_EMPLOYEE(1005L, "1005_S"),
    PAY_BASE_BOTTOM_OF_EMPLOYEE(1006L, "1006_S"),
    PAY_BASE_TOP_OF_COMPANY(1007L, "1007_S"),
    PAY_BASE_BOTTOM_OF_COMPANY(1008L, "1008_S"),
    PAY_AMOUNT_OF_EMPLOYEE(1009L, "1009_S"),
    PAY_AMOUNT_OF_COMPANY(1010L, "1010_S"),
    COMP_AMOUNT_OF_EMPLOYEE(1011L, "1011_S"),
    COMP_AMOUNT_OF_COMPANY(1012L, "1012_S"),
    PAY_FIXED_OF_EMPLOYEE(1013L, "1013_S"),
    PAY_FIXED_OF_COMPANY(1014L, "1014_S");

    private final Long id;
    private final String number;

    InsurTypeAttrEnum(Long id, String number) {
        this.id = id;
        this.number = number;
    }

    public Long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }
}
