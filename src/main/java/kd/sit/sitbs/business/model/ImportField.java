/*
 * Holds the description of one import column: its display name, field code, column number,
 * optional tax item id, and the DynamicProperty it maps to. Three flags mark the column as
 * required, drop-down or base data, and they default to false. Every other field starts as null
 * until its setter runs, and no setter validates or copies its input. For a drop-down column the
 * allowed values sit in dropDownVals, and for a base data column the lookup field sits in
 * baseDataField.
 */
package kd.sit.sitbs.business.model;

import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class ImportField {
    private String fieldCode;
    private String fieldName;
    /**
     * Boxed, so it stays null until setColNum is called.
     */
    private Integer colNum;
    private Long taxitemId;
    private boolean isMustInput = false;
    private boolean isDropDown = false;
    private boolean isBaseData = false;
    private String baseDataField;
    /**
     * The setter stores the caller's list reference as-is, so later changes to that list show up
     * here.
     */
    private List<String> dropDownVals;
    private DynamicProperty property;

    /**
     * The arguments come name first and code second, the reverse of the field order, so call sites
     * must not swap them.
     */
    public ImportField(String fieldName, String fieldCode) {
        this.fieldCode = fieldCode;
        this.fieldName = fieldName;
    }


    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public boolean isDropDown() {
        return isDropDown;
    }

    public void setDropDown(boolean dropDown) {
        isDropDown = dropDown;
    }

    public boolean isBaseData() {
        return isBaseData;
    }

    public void setBaseData(boolean baseData) {
        isBaseData = baseData;
    }

    public String getBaseDataField() {
        return baseDataField;
    }

    public void setBaseDataField(String baseDataField) {
        this.baseDataField = baseDataField;
    }

    public List<String> getDropDownVals() {
        return dropDownVals;
    }

    public void setDropDownVals(List<String> dropDownVals) {
        this.dropDownVals = dropDownVals;
    }

    public DynamicProperty getProperty() {
        return property;
    }

    public void setProperty(DynamicProperty property) {
        this.property = property;
    }

    public Long getTaxitemId() {
        return taxitemId;
    }

    public void setTaxitemId(Long taxitemId) {
        this.taxitemId = taxitemId;
    }


    public String getFieldCode() {
        return fieldCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Integer getColNum() {
        return colNum;
    }

    public void setColNum(Integer colNum) {
        this.colNum = colNum;
    }

    public boolean isMustInput() {
        return isMustInput;
    }

    public void setMustInput(boolean mustInput) {
        isMustInput = mustInput;
    }
}
