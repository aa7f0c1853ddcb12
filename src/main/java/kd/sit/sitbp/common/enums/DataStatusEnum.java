/*
 * Gives the stored datastatus code of history-model rows; only to-effect, "0", is defined.
 */
package kd.sit.sitbp.common.enums;

/**
 * 历史模型数据状态（datastatus）
 */
public enum DataStatusEnum {
    TO_EFFECT("0");

    private final String code;

    DataStatusEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
