package kd.sit.sitbp.common.enums;

/**
 * 数据类型（sitbs_datatype）
 */
public enum SitDataTypeEnum {
    NUMBER(1010L), AMOUNT(1020L), TEXT(1030L), DATE(1050L);

    private final long id;

    SitDataTypeEnum(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
