/*
 * Supplies the string code a yes/no field stores, so callers need not use literals.
 */
package kd.sit.sitbp.common.enums;

/**
 * 是否枚举：是为"1"，否为"0"
 */
public enum YesOrNoEnum {
    YES("1"), NO("0");

    private final String code;

    YesOrNoEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
