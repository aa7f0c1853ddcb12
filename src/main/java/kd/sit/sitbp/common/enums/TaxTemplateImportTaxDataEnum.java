/*
 * Lists the preset columns of the tax data import template. Each column carries its localized
 * title, the query field it fills, and flags for tax item, uniqueness check and required input.
 * The tax file number column is both unique-checked and required. The person name column has no
 * flags set. Current income is the only tax item column, and it has no query field.
 */
package kd.sit.sitbp.common.enums;

import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * 个税数据导入模板的系统预置列：显示名、取数字段、是否个税项目、是否唯一校验、是否必填
 */
public enum TaxTemplateImportTaxDataEnum {
    TAX_FILE_NUMBER(new SITI18NParam("个税档案编号", "TaxTemplateImportTaxDataEnum_0", "sit-sitbp-common"), "taxfile.number",
        false, true, true),
    PERSON_NAME(new SITI18NParam("姓名", "TaxTemplateImportTaxDataEnum_1", "sit-sitbp-common"), "taxfile.name", false, false,
        false),
    CURRENT_INCOME(new SITI18NParam("本期收入", "TaxTemplateImportTaxDataEnum_2", "sit-sitbp-common"), null, true, false,
        false);

    /**
     * Localized header text; call loadKDString on it to get the text for the current language.
     */
    private final SITI18NParam systemFieldName;
    private final String systemFieldNumber;
    private final boolean taxItem;
    private final boolean uniqueCheck;
    private final boolean mustInput;

    TaxTemplateImportTaxDataEnum(SITI18NParam systemFieldName, String systemFieldNumber, boolean taxItem,
        boolean uniqueCheck, boolean mustInput) {
        this.systemFieldName = systemFieldName;
        this.systemFieldNumber = systemFieldNumber;
        this.taxItem = taxItem;
        this.uniqueCheck = uniqueCheck;
        this.mustInput = mustInput;
    }

    public SITI18NParam getSystemFieldName() {
        return systemFieldName;
    }

    /** The field of the tax data query this column fills; null for a tax item column, matched by name. */
    public String getSystemFieldNumber() {
        return systemFieldNumber;
    }

    public boolean isTaxItem() {
        return taxItem;
    }

    public boolean isUniqueCheck() {
        return uniqueCheck;
    }

    public boolean isMustInput() {
        return mustInput;
    }
}
