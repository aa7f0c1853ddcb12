/*
 * Carries the dimension state for one insurance standard during standard-table import. It holds
 * whether dimensions are enabled, the register type and category as strings, and how many
 * dimension entries are used against the allowed maximum. It also holds the insurance type name
 * and the loaded configuration object. The constructor gives the flag, strings and counts non-null
 * defaults, while the name and configuration start null until set. toString prints every field.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * @Description : 标准表维度导入的维度
 */
public class StandardDimImportDTO {
    /**
     * 是否启用维度
     */
    private boolean enableDim;
    /**
     * Both start as empty strings rather than null, so callers can compare them without null
     * checks.
     */
    private String registerType;
    private String category;

    /** 当前保险标准维度已使用个数 */
    private int currDimEntityLength;

    /** 当前保险标准维度总上限个数 */
    private int maxDimEntityLength;


    private String insurTypeName;

    /**
     * Platform data object held by reference; changes made to it elsewhere show up here.
     */
    private DynamicObject insurStdCfgDy;

    /**
     * Defaults are false, "", "", 0 and 0. insurTypeName and insurStdCfgDy are not set here, so
     * they stay null.
     */
    public StandardDimImportDTO(){
        this.enableDim = false;
        this.registerType = "";
        this.category = "";
        this.currDimEntityLength = 0;
        this.maxDimEntityLength = 0;
    }
    /**
     * Called on an existing object but copies nothing from it; the result is a fresh object with
     * constructor defaults.
     */
    public StandardDimImportDTO createInstance(){
       return new StandardDimImportDTO();
   }
    public boolean isEnableDim() {
        return enableDim;
    }

    public void setEnableDim(boolean enableDim) {
        this.enableDim = enableDim;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCurrDimEntityLength() {
        return currDimEntityLength;
    }

    public void setCurrDimEntityLength(int currDimEntityLength) {
        this.currDimEntityLength = currDimEntityLength;
    }

    public int getMaxDimEntityLength() {
        return maxDimEntityLength;
    }

    public void setMaxDimEntityLength(int maxDimEntityLength) {
        this.maxDimEntityLength = maxDimEntityLength;
    }

    public DynamicObject getInsurStdCfgDy() {
        return insurStdCfgDy;
    }

    public void setInsurStdCfgDy(DynamicObject insurStdCfgDy) {
        this.insurStdCfgDy = insurStdCfgDy;
    }


    public String getInsurTypeName() {
        return insurTypeName;
    }

    public void setInsurTypeName(String insurTypeName) {
        this.insurTypeName = insurTypeName;
    }

    /**
     * Prints insurStdCfgDy through its own toString. Fields never set appear as null.
     */
    @Override
    public String toString() {
        return "StandardDimImportDTO{" +
                "enableDim=" + enableDim +
                ", registerType='" + registerType + '\'' +
                ", category='" + category + '\'' +
                ", currDimEntityLength=" + currDimEntityLength +
                ", maxDimEntityLength=" + maxDimEntityLength +
                ", insurTypeName='" + insurTypeName + '\'' +
                ", insurStdCfgDy=" + insurStdCfgDy +
                '}';
    }
}
