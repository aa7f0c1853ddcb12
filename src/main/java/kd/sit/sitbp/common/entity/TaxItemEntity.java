/*
 * Mutable holder of one tax item, filled setter by setter; TaxItemService.loadTaxItems returns
 * these keyed by id. Until a field is set, it keeps Java's default value: 0, false or null.
 */
package kd.sit.sitbp.common.entity;

import java.util.List;

import kd.bos.dataentity.entity.LocaleString;

/**
 * 个税项目
 */
public class TaxItemEntity {

    private long id;
    private String number;
    private LocaleString name;
    /**
     * Status and enable are kept as codes; loadTaxItems with status true keeps only audited and
     * enabled items.
     */
    private String status;
    private String enable;
    /**
     * The scale read back as getDataPrecisionScale, which the example host prints for each item.
     */
    private int dataPrecisionScale;
    private long dataRoundId;
    private long datatypeId;
    private int dataLength;
    private long caltaxtypeId;
    private String splitAlgo;
    private boolean incomeItem;
    private long taxItemType;
    /**
     * The setter stores the list it is given and the getter returns that same list, so changes
     * made to it by a caller show through this object.
     */
    private List<Long> categories;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public LocaleString getName() {
        return name;
    }

    public void setName(LocaleString name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public int getDataPrecisionScale() {
        return dataPrecisionScale;
    }

    public void setDataPrecisionScale(int dataPrecisionScale) {
        this.dataPrecisionScale = dataPrecisionScale;
    }

    public long getDataRoundId() {
        return dataRoundId;
    }

    public void setDataRoundId(long dataRoundId) {
        this.dataRoundId = dataRoundId;
    }

    public long getDatatypeId() {
        return datatypeId;
    }

    public void setDatatypeId(long datatypeId) {
        this.datatypeId = datatypeId;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public long getCaltaxtypeId() {
        return caltaxtypeId;
    }

    public void setCaltaxtypeId(long caltaxtypeId) {
        this.caltaxtypeId = caltaxtypeId;
    }

    public String getSplitAlgo() {
        return splitAlgo;
    }

    public void setSplitAlgo(String splitAlgo) {
        this.splitAlgo = splitAlgo;
    }

    public boolean isIncomeItem() {
        return incomeItem;
    }

    public void setIncomeItem(boolean incomeItem) {
        this.incomeItem = incomeItem;
    }

    public long getTaxItemType() {
        return taxItemType;
    }

    public void setTaxItemType(long taxItemType) {
        this.taxItemType = taxItemType;
    }

    public List<Long> getCategories() {
        return categories;
    }

    public void setCategories(List<Long> categories) {
        this.categories = categories;
    }
}
