/*
 * Holds one main-table row read during standard-table import. It carries the row number, the ids
 * of the standard and its object record, the creating org, the number, the localized name and
 * description, and a general name. It also carries country and insurance area, the effective and
 * end dates, control strategy, creator, creation time and the enable value. Only two fields have
 * defaults: country starts as the constant for China and ctrlStrategy as "7". Every other field
 * starts null, apart from rowNum, which starts at 0.
 */
package kd.sit.sitbs.business.socinsurance.dto;

import java.util.Date;

import kd.bos.dataentity.entity.LocaleString;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;

/**
 * @Description : 标准表导入的主表数据
 */
public class StandardMainImportDTO {

    /*
    * 行号
    * */
    private int rowNum;
    /* 标准表id */
    private Long pkId;
    /* 对象表id */
    private Long boId;
    /* 创建组织 */
    private Long createOrg;
    /* 编码 */
    private String number;
    /* 名称 */
    private LocaleString name;
    /* 通用名称 */
    private String generalenName;
    /* 国家地区 中国*/
    private Long country = SInsuranceConstants.COUNTRY_ID_CHINA;
    /* 参保地 */
    private Long insurArea;
    /* 生效日期 */
    private Date bsed;
    /* 结束日期 */
    private Date bsled;
    /* 管控策略 */
    private String ctrlStrategy = "7";
    /* 描述 */
    private LocaleString description;
    /* 创建人 */
    private Long creator;
    /* 创建时间 */
    private Date createtime;
    /* 启用的值 */
    private String enable;

    /**
     * rowNum is a primitive int, so it reads 0 until set, unlike the Long ids, which read null.
     */
    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public Long getCreateOrg() {
        return createOrg;
    }

    public void setCreateOrg(Long createOrg) {
        this.createOrg = createOrg;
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

    public String getGeneralenName() {
        return generalenName;
    }

    public void setGeneralenName(String generalenName) {
        this.generalenName = generalenName;
    }

    /**
     * Returns the China constant unless setCountry has replaced it, which also allows null.
     */
    public Long getCountry() {
        return country;
    }

    public void setCountry(Long country) {
        this.country = country;
    }

    public Long getInsurArea() {
        return insurArea;
    }

    public void setInsurArea(Long insurArea) {
        this.insurArea = insurArea;
    }

    /**
     * The Date is stored and returned by reference, so changing the object after calling the
     * setter changes this row too. The same holds for bsled and createtime.
     */
    public Date getBsed() {
        return bsed;
    }

    public void setBsed(Date bsed) {
        this.bsed = bsed;
    }

    public Date getBsled() {
        return bsled;
    }

    public void setBsled(Date bsled) {
        this.bsled = bsled;
    }

    /**
     * Reads "7" until a setter overwrites it; an import that never sets it keeps that value.
     */
    public String getCtrlStrategy() {
        return ctrlStrategy;
    }

    public void setCtrlStrategy(String ctrlStrategy) {
        this.ctrlStrategy = ctrlStrategy;
    }

    /**
     * LocaleString is held by reference, as with name, so later edits to it show up here.
     */
    public LocaleString getDescription() {
        return description;
    }

    public void setDescription(LocaleString description) {
        this.description = description;
    }

    public Long getPkId() {
        return pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public Long getBoId() {
        return boId;
    }

    public void setBoId(Long boId) {
        this.boId = boId;
    }

    public Long getCreator() {
        return creator;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    /**
     * Prints name and description through LocaleString's toString inside single quotes, and dates
     * through Date's toString. Unset fields show as null, and rowNum shows as 0.
     */
    @Override
    public String toString() {
        return "StandardMainImportDTO{" +
                "rowNum=" + rowNum +
                ", pkId=" + pkId +
                ", boId=" + boId +
                ", createOrg=" + createOrg +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", generalenName='" + generalenName + '\'' +
                ", country=" + country +
                ", insurArea=" + insurArea +
                ", bsed=" + bsed +
                ", bsled=" + bsled +
                ", ctrlStrategy='" + ctrlStrategy + '\'' +
                ", description='" + description + '\'' +
                ", creator=" + creator +
                ", createtime=" + createtime +
                ", enable='" + enable + '\'' +
                '}';
    }
}
