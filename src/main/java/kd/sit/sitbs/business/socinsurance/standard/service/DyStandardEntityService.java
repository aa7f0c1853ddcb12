/*
 * Abstract base for services that add columns to an entry grid at runtime, together with the row
 * properties behind them. It holds the DTO that supplies the field set and name map. It also holds
 * per-column working state (key, label, decimal scale, data type id, value range), which subclass
 * loops overwrite before each column is built and the builder methods read back through getters.
 * getService chooses the subclass by simple class name. createEntryAp and createProperties are the
 * public entry points and do nothing here; the abstract builders do the per-column work, and
 * setFieldWidth sizes a column from its label.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntryType;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbs.business.socinsurance.dto.DetailStandardDimDTO;

/**
 * 动态社保方案接口服务类（动态构建单元格）
 *
 */
public abstract class DyStandardEntityService {

    /**
     * 字段标识key值
     */
    private String id;

    /**
     * 字段标识名称值
     */
    private String name;

    /**
     * 文本长度
     */
    private int maxLength = 200;

    /**
     * 精度
     */
    private int accuracy = 2;

    /**
     * 币别
     */
    private int currency = 2;

    /**
     * 数据类型主键
     */
    private Long dataTypeId;

    /**
     * 数据规则
     */
    private String dataScope;

    /**
     * 参数实体
     */
    private DetailStandardDimDTO detailStandardDimDTO;

    /**
     * Every subclass reads its field set and name map from this DTO; the reference is stored as
     * given.
     */
    public DyStandardEntityService(DetailStandardDimDTO detailStandardDimDTO) {
        this.detailStandardDimDTO = detailStandardDimDTO;
    }

    /**
     * 动态设置单元格控件每列的宽度
     *
     * @param entryFieldAp 应用
     */
    protected void setFieldWidth(final EntryFieldAp entryFieldAp) {

        // An empty name leaves the column width unchanged.
        if (!HRStringUtils.isEmpty(this.getName())) {
            String fieldLength;

            // Names containing "(" (proportion labels end in "(%)") get 116px up to 9 characters,
            // then 18px per character; for example, 12 characters give 216px.
            if (this.getName()
                    .contains("(")) {
                fieldLength =
                        this.getName().length() <= 9 ?
                                "116px" : this.getName().length()
                                * 18 + "px";
            } else {
                // Other names get 100px up to 6 characters, then 18px per character; for example,
                // 8 characters give 144px.
                fieldLength =
                        this.getName().length() <= 6 ?
                                "100px" : this.getName().length()
                                * 18 + "px";
            }
            entryFieldAp.setWidth(new LocaleString(fieldLength));
        }

    }

    /**
     * 获取服务类对象实例
     *
     * @param detailStandardDimDTO 参数实体
     * @param dyStandardEntityServiceName 服务类名称
     * @return 服务类对象实例
     */
    public static DyStandardEntityService getService(final DetailStandardDimDTO detailStandardDimDTO,
                                                     final String dyStandardEntityServiceName) {
        DyStandardEntityService dyStandardEntityService = null;

        // Matching is on the simple class name. Any other string, null included, yields
        // RoundTypeDyStandardEntityService. Each call builds a new instance, so its per-column
        // state is not shared with other callers.
        if (DimDyStandardEntityService.class.getSimpleName().equals(dyStandardEntityServiceName)) {
            // 社保方案多维度字段枚举
            dyStandardEntityService = new DimDyStandardEntityService(detailStandardDimDTO);

        } else if (ItemDyStandardEntityService.class.getSimpleName().equals(dyStandardEntityServiceName)) {
            // 社保方案项目字段枚举
            dyStandardEntityService = new ItemDyStandardEntityService(detailStandardDimDTO);
        } else {
            // 社保方案取位字段枚举
            dyStandardEntityService = new RoundTypeDyStandardEntityService(detailStandardDimDTO);
        }
        // Every branch assigns an instance, so the result is never null.
        return dyStandardEntityService;
    }

    /**
     * 初始化基本参数信息
     *
     * @param values 基本参数值
     */
    protected void initBaseInfo(String values) {
    }

    /**
     * 生成分组单元格字段(空方法：需子类重写对象设置具体属性)
     *
     * @param entityMetadata 字段类型
     * @param entryAp        分组字段
     */
    public void createEntryAp(EntityMetadata entityMetadata, EntryAp entryAp) {
    }

    /**
     * 生成单元格
     *
     * @param entityMetadata 分录
     * @param entryAp        分组
     */
    protected abstract void getEntityControlAp(EntityMetadata entityMetadata, EntryAp entryAp);

    /**
     * 注册字段属性
     *
     * @param entryType 分录实体类型
     */
    protected abstract void registerSimpleProperty(final EntryType entryType);

    /**
     * 设置字段类型
     *
     * @param entryFieldAp   分录字段ap
     * @param entityMetadata 字段类型
     */
    protected abstract void createFieldByType(final EntryFieldAp entryFieldAp, final EntityMetadata entityMetadata);

    /**
     * 动态生成分录下字段属性
     *
     * @param entryType 分录
     */
    public void createProperties(final EntryType entryType) {
    }

    /**
     * 获取单元格类型值
     *
     * @param depth 参数
     */
    public abstract Object getFieldValue(final int depth);

    /**
     * Current column key, rewritten on each loop pass in the subclasses; null until first set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Current column label; setFieldWidth bases the width on it.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Decimal scale, default 2; ItemDyStandardEntityService overwrites it for each column before
     * building the field and property.
     */
    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public DetailStandardDimDTO getDetailStandardDimDTO() {
        return detailStandardDimDTO;
    }

    public void setDetailStandardDimDTO(DetailStandardDimDTO detailStandardDimDTO) {
        this.detailStandardDimDTO = detailStandardDimDTO;
    }

    /**
     * When this is null, ItemDyStandardEntityService.getDataType falls back to NUMBER.
     */
    public Long getDataTypeId() {
        return dataTypeId;
    }

    public void setDataTypeId(Long dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    /**
     * Range string handed to the decimal field, for example "[0,100]" for proportions or "[0,]"
     * for other items.
     */
    public String getDataScope() {
        return dataScope;
    }

    public void setDataScope(String dataScope) {
        this.dataScope = dataScope;
    }

}
