/*
 * Non-instantiable holder of the preset country, tax item type and calculation type ids used by
 * template import and export.
 */
package kd.sit.sitbs.common.taxtemplate;

/**
 * 导入导出模板常量
 */
public class TaxImportExportConstants {

    private TaxImportExportConstants() {
    }

    /** 国家/地区：中国 */
    public static final long CHINA_FID = 1000001L;

    /** 预置个税项目类型：专项附加扣除 */
    public static final long SPECIAL_ADDITIONAL_ITEM_ID = 1050L;

    /** 预置计税类型：报送数 */
    public static final long SUBMIT_NUMBER_ID = 1030L;
}
