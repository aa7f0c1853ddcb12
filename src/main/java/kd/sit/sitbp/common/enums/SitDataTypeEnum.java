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

    /** The data type of an id, or null for an id it does not know. */
    public static SitDataTypeEnum getEnumById(long id) {
        for (SitDataTypeEnum type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }

    /** The data length used when an item gives none: 23 for numbers and amounts, 255 for text, 0 for dates. */
    public int getDefLen() {
        return this == TEXT ? 255 : this == DATE ? 0 : 23;
    }
}
