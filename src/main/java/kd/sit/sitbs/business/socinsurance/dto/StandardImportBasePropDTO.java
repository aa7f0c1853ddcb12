/*
 * Maps the fixed field keys used by standard-table import to the property names configured for
 * them. Callers fill each property through the setters and later resolve a key with getBasePropBy.
 * The static createInstance returns an object with every property null.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import kd.hr.hbp.common.util.HRStringUtils;

/**
 * @Description : 标准表导入的基本对象属性
 */
public class StandardImportBasePropDTO {
    private String createOrgProp;
    private String countryProp;
    private String insurAreaProp;
    private String insurtypeProp;
    private String registerTypeProp;
    private String categoryProp;

    /**
     * A null or empty key returns null before the switch, which would throw NullPointerException
     * on a null string. Matching is exact and case-sensitive. For example, after
     * setCountryProp("x"), "country" yields "x", while "Country" or an unknown key such as
     * "number" falls to default and yields null. A known key whose property was never set also
     * yields null, so null alone does not tell these cases apart.
     */
    public String getBasePropBy(String fieldKey) {
        if(HRStringUtils.isEmpty(fieldKey)){
            return null;
        }
        String baseProp = null;
        switch (fieldKey) {
            case "createorg":
                baseProp = this.getCreateOrgProp();
                break;
            case "country":
                baseProp = this.getCountryProp();
                break;
            case "insurarea":
                baseProp = this.getInsurAreaProp();
                break;
            case "insurtype":
                baseProp = this.getInsurtypeProp();
                break;
            case "registertype":
                baseProp = this.getRegisterTypeProp();
                break;
            case "category":
                baseProp = this.getCategoryProp();
                break;
            default:
                break;
        }
        return baseProp;
    }

    /**
     * Every property starts null, so getBasePropBy returns null for each key until the matching
     * setter runs.
     */
    public static StandardImportBasePropDTO createInstance(){
       return new StandardImportBasePropDTO();
    }
    public String getCreateOrgProp() {
        return createOrgProp;
    }

    public void setCreateOrgProp(String createOrgProp) {
        this.createOrgProp = createOrgProp;
    }

    public String getCountryProp() {
        return countryProp;
    }

    public void setCountryProp(String countryProp) {
        this.countryProp = countryProp;
    }

    public String getInsurAreaProp() {
        return insurAreaProp;
    }

    public void setInsurAreaProp(String insurAreaProp) {
        this.insurAreaProp = insurAreaProp;
    }

    public String getInsurtypeProp() {
        return insurtypeProp;
    }

    /**
     * Writes the same field as setInsurtypeProp below, so either spelling sets the value read for
     * the "insurtype" key.
     */
    public void setInsurTypeProp(String insurtypeProp) {
        this.insurtypeProp = insurtypeProp;
    }
    public void setInsurtypeProp(String insurtypeProp) {
        this.insurtypeProp = insurtypeProp;
    }

    public String getRegisterTypeProp() {
        return registerTypeProp;
    }

    public void setRegisterTypeProp(String registerTypeProp) {
        this.registerTypeProp = registerTypeProp;
    }

    public String getCategoryProp() {
        return categoryProp;
    }

    public void setCategoryProp(String categoryProp) {
        this.categoryProp = categoryProp;
    }

    /**
     * Quotes every property. One never set prints as 'null'.
     */
    @Override
    public String toString() {
        return "StandardImportBasePropDTO{" +
                "createOrgProp='" + createOrgProp + '\'' +
                ", countryProp='" + countryProp + '\'' +
                ", insurAreaProp='" + insurAreaProp + '\'' +
                ", insurtypeProp='" + insurtypeProp + '\'' +
                ", registerTypeProp='" + registerTypeProp + '\'' +
                ", categoryProp='" + categoryProp + '\'' +
                '}';
    }
}
