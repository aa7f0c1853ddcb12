/*
 * Adds a rounding-mode drop-down for each insurance item to the entry grid and registers the
 * matching combo property. For every field-set key containing "rt", the rest of the key looks up
 * the item in the DTO name map, and the item's name becomes the current label. In the layout, each
 * column sits under its own group header showing the item name, while the column and the property
 * show a fixed round-type caption. Both option lists are copied from
 * SocInsuranceStandardService.getRoundTypeItemList, so every item offers the same choices, in that
 * list's order.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.EntryType;
import kd.bos.entity.Features;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.metadata.entity.EntityMetadata;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.form.control.EntryAp;
import kd.bos.metadata.form.control.EntryFieldAp;
import kd.bos.metadata.form.control.EntryFieldGroupAp;
import kd.sit.sitbs.business.socinsurance.dto.DetailStandardDimDTO;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;

/**
 * <p>方案项取位动态属性注入类</p>
 *
 */
public class RoundTypeDyStandardEntityService extends DyStandardEntityService {

    public RoundTypeDyStandardEntityService(DetailStandardDimDTO detailStandardDimDTO) {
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

        for (String fieldKey : this.getDetailStandardDimDTO().getFieldSet()) {
            // For example, "rt1001" looks up "1001". Only the item's name is read, and a missing
            // entry throws NullPointerException on the following call.
            if (fieldKey.contains("rt")) {
                // 保险项目Id
                this.setId(fieldKey);
                final String insurItemIdStr =
                        fieldKey.substring("rt".length());
                final LinkedHashMap<String, Object> itemAttr =
                        this.getDetailStandardDimDTO().getNameMap().get(insurItemIdStr);
                this.setName((String) itemAttr.get("insurancetypeattr.name"));

                // 创建分组对象
                this.getEntityControlAp(entityMetadata, entryAp);
            }
        }
    }

    /**
     * 生成单元格
     * 创建v1层级
     *
     * @param entityMetadata 分录
     * @param entryAp        分组
     */
    @Override
    protected void getEntityControlAp(EntityMetadata entityMetadata, EntryAp entryAp) {
        // 创建v1分录字段对象分组属性
        final EntryFieldGroupAp levelOneGroupAp = new EntryFieldGroupAp();
        // The group key is "cg" plus the field key (for example "cgrt1001"), which keeps header
        // and column keys distinct.
        levelOneGroupAp.setKey("cg" + this.getId());
        levelOneGroupAp.setName(new LocaleString(this.getName()));
        levelOneGroupAp.setTextAlign("center");

        // 创建v2分录字段首要属性
        final EntryFieldAp entryFieldAp = new EntryFieldAp();
        entryFieldAp.setKey(this.getId());
        // The column caption is the fixed round-type label; the item name appears only on the
        // group header.
        entryFieldAp.setName(new LocaleString(SocInsuranceErrInfoEnum.DYNAMIC_ROUND_TYPE.getErrInfo()));
        entryFieldAp.setFireUpdEvt(true);
        entryFieldAp.setFieldTextAlign("center");
        entryFieldAp.setTextAlign("center");

        // 创建实体字段对象
        this.createFieldByType(entryFieldAp, entityMetadata);

        // The field goes inside the group and the group into the entry, giving a two-level header
        // per item in field-set order.
        levelOneGroupAp.getItems().add(entryFieldAp);

        entryAp.getItems().add(levelOneGroupAp);

    }

    /**
     * 根据类型对齐校验
     *
     * @param entryFieldAp   分录单元格
     * @param entityMetadata 分录
     */
    @Override
    public void createFieldByType(EntryFieldAp entryFieldAp, EntityMetadata entityMetadata) {
        final ComboField comboField = new ComboField();
        comboField.setId(this.getId());
        comboField.setKey(this.getId());
        comboField.setFeatures(new Features());
        comboField.setEntityMetadata(entityMetadata);

        final List<ComboItem> items = new ArrayList<>(10);
        // Each source item is copied into a new ComboItem with its caption, value and visibility,
        // so hidden rounding modes stay hidden in the grid.
        final List<ValueMapItem> itemList = SocInsuranceStandardService.getRoundTypeItemList();
        for (ValueMapItem item : itemList) {
            final ComboItem roundTypeItem = new ComboItem();
            roundTypeItem.setCaption(item.getName());
            roundTypeItem.setValue(item.getValue());
            roundTypeItem.setItemVisible(item.isItemVisible());
            items.add(roundTypeItem);
        }

        comboField.setItems(items);
        // The selection is required, as in the dimension combo.
        comboField.setMustInputType(1);
        comboField.setMustInput(true);
        entryFieldAp.setField(comboField);

    }

    /**
     * 分录字段属性
     *
     * @param entryType 分录
     */
    @Override
    public void createProperties(EntryType entryType) {
        // Uses the same key parsing as createEntryAp, so each grid column has a property of the
        // same name.
        for (String fieldKey : this.getDetailStandardDimDTO().getFieldSet()) {
            if (fieldKey.contains("rt")) {
                // 保险项目Id
                this.setId(fieldKey);
                final String insurItemIdStr =
                        fieldKey.substring("rt".length());

                final LinkedHashMap<String, Object> itemAttr =
                        this.getDetailStandardDimDTO().getNameMap().get(insurItemIdStr);
                this.setName((String) itemAttr.get("insurancetypeattr.name"));

                this.registerSimpleProperty(entryType);
            }
        }
    }

    /**
     * 取位型动态属性
     *
     * @param entryType 分录实体类型
     */
    @Override
    protected void registerSimpleProperty(final EntryType entryType) {
        // 枚举下拉框
        final ComboProp prop = new ComboProp();
        // The property name equals the combo field key, which binds the two together.
        prop.setName(this.getId());
        // Null is not allowed and input is required, matching the must-input combo field.
        prop.setEnableNull(false);
        prop.setDbIgnore(true);
        prop.setAlias(null);
        prop.setDisplayName(new LocaleString(SocInsuranceErrInfoEnum.DYNAMIC_ROUND_TYPE.getErrInfo()));
        prop.setFeatures(new Features().getValue());
        prop.setShowStyle(1);

        // 枚举集合
        final List<ValueMapItem> comboItems =
                new ArrayList<>(10);
        // Options are rebuilt as new ValueMapItem objects from the same source list as the grid
        // combo, keeping values and visibility in step.
        final List<ValueMapItem> itemList = SocInsuranceStandardService.getRoundTypeItemList();
        for (ValueMapItem item : itemList) {
            final ValueMapItem roundTypeItem = new ValueMapItem();
            roundTypeItem.setName(item.getName());
            roundTypeItem.setValue(item.getValue());
            roundTypeItem.setItemVisible(item.isItemVisible());
            comboItems.add(roundTypeItem);
        }

        prop.setComboItems(comboItems);

        prop.setMustInput(true);
        // 注册
        entryType.registerSimpleProperty(prop);
    }

    @Override
    public Object getFieldValue(int depth) {
        // Returns null for any depth.
        return null;
    }
}
