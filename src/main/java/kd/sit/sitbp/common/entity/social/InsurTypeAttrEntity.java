/*
 * Holds the id, number and name of an insurance type attribute, fixed at construction. fieldKey is
 * the only field that can change; it is null until setFieldKey is called.
 */
package kd.sit.sitbp.common.entity.social;

/**
 * 险种属性（sitbs_insuranceprop）及其在保险标准中的字段标识
 */
public class InsurTypeAttrEntity {

    private final Long id;
    private final String number;
    private final String name;
    private String fieldKey;

    public InsurTypeAttrEntity(Long id, String number, String name) {
        this.id = id;
        this.number = number;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }
}
