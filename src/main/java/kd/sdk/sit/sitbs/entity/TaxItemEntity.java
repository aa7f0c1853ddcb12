/*
 * Holds a read-only copy of one sitbs_taxitem row; instances are built only through fromDyObj and
 * expose getters alone, so the fields never change after reading. The scale depends on the data
 * type: an amount item takes the currency's amtprecision, and any other type takes
 * dataprecision.scale.
 */
package kd.sdk.sit.sitbs.entity;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;

/**
 * 个税项目（SDK）
 */
public class TaxItemEntity {

    private long id;
    private String number;
    private LocaleString name;
    private long dataRoundId;
    private long dataTypeId;
    private int dataLength;
    private long calTaxTypeId;
    private int scale;

    /**
     * Reads a sitbs_taxitem row: an amount item takes its scale from the currency's amtprecision,
     * every other data type from dataprecision.scale.
     */
    public static TaxItemEntity fromDyObj(DynamicObject obj) {
        TaxItemEntity item = new TaxItemEntity();
        item.id = obj.getLong("id");
        item.number = obj.getString("number");
        item.name = obj.getLocaleString("name");
        item.dataRoundId = obj.getLong("dataround.id");
        item.dataTypeId = obj.getLong("datatype.id");
        item.dataLength = obj.getInt("datalength");
        item.calTaxTypeId = obj.getLong("caltaxtype.id");
        // For example, an item whose datatype id equals AMOUNT's id, with currency amtprecision 2
        // and dataprecision.scale 4, gets scale 2; the same row of number type gets 4.
        item.scale = SitDataTypeEnum.AMOUNT.getId() == item.dataTypeId ? obj.getInt("currency.amtprecision")
            : obj.getInt("dataprecision.scale");
        return item;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public LocaleString getName() {
        return name;
    }

    public long getDataRoundId() {
        return dataRoundId;
    }

    public long getDataTypeId() {
        return dataTypeId;
    }

    public int getDataLength() {
        return dataLength;
    }

    public long getCalTaxTypeId() {
        return calTaxTypeId;
    }

    public int getScale() {
        return scale;
    }
}
