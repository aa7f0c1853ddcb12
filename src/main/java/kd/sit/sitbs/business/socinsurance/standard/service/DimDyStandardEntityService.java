/*
 * Adds one required drop-down column per social-insurance base-type dimension to a dynamically
 * built entry grid, and registers a matching combo property on the entry row type. Both
 * createEntryAp and createProperties walk DEFAULT_BASE_TYPES and keep only types whose "bt<type>_"
 * key is in the DTO field set. For each kept type they write that key and a label into the
 * inherited id and name, then call the builder for that key: getEntityControlAp with
 * createFieldByType for the layout, and registerSimpleProperty for the row type. Both paths take
 * option captions and values from the DTO name map under the same key. Because id and name are
 * instance state rewritten on each pass, each builder must run right after its setters.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import kd.sit.sitbs.business.socinsurance.dto.DetailStandardDimDTO;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;
import kd.sit.sitbs.business.socinsurance.standard.constants.SocInsuranceStandardConstants;

/**
 * <p>方案项单维度类型服务类</p>
 *
 */
public class DimDyStandardEntityService extends DyStandardEntityService {


    public DimDyStandardEntityService(DetailStandardDimDTO detailStandardDimDTO) {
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
        for (String baseType : SocInsuranceStandardConstants.DEFAULT_BASE_TYPES) {
            // The key is "bt" plus the base type plus an underscore, so base type "0" gives
            // "bt0_". A type whose key is not in the DTO field set gets no column.
            String id = "bt" + baseType + '_';
            if (getDetailStandardDimDTO().getFieldSet().contains(id)) {
                // Id and name must be set before getEntityControlAp, which reads them through
                // getters rather than taking them as parameters.
                this.setId(id);
                // Base type "0" takes the census-register label; every other base type takes the
                // household label.
                String name = "0".equals(baseType) ? SocInsuranceErrInfoEnum.CENSUS_REGISTER_TYPE.getErrInfo() :
                        SocInsuranceErrInfoEnum.HOUSEHOLD_TYPE.getErrInfo();
                this.setName(name);
                // 生成多维度字段实体信息
                this.getEntityControlAp(entityMetadata, entryAp);
            }
        }

    }


    /**
     * 生成多维度分组下的字段信息
     *
     * @param entityMetadata 分录
     * @param entryAp        用于展示的分录控制属性对象
     */
    @Override
    protected void getEntityControlAp(EntityMetadata entityMetadata, EntryAp entryAp) {

        // Key and label come from the id and name just set by createEntryAp. The key equals the
        // property name registered in registerSimpleProperty, which ties the column to its row
        // property. Unlike item columns, no width is computed here.
        EntryFieldAp entryFieldAp = new EntryFieldAp();
        entryFieldAp.setKey(this.getId());
        entryFieldAp.setName(new LocaleString(this.getName()));
        entryFieldAp.setFireUpdEvt(true);
        entryFieldAp.setFieldTextAlign("center");
        entryFieldAp.setTextAlign("center");

        // 创建子类型实体属性
        createFieldByType(entryFieldAp, entityMetadata);
        // Columns are appended in the iteration order of DEFAULT_BASE_TYPES.
        entryAp.getItems().add(entryFieldAp);
    }

    /**
     * 创建字段对象
     *
     * @param entryFieldAp   应用
     * @param entityMetadata 参数信息
     */
    @Override
    public void createFieldByType(final EntryFieldAp entryFieldAp, final EntityMetadata entityMetadata) {

        final ComboField comboField = new ComboField();
        comboField.setId(this.getId());
        comboField.setKey(this.getId());
        comboField.setFeatures(new Features());
        comboField.setEntityMetadata(entityMetadata);

        // 文本值代码值逻辑
        final LinkedHashMap<String, Object> idAndNameLinkedMap =
                this.getDetailStandardDimDTO().getNameMap().get(this.getId());

        // With no name-map entry for this key, the combo gets no items but stays required.
        if (idAndNameLinkedMap != null) {
            final List<ComboItem> items = new ArrayList<>(10);

            // The LinkedHashMap keeps insertion order, so options appear in the order the map
            // lists them. The key becomes the stored value and the value, cast to String, becomes
            // the caption; a non-String value throws ClassCastException.
            for (Map.Entry<String, Object> idAndNameLinkedEntry : idAndNameLinkedMap.entrySet()) {
                final ComboItem comboItem = new ComboItem();
                comboItem.setCaption(new LocaleString((String) idAndNameLinkedEntry.getValue()));
                comboItem.setValue(idAndNameLinkedEntry.getKey());
                comboItem.setItemVisible(true);
                items.add(comboItem);
            }

            comboField.setItems(items);
        }

        comboField.setMustInput(true);
        comboField.setMustInputType(1);

        entryFieldAp.setField(comboField);
    }

    /**
     * 创建分录行对象的属性（分录单元格）
     *
     * @param entryType 分录行实体
     */
    @Override
    public void createProperties(EntryType entryType) {
        // Uses the same key test and labels as createEntryAp, so each layout column has a row
        // property of the same name.
        for (String baseType : SocInsuranceStandardConstants.DEFAULT_BASE_TYPES) {
            String id = "bt" + baseType + '_';
            if (getDetailStandardDimDTO().getFieldSet().contains(id)) {
                this.setId(id);
                String name = "0".equals(baseType) ? SocInsuranceErrInfoEnum.CENSUS_REGISTER_TYPE.getErrInfo() :
                        SocInsuranceErrInfoEnum.HOUSEHOLD_TYPE.getErrInfo();
                this.setName(name);
                this.registerSimpleProperty(entryType);
            }
        }

    }

    /**
     * 多维度动态属性
     *
     * @param entryType   分录实体类型
     */
    @Override
    protected void registerSimpleProperty(EntryType entryType) {
        // 枚举下拉框
        ComboProp prop = new ComboProp();
        prop.setName(this.getId());
        prop.setEnableNull(false);
        prop.setDbIgnore(true);
        prop.setAlias(null);
        prop.setDisplayName(new LocaleString(this.getName()));
        prop.setFeatures(new Features().getValue());
        prop.setShowStyle(1);
        prop.setMustInput(true);

        // 多维度不为null以及值
        final LinkedHashMap<String, Object> idAndNameLinkedMap =
                this.getDetailStandardDimDTO().getNameMap().get(this.getId());
        // Options come from the same name-map entry as in createFieldByType, built as ValueMapItem
        // instead of ComboItem.
        if (idAndNameLinkedMap != null) {
            final List<ValueMapItem> comboItems = new ArrayList<>(10);
            for (Map.Entry<String, Object> idAndNameLinkedEntry : idAndNameLinkedMap.entrySet()) {
                final ValueMapItem comboItem = new ValueMapItem();
                comboItem.setName(new LocaleString((String) idAndNameLinkedEntry.getValue()));
                // The stored option value is the map key, the same value as the grid combo's.
                comboItem.setValue(idAndNameLinkedEntry.getKey());
                comboItem.setItemVisible(true);
                comboItems.add(comboItem);
            }

            prop.setComboItems(comboItems);
        }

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
