/*
 * One imported row of detail dimension data: register type, category and insurance item as Long
 * ids, with the item value and rounding type kept as raw strings. There is no constructor, so
 * every field starts null.
 */
package kd.sit.sitbs.business.socinsurance.dto;

/**
 * @Description : 明细维度导入的维度
 */
public class StandardDimItemImportDTO {
    private Long registerType;
    private Long category;
    private Long insurItem;
    private String itemValue;
    private String roundType;

    /**
     * Called on an existing object but copies nothing from it; the result has every field null.
     */
    public StandardDimItemImportDTO createInstance(){
        return new StandardDimItemImportDTO();
    }
    public Long getRegisterType() {
        return registerType;
    }

    public void setRegisterType(Long registerType) {
        this.registerType = registerType;
    }

    public Long getCategory() {
        return category;
    }

    public void setCategory(Long category) {
        this.category = category;
    }

    public Long getInsurItem() {
        return insurItem;
    }

    public void setInsurItem(Long insurItem) {
        this.insurItem = insurItem;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getRoundType() {
        return roundType;
    }

    public void setRoundType(String roundType) {
        this.roundType = roundType;
    }

    /**
     * Puts the string fields in single quotes and prints the ids bare. Fields never set show as
     * null.
     */
    @Override
    public String toString() {
        return "StandardDimItemImportDTO{" +
                "registerType=" + registerType +
                ", category=" + category +
                ", insurItem=" + insurItem +
                ", itemValue='" + itemValue + '\'' +
                ", roundType='" + roundType + '\'' +
                '}';
    }
}
