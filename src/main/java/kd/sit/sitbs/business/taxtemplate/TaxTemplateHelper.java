/*
 * Helpers for the import/export template edit form. They show, hide and require header and entry
 * controls according to the scene and templatetype values, pre-fill the entry grid from
 * TaxTemplateImportTaxDataEnum, and reject entry rows that repeat a tax item or field key. Tax
 * item and tax-file field lists are written as fastjson strings into the view's HRPageCache, under
 * sitbs_taxitem_cache and itc_taxfilequery_cache. taxItemCache has to run before setMustInputItem,
 * because setMustInputItem only links tax items when that cache entry is non-blank. Display names
 * come from the itc_taxdatabasicquery select fields for field keys, and from the tax item name
 * otherwise.
 */
package kd.sit.sitbs.business.taxtemplate;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.mulentities.QuerySelectField;
import kd.bos.form.FieldTip;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRPageCache;
import kd.sit.sitbp.common.enums.TaxTemplateImportTaxDataEnum;
import kd.sit.sitbs.business.model.TaxItemEntity;
import kd.sit.sitbs.common.taxtemplate.TaxImportExportConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * @desc 导入导出模板编辑态辅助类
 */
public class TaxTemplateHelper {

    /**
     * 初始化页面状态
     *
     * @param model 模型
     * @param view  视图
     */
    public static void initViewStatus(IDataModel model, IFormView view) {
        // Country is always required. The remaining layout branches on scene: "3", "4" and "1"
        // each get their own set of controls, and any other value, blank included, falls through
        // to the taxcategory layout.
        String scene = model.getDataEntity().getString("scene");
        final BasedataEdit country = (BasedataEdit) view.getControl("country");
        country.setMustInput(true);
        // Scene "3" shows and requires the tax group, shows the header line number, and hides the
        // scene field itself along with the tip labels.
        if (StringUtils.equals("3", scene)) {
            view.setVisible(Boolean.TRUE, new String[]{"taxgroup",
                    "headerlinenumber"});
            final BasedataEdit taxGroup = (BasedataEdit) view.getControl("taxgroup");
            taxGroup.setMustInput(true);
            view.setVisible(Boolean.FALSE, new String[]{"scene", "taxcategory",
                    "flexasterisk", "tipslabelap", "labelap"});
        } else if (StringUtils.equals("4", scene)) {
            view.setVisible(Boolean.TRUE, new String[]{"taxgroup",
                    "headerlinenumber"});
            final FieldEdit sceneControl = (FieldEdit) view.getControl("scene");
            sceneControl.setMustInput(true);
            view.setVisible(Boolean.FALSE, new String[]{
                    "taxcategory", "flexasterisk", "tipslabelap", "labelap"});
        } else if (StringUtils.equals("1", scene)) {
            view.setVisible(Boolean.TRUE, new String[]{"scene", "flexasterisk", "tipslabelap", "labelap"});
            final FieldEdit sceneField = (FieldEdit) view.getControl("scene");
            sceneField.setMustInput(true);
            view.setVisible(Boolean.FALSE, new String[]{"taxcategory",
                    "taxgroup", "headerlinenumber"});
        } else {
            // Any other scene requires only the tax category.
            view.setVisible(Boolean.TRUE, new String[]{"taxcategory"});
            final BasedataEdit taxCategory = (BasedataEdit) view.getControl("taxcategory");
            view.setVisible(Boolean.FALSE, new String[]{"taxgroup",
                    "scene", "headerlinenumber"});
            taxCategory.setMustInput(true);
        }
        // Pushes the header fields back to the view so the changed state is rendered. scenetype is
        // refreshed too, although no branch changes it.
        view.updateView("taxgroup");
        view.updateView("scenetype");
        view.updateView("scene");
        view.updateView("taxcategory");
    }

    /**
     * 根据导入模板类型、业务场景类型-初始化表格
     *
     * @param model 模型
     * @param view  视图
     */
    public static void initTemplateEntry(IDataModel model, IFormView view) {
        final String tmpType = model.getDataEntity().getString("templatetype");
        // With no templatetype set, nothing changes, not even the required flag on taxdisplayname.
        if (StringUtils.isBlank(tmpType)) {
            return;
        }
        final FieldEdit displayName = (FieldEdit) view.getControl("taxdisplayname");
        displayName.setMustInput(true);
        // templatetype "2" hides the import columns and shows the export columns exportfield,
        // isexport and ismustinput, all required. Any other type does the reverse and requires
        // importfield and isonly.
        if ("2".equals(tmpType)) {
            view.setVisible(Boolean.FALSE, new String[]{"importfield",
                    "isonly", "nameflex"});
            view.setVisible(Boolean.TRUE, new String[]{"exportfield",
                    "isexport", "ismustinput", "flexasterisk", "labelaptipscontent", "labelaptips"});
            final FieldEdit exportField = (FieldEdit) view.getControl("exportfield");
            exportField.setMustInput(true);
            final FieldEdit isExport = (FieldEdit) view.getControl("isexport");
            isExport.setMustInput(true);
            final FieldEdit isMustinput = (FieldEdit) view.getControl("ismustinput");
            isMustinput.setMustInput(true);
            // Blanks the advconap panel title and makes it non-collapsible through a runtime
            // metadata update.
            final Map<String, Object> advConApCtrl = new HashMap<>(16);
            advConApCtrl.put("text", "");
            advConApCtrl.put("collapsible", Boolean.FALSE);
            view.updateControlMetadata("advconap", advConApCtrl);
        } else {
            view.setVisible(Boolean.TRUE, new String[]{"importfield",
                    "isonly", "labelap"});
            view.setVisible(Boolean.FALSE, new String[]{"exportfield", "isexport",
                    "ismustinput", "flexasterisk", "labelaptipscontent", "labelaptips"});
            final FieldEdit importField = (FieldEdit) view.getControl("importfield");
            importField.setMustInput(true);
            final FieldEdit isOnly = (FieldEdit) view.getControl("isonly");
            isOnly.setMustInput(true);
        }
        final String scene = model.getDataEntity().getString("scene");
        // Scene "1" also hides taxitemnumber, whatever the template type.
        if ("1".equals(scene)) {
            view.setVisible(Boolean.FALSE, new String[]{"taxitemnumber"});
        }
    }

    /**
     * 获取字段显示名
     *
     * @param fieldName 字段名
     * @return 字段显示名
     */
    public static String getFieldDisplayName(String fieldName) {
        // Scans the select fields of itc_taxdatabasicquery for an exact alias match, and the first
        // match wins. It returns null when no alias matches. Metadata is re-read on every call, so
        // setDisplayName pays this once per row that has a field key.
        final QueryEntityType dataEntityType = (QueryEntityType) EntityMetadataCache.getDataEntityType("itc_taxdatabasicquery");
        final List<QuerySelectField> selectFields = dataEntityType.getSelectFields();
        for (QuerySelectField qField : selectFields) {
            String alias = qField.getAlias();
            if (StringUtils.equals(alias, fieldName)) {
                return qField.getDisplayName();
            }
        }
        return null;
    }

    /**
     * 获取附加项目名称
     *
     * @param item 附加项目id
     * @return 附加项目名称
     */
    public static String getTaxItemName(String item) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitem");
        // Filters by id with "in" and the id string. The name is read straight from the result, so
        // a missing item would leave dy null.
        QFilter filter = new QFilter("id", "in", item);
        DynamicObject dy = helper.queryOne("name", new QFilter[]{filter});
        return dy.getString("name");
    }

    /**
     * 弹出字段选择页面参数
     *
     * @param model 模型
     * @return 单据表单
     */
    public static FormShowParameter fieldSelectorParam(IDataModel model) {
        final FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("sitbs_fieldselector");
        Map<String, Object> params = new HashMap<>();
        Set<Long> taxCategoryId = setTaxCategoryId(model);
        // Tax category ids are sent as a JSON array string: {101, 102} becomes "[101,102]" and an
        // empty set becomes "[]". Template type, scene and scene type are passed through as they
        // are, and the selector opens as a modal.
        params.put("taxCategoryId", JSON.toJSONString(taxCategoryId));
        params.put("templateType", model.getDataEntity().getString("templatetype"));
        params.put("scene", model.getDataEntity().getString("scene"));
        params.put("sceneType", model.getDataEntity().getString("scenetype"));
        showParameter.getCustomParams().putAll(params);
        showParameter.getOpenStyle().setShowType(ShowType.Modal);
        return showParameter;
    }

    /**
     * 根据模板类型设置传入税种id
     *
     * @param model 模型
     * @return 税种id集合
     */
    public static Set<Long> setTaxCategoryId(IDataModel model) {
        final DynamicObject dataEntity = model.getDataEntity();
        String templateType = model.getDataEntity().getString("templatetype");
        Set<Long> set = new HashSet<>(16);
        // templatetype "2" takes the single category on the header. Type "1" collects every
        // category whose group is the header's tax group. Any other type returns an empty set.
        if ("2".equals(templateType)) {
            set.add(dataEntity.getLong("taxcategory.id"));
        } else if ("1".equals(templateType)) {
            long taxGroupId = dataEntity.getLong("taxgroup.id");
            HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxcategory");
            DynamicObject[] dynamicObjects = helper.query("id", new QFilter[]{new QFilter("group.id", "=", taxGroupId)});
            // If no category belongs to the group, the empty set is returned early.
            if (dynamicObjects == null || dynamicObjects.length == 0) {
                return set;
            }
            for (DynamicObject dynamicObject : dynamicObjects) {
                set.add(dynamicObject.getLong("id"));
            }
        }
        return set;
    }

    /**
     * @param dy 导入导出模板动态对象
     * @return 模板类型#业务类型#标准场景#税组#税种
     */
    public static String fetchGroupKey(DynamicObject dy) {
        // Joins the five values with '#'. For example, templatetype 1, scenetype 2, scene 3, group
        // 100 and category 0 give "1#2#3#100#0". A null value appears as the text "null" because
        // of string concatenation.
        return dy.getString("templatetype") + "#" + dy.getString("scenetype") + "#" + dy.getString("scene") + "#"
                + dy.getString("taxgroup.id") + "#" + dy.getString("taxcategory.id");
    }

    /**
     * 缓存导入模板用到的附加项目
     *
     * @param scene        标准场景
     * @param taxCategoryId    税种id
     * @param sceneType    业务场景类型
     * @param view         视图
     */
    public static List<TaxItemEntity> taxItemCache(String scene, Set<Long> taxCategoryId, String sceneType, IFormView view) {
        HRPageCache pageCache = new HRPageCache(view);
        List<TaxItemEntity> taxitems = new ArrayList<>(16);
        // Scene "1" returns an empty list and writes nothing, so any earlier cache entry stays in
        // place.
        if ("1".equals(scene)) {
            return taxitems;
        }
        // The candidate set starts as tax items of the CHINA_FID country or of country 0.
        QFilter qFilter = TaxImportExportTmpDBHelper.addCountryFilter(TaxImportExportConstants.CHINA_FID);
        // sceneType "3" limits the items to the SPECIAL_ADDITIONAL_ITEM_ID item type and ignores
        // taxCategoryId. Otherwise an item must list one of the given categories, and scene "3"
        // also excludes the SUBMIT_NUMBER_ID calculation tax type.
        if ("3".equals(sceneType)) {
            qFilter.and("taxitemtype.id", "=", TaxImportExportConstants.SPECIAL_ADDITIONAL_ITEM_ID);
        } else {
            qFilter.and("taxcategories.fbasedataid_id", "in", taxCategoryId);
            if ("3".equals(scene)) {
                qFilter.and("caltaxtype.id", "!=", TaxImportExportConstants.SUBMIT_NUMBER_ID);
            }
        }
        final DynamicObject[] dysArrays = TaxImportExportTmpDBHelper.queryTaxitems(qFilter);
        taxitems = setTaxItem(dysArrays);
        // The cache holds id, name and number for each item; setMustInputItem reads it back under
        // the same key.
        pageCache.put("sitbs_taxitem_cache", JSON.toJSONString(taxitems));
        return taxitems;
    }

    /**
     * 包装附加项目实体
     *
     * @param dysArray 附加项目
     * @return 追加项目实体
     */
    public static List<TaxItemEntity> setTaxItem(DynamicObject[] dysArray) {
        List<TaxItemEntity> items = new ArrayList<>(16);
        // Null or empty input gives an empty list, never null.
        if (null == dysArray || dysArray.length == 0) {
            return items;
        }
        for (DynamicObject dy : dysArray) {
            TaxItemEntity item = new TaxItemEntity();
            item.setId(dy.getLong("id"));
            item.setName(dy.getString("name"));
            item.setNumber(dy.getString("number"));
            items.add(item);
        }
        return items;
    }

    /**
     * 缓存个税基础取数字段信息
     *
     * @param view 视图
     */
    public static void taxFielCache(IFormView view) {
        HRPageCache pageCache = new HRPageCache(view);
        String taxfileCache = pageCache.get("itc_taxfilequery_cache", String.class);
        // A non-blank cache entry skips the metadata read, so repeated calls on the same page
        // serialize the field list only once.
        if (StringUtils.isNotBlank(taxfileCache)) {
            return;
        }
        List<QuerySelectField> selectFields = TaxImportExportTmpDBHelper.queryTaxFileFields();
        pageCache.put("itc_taxfilequery_cache", JSON.toJSONString(selectFields));
    }

    /**
     * 构造字段校验提示
     *
     * @param isHide    校验结果，true 时不显示提示
     * @param msg       提示信息
     * @param field     字段标识
     * @return 字段提示
     */
    public static FieldTip showValidateTip(boolean isHide, String msg, String field) {
        final FieldTip fieldTip = new FieldTip();
        // With isHide true, the tip is marked as a success and no message is set. With false, it
        // is marked as a failure and carries msg.
        fieldTip.setSuccess(isHide);
        fieldTip.setFieldKey(field);
        if (!isHide) {
            fieldTip.setTip(msg);
        }
        return fieldTip;
    }

    /**
     * 判断选择的附加项目是否重复
     *
     * @param id       附加项目id
     * @param model    模型
     * @param view     视图
     * @return true 有重复的附加项目
     */
    public static boolean judgeTaxItem(Long id, IDataModel model, IFormView view) {
        // An empty entry means no duplicate is possible.
        final DynamicObjectCollection dys = model.getEntryEntity("entryentity");
        if (CollectionUtils.isEmpty(dys)) {
            return false;
        }
        for (DynamicObject dy : dys) {
            final long taxItemId = dy.getLong("taxitem.id");
            // On the first row with the same tax item id, it shows the duplicate notice and
            // returns true, so the view is touched only when a duplicate is found.
            if (id == taxItemId) {
                view.showErrorNotification(ResManager.loadKDString("请勿重复选择同一个字段。", "ImportExportTemplateEdit_11",
                        "sit-sitbs-formplugin", new Object[0]));
                return true;
            }
        }
        return false;
    }

    /**
     * 判断选择的字段是否重复
     *
     * @param field    字段
     * @param model    模型
     * @param view     视图
     * @return true 有重复的字段
     */
    public static boolean judgeField(String field, IDataModel model, IFormView view) {
        final DynamicObjectCollection dys = model.getEntryEntity("entryentity");
        if (CollectionUtils.isEmpty(dys)) {
            return false;
        }
        for (DynamicObject dy : dys) {
            final String fieldKey = dy.getString("fieldkey");
            // Rows are compared by exact fieldkey text. On the first match, it shows the same
            // duplicate notice as judgeTaxItem and returns true.
            if (fieldKey.equals(field)) {
                view.showErrorNotification(ResManager.loadKDString("请勿重复选择同一个字段。", "ImportExportTemplateEdit_11",
                        "sit-sitbs-formplugin", new Object[0]));
                return true;
            }
        }
        return false;
    }

    /**
     * 设置启用必填选项
     *
     * @param model 模型
     * @param view  视图
     */
    public static void setMustInputItem(IDataModel model, IFormView view) {
        EntryGrid grid = (EntryGrid) view.getControl("entryentity");
        // Appends one new row per enum constant, in declaration order, and fills it. Existing rows
        // are kept, so each call adds another full set.
        for (TaxTemplateImportTaxDataEnum value : TaxTemplateImportTaxDataEnum.values()) {
            int rowIndex = model.createNewEntryRow("entryentity");
            String aliasName = value.getSystemFieldName().loadKDString();
            String systemFieldNumber = value.getSystemFieldNumber();
            // For tax-item constants when scenetype is "3", the row just created is deleted again,
            // so these constants leave no row at all.
            if (value.isTaxItem()) {
                if ("3".equals(model.getDataEntity().get("scenetype"))) {
                    model.deleteEntryRow("entryentity", rowIndex);
                    continue;
                }
                // Links cached tax items whose name equals the constant's localized name. Each
                // match sets taxitem and ismustinput on the same row, so with two matches the
                // later id wins. If the cache is blank, neither taxitem nor fieldkey is set.
                HRPageCache pageCache = new HRPageCache(view);
                String taxItemCache = pageCache.get("sitbs_taxitem_cache", String.class);
                if (StringUtils.isNotBlank(taxItemCache)) {
                    List<TaxItemEntity> taxItems = JSON.parseArray(taxItemCache, TaxItemEntity.class);
                    List<TaxItemEntity> taxItemList = new ArrayList<>(16);
                    for (TaxItemEntity taxItem : taxItems) {
                        if (taxItem.getName().equals(aliasName)) {
                            model.setValue("taxitem", taxItem.getId(), rowIndex);
                            model.setValue("ismustinput", Boolean.TRUE, rowIndex);
                            view.updateView("taxitemnumber", rowIndex, 0);
                            taxItemList.add(taxItem);
                        }
                    }
                    // When no cached name matched, the localized name itself becomes the field
                    // key.
                    if (CollectionUtils.isEmpty(taxItemList)) {
                        model.setValue("fieldkey", aliasName, rowIndex);
                    }
                }
            } else {
                // Constants that are not tax items use their system field number as the field key.
                model.setValue("fieldkey", systemFieldNumber, rowIndex);
            }

            if (value.isUniqueCheck()) {
                model.setValue("isonly", "1", rowIndex);
            }
            // The note starts as the not-required message and switches to the required one when
            // the constant is must-input, which also sets ismustinput.
            String notesDisplayName = ResManager.loadKDString("导入数据匹配必须字段（非必填）", "TaxTemplateHelper_2",
                    "sit-sitbs-business", new Object[0]);
            if (value.isMustInput()) {
                model.setValue("ismustinput", Boolean.TRUE, rowIndex);
                notesDisplayName = ResManager.loadKDString("导入数据匹配必须字段（必填）", "TaxTemplateHelper_3",
                        "sit-sitbs-business", new Object[0]);
            }
            // The localized name goes into both the display name and the import field. Display
            // name and notes are then locked on this row, so users cannot edit the preset text.
            model.setValue("taxdisplayname", aliasName, rowIndex);
            model.setValue("importfield", aliasName, rowIndex);
            model.setValue("notes", notesDisplayName, rowIndex);
            grid.getView().setEnable(Boolean.FALSE, rowIndex, new String[]{"taxdisplayname"});
            grid.getView().setEnable(Boolean.FALSE, rowIndex, new String[]{"notes"});
        }
    }

    /**
     * 刷新分录行的显示名称
     *
     * @param model 模型
     * @param view  视图
     */
    public static void setDisplayName(IDataModel model, IFormView view) {
        final DynamicObject dataEntity = model.getDataEntity();
        final DynamicObjectCollection dys = model.getEntryEntity("entryentity");
        if (!CollectionUtils.isEmpty(dys)) {
            for (DynamicObject dy : dys) {
                String field = dy.getString("fieldkey");
                DynamicObject item = dy.getDynamicObject("taxitem");
                String displayName = null;
                // The field key takes precedence over the tax item. A row with neither gets a null
                // display name.
                if (StringUtils.isNotBlank(field)) {
                    displayName = getFieldDisplayName(field);
                } else if (null != item) {
                    displayName = item.getString("name");
                }
                // For templatetype "2", rows not marked for export get the ignored-on-export text,
                // which overrides either name.
                if ("2".equals(dataEntity.getString("templatetype")) && !dy.getBoolean("isexport")) {
                    displayName = ResManager.loadKDString("导出时将忽略该字段", "ImportExportTemplateEdit_4",
                            "sit-sitbs-formplugin", new Object[0]);
                }
                dy.set("taxdisplayname", displayName);
            }
        }
        // The entry grid is refreshed even when it has no rows.
        view.updateView("entryentity");
    }

}
