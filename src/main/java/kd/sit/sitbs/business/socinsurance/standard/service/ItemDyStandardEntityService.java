/*
 * Adds one numeric column per insurance item to the entry grid and registers the matching decimal
 * or amount property. For every field-set key containing "it", the rest of the key looks up the
 * item's attributes in the DTO name map. From these attributes it sets the data type id, label and
 * decimal scale, plus the allowed range for the layout, then calls the builder for that key.
 * Company and employee payment-proportion items are treated as percentages: two decimals fewer
 * than the configured scale, never below zero, and in the layout a "(%)" label and a [0,100]
 * range. Only NUMBER and AMOUNT data types get a field or a property.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import java.util.LinkedHashMap;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntryType;
import kd.bos.entity.Features;
import kd.bos.entity.property.AmountProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.DecimalField;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.sit.sitbp.common.enums.InsurTypeAttrEnum;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbs.business.socinsurance.dto.DetailStandardDimDTO;

/**
 * <p>方案项项目动态属性注入</p>
 *
 */
public class ItemDyStandardEntityService extends DyStandardEntityService {

    public ItemDyStandardEntityService(DetailStandardDimDTO detailStandardDimDTO) {
        super(detailStandardDimDTO);
    }

    /**
     * 生成分组单元格字段
     *
     * @param entityMetadata 字段类型
     * @param entryAp        分组字段
     */
    @Override
    public void createEntryAp(EntityMetadata entityMetadata, EntryAp entryAp) {
        // The key test is contains("it") and the first two characters are dropped, so "it1001"
        // looks up "1001" in the name map.
        for (String fieldKey : this.getDetailStandardDimDTO().getFieldSet()) {
            if (fieldKey.contains("it")) {
                // 保险项目Id
                this.setId(fieldKey);
                final String insurItemIdStr = fieldKey.substring("it".length());
                // If the name map has no entry, itemAttr is null and the next line throws
                // NullPointerException.
                final LinkedHashMap<String, Object> itemAttr =
                        this.getDetailStandardDimDTO().getNameMap().get(insurItemIdStr);
                // The data type id must be set before createFieldByType, which picks the field
                // kind from it. A missing datatype.id becomes "null" and fails to parse.
                this.setDataTypeId(Long.parseLong(String.valueOf(itemAttr.get("datatype.id"))));
                // 小数点精度取自数据精度-2，目前只关注缴费比例
                int currAccuracy = (Integer) itemAttr.getOrDefault("dataprecision.scale", 0);

                // 比例型
                if (InsurTypeAttrEnum.PAY_PROPORTION_OF_COMPANY.getNumber().equals(itemAttr.get(
                                "insurancetypeattr.number"))
                        || InsurTypeAttrEnum.PAY_PROPORTION_OF_EMPLOYEE.getNumber().equals(itemAttr.get(
                                "insurancetypeattr.number"))) {
                    // For proportions, a configured scale of 4 gives 2 decimals and a scale of 1
                    // gives 0 after the floor. Entered values must lie in [0,100].
                    this.setDataScope("[0,100]");
                    this.setName(itemAttr.get("insurancetypeattr.name") + "(%)");
                    // 比例型降2个精度，最小为0
                    currAccuracy -= 2;
                    currAccuracy = Math.max(currAccuracy, 0);
                } else {
                    // Other items only forbid negative values; there is no upper bound.
                    this.setDataScope("[0,]");
                    this.setName((String) itemAttr.get("insurancetypeattr.name"));
                }
                // Accuracy, data scope, name and data type must all be set before
                // getEntityControlAp, which reads them through the getters.
                this.setAccuracy(currAccuracy);
                // 生成单元格
                this.getEntityControlAp(entityMetadata, entryAp);
            }
        }
    }

    /**
     * 生成单元格
     *
     * @param entityMetadata 分录
     * @param entryAp        分组
     */
    @Override
    protected void getEntityControlAp(EntityMetadata entityMetadata, EntryAp entryAp) {
        // 创建v2分录字段首要属性
        final EntryFieldAp entryFieldAp = new EntryFieldAp();
        entryFieldAp.setKey(this.getId());
        entryFieldAp.setName(new LocaleString(this.getName()));
        // The width follows the label set in createEntryAp, so "(%)" labels use the wider sizing
        // rule.
        this.setFieldWidth(entryFieldAp);
        entryFieldAp.setFireUpdEvt(true);
        // 动态生成v2分录字段对象实体信息
        this.createFieldByType(entryFieldAp, entityMetadata);
        entryFieldAp.setFieldTextAlign("center");
        entryFieldAp.setTextAlign("center");

        // The column is added even when createFieldByType set no field because the type was
        // neither NUMBER nor AMOUNT.
        entryAp.getItems().add(entryFieldAp);
    }

    /**
     * 根据类型对齐校验
     *
     * @param entryFieldAp   分录单元格
     * @param entityMetadata 分录
     */
    @Override
    protected void createFieldByType(EntryFieldAp entryFieldAp, EntityMetadata entityMetadata) {
        final SitDataTypeEnum dataType = getDataType();
        if (dataType.getId() == SitDataTypeEnum.NUMBER.getId() ||
                dataType.getId() == SitDataTypeEnum.AMOUNT.getId()) {
            final DecimalField decimalField = new DecimalField();
            decimalField.setId(this.getId());
            decimalField.setKey(this.getId());
            decimalField.setEnableNull(true);
            decimalField.setScale(this.getAccuracy());
            // 23 total digits, with the scale taken from accuracy; registerSimpleProperty sets the
            // same pair on the property.
            decimalField.setPrecision(23);
            // The range set in createEntryAp limits the values that can be entered.
            decimalField.setDataScope(this.getDataScope());
            decimalField.setZeroShow(true);
            decimalField.setFeatures(new Features());
            decimalField.setMustInput(true);
            decimalField.setMustInputType(1);
            decimalField.setEntityMetadata(entityMetadata);

            entryFieldAp.setField(decimalField);
        }
    }

    /**
     * 分录字段属性
     *
     * @param entryType 分录
     */
    @Override
    public void createProperties(EntryType entryType) {
        // Uses the same key parsing and scale rule as createEntryAp. Here the label stays without
        // "(%)" and no data scope is set, since registerSimpleProperty applies no range.
        for (String fieldKey : this.getDetailStandardDimDTO().getFieldSet()) {
            if (fieldKey.contains("it")) {
                // 保险项目Id
                this.setId(fieldKey);
                final String insurItemIdStr = fieldKey.substring("it".length());
                final LinkedHashMap<String, Object> itemAttr =
                        this.getDetailStandardDimDTO().getNameMap().get(insurItemIdStr);
                this.setName((String) itemAttr.get("insurancetypeattr.name"));
                // 小数点精度取自保险类型数据精度 - 2（目前只关注比例型，缴费比例-2）
                int currAccuracy = (Integer) itemAttr.getOrDefault("dataprecision.scale", 0);
                if (InsurTypeAttrEnum.PAY_PROPORTION_OF_COMPANY.getNumber().equals(itemAttr.get(
                                "insurancetypeattr.number"))
                        || InsurTypeAttrEnum.PAY_PROPORTION_OF_EMPLOYEE.getNumber().equals(itemAttr.get(
                        "insurancetypeattr.number"))) {
                    // Same proportion rule: the scale minus 2, floored at 0.
                    currAccuracy = Math.max(currAccuracy - 2, 0);
                }
                this.setAccuracy(currAccuracy);
                this.setDataTypeId(Long.parseLong(String.valueOf(itemAttr.get("datatype.id"))));

                this.registerSimpleProperty(entryType);
            }
        }
    }

    /**
     * 注册字段属性
     *
     * @param entryType 分录实体类型
     */
    @Override
    protected void registerSimpleProperty(final EntryType entryType) {
        // 仅数值和金额类型注册属性
        final SitDataTypeEnum dataType = getDataType();
        if (dataType.getId() == SitDataTypeEnum.NUMBER.getId() || dataType.getId() == SitDataTypeEnum.AMOUNT.getId()) {
            // NUMBER registers a DecimalProp and AMOUNT an AmountProp; both take the same settings
            // below.
            DecimalProp prop = dataType.getId() == SitDataTypeEnum.NUMBER.getId() ? new DecimalProp() : new AmountProp();
            prop.setName(this.getId());
            prop.setDisplayName(new LocaleString(this.getName()));
            prop.setEnableNull(true);
            prop.setDbIgnore(true);
            prop.setAlias("");
            prop.setPrecision(23);
            prop.setScale(this.getAccuracy());
            prop.setZeroShow(true);
            prop.setFeatures(new Features().getValue());
            prop.setMustInput(true);
            entryType.registerSimpleProperty(prop);
        }
    }

    @Override
    public Object getFieldValue(int depth) {
        // Returns null for any depth.
        return null;
    }


    /**
     * 获取数据类型对象
     *
     * @return 数据类型对象
     */
    public SitDataTypeEnum getDataType() {
        // Both loops set the id from a parsed long before use. A null id (never set) falls back to
        // NUMBER.
        return this.getDataTypeId() == null ? SitDataTypeEnum.NUMBER :
                SitDataTypeEnum.getEnumById(this.getDataTypeId().longValue());
    }
}
