package kd.sit.sitbp.common.enums;

/**
 * 计算数据类型，按数据类型（sitbs_datatype）id 对应
 */
public enum CalDataTypeEnum {
    NUM(1010L), AMOUNT(1020L), TEXT(1030L), DATE(1050L);

    private final long id;

    CalDataTypeEnum(long id) {
        this.id = id;
    }

    /** The calc data type of a data type id, or null for an id it does not know. */
    public static CalDataTypeEnum getEnumById(long id) {
        for (CalDataTypeEnum type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
