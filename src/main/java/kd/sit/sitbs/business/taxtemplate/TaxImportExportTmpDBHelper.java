/*
 * Static queries over the sitbs_taxtemplate and sitbs_taxitem entities through
 * HRBaseServiceHelper, plus a metadata read of the select fields of the itc_taxdatabasicquery
 * query entity. Most template lookups build an id filter, AND the caller's optional status filter
 * onto it, and select the five columns that TaxTemplateHelper.fetchGroupKey joins into a key.
 * addCountryFilter builds a filter that queryTaxitems and TaxTemplateHelper.taxItemCache use.
 * syncDisable is the only write: it sets enable to "0" on the matching templates. Nothing is kept
 * between calls, and each method creates its own service helper.
 */
package kd.sit.sitbs.business.taxtemplate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.QueryEntityType;
import kd.bos.entity.mulentities.QuerySelectField;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class TaxImportExportTmpDBHelper {

    private TaxImportExportTmpDBHelper() {
    }

    /**
     * 根据主键查询导入导出模板
     * @param pkSet           模板主键
     * @param statusFilter    状态过滤器
     * @return                导入导出模板动态对象集合
     */
    public static DynamicObject[] queryTemplates(Set<Long> pkSet, QFilter statusFilter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxtemplate");
        String selectProperties = "enable,templatetype,scenetype,scene,taxgroup.id,taxcategory.id";
        // The status filter is ANDed onto this same QFilter object, so the one array element
        // carries both conditions; with a null status filter, only the ids restrict the query.
        QFilter pkFilter = new QFilter("id", "in", pkSet);
        if (statusFilter != null) {
            pkFilter.and(statusFilter);
        }
        QFilter[] filters = new QFilter[]{pkFilter};
        return helper.query(selectProperties, filters);
    }

    /**
     * 根据主键查询导入导出模板
     * @param pkList          模板主键
     * @param statusFilter    状态过滤器
     * @return                导入导出模板动态对象集合
     */
    public static DynamicObject[] queryTemplates(Object[] pkList, QFilter statusFilter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxtemplate");
        String selectProperties = "enable,templatetype,scenetype,scene,taxgroup.id,taxcategory.id";
        // Same query as the Set overload, but the ids arrive as an array.
        QFilter pkFilter = new QFilter("id", "in", pkList);
        if (statusFilter != null) {
            pkFilter.and(statusFilter);
        }
        QFilter[] filters = new QFilter[]{pkFilter};
        return helper.query(selectProperties, filters);
    }

    /**
     * 根据主键查询导入导出模板
     * @param pk              模板主键
     * @param statusFilter    状态过滤器
     * @return                导入导出模板动态对象
     */
    public static DynamicObject queryTemplate(long pk, QFilter statusFilter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxtemplate");
        // This overload selects only enable, so callers can check the flag but get none of the
        // grouping columns.
        String selectProperties = "enable";
        QFilter pkFilter = new QFilter("id", "in", pk);
        if (statusFilter != null) {
            pkFilter.and(statusFilter);
        }
        QFilter[] filters = new QFilter[]{pkFilter};
        // Uses queryOne, so the caller gets back one object rather than an array.
        return helper.queryOne(selectProperties, filters);
    }


    /**
     * 根据启用状态查询导入导出模板
     * @param statusFilter    状态过滤器
     * @return                导入导出模板动态对象集合
     */
    public static DynamicObject[] queryTemplatesByEnableStatus(QFilter statusFilter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxtemplate");
        String selectProperties = "enable,templatetype,scenetype,scene,taxgroup.id,taxcategory.id";
        // No id restriction: the status filter is the only condition, so every template it admits
        // is returned.
        QFilter[] filters = new QFilter[]{statusFilter};
        return helper.query(selectProperties, filters);
    }

    /**
     * 输入参数查询导入导出模板
     * @param qFilter eg: ["and", [["taxgroup","=",150004]]]
     */
    public static DynamicObject queryTemplate(String selectProperties, QFilter qFilter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxtemplate");
        QFilter[] filters = new QFilter[]{qFilter};
        return helper.queryOne(selectProperties, filters);
    }

    /**
     * Matches records whose country id is either the given country or 0. For countryId 7 the set
     * is {7, 0}. Passing 0 leaves a single element, because the set drops the duplicate.
     */
    public static QFilter addCountryFilter(long countryId) {
        Set<Long> set = new HashSet<>(2);
        set.add(countryId);
        set.add(0L);
        return new QFilter("country.id", "in", set);
    }

    public static DynamicObject[] queryTaxitems(QFilter qFilter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitem");
        // Callers such as TaxTemplateHelper.setTaxItem also read id and number from these rows.
        String selectProperties = "name,number,countrytype,country";
        QFilter[] filters = new QFilter[]{qFilter};
        return helper.query(selectProperties, filters);
    }

    public static List<QuerySelectField> queryTaxFileFields() {
        // Reads the select fields from cached entity metadata rather than by a database query. The
        // cast assumes that this entity id resolves to a query entity.
        QueryEntityType dataEntityType = (QueryEntityType) EntityMetadataCache.getDataEntityType("itc_taxdatabasicquery");
        return dataEntityType.getSelectFields();
    }

    /**
     * 同步禁用【模板类型=标准模板，税组，场景】模板
     * @param dataEntities 导入导出模板动态对象集合
     */
    public static void syncDisable(DynamicObject[] dataEntities) {
        List<DynamicObject> list = new ArrayList<>();
        for (DynamicObject dy : dataEntities) {
            // Rows whose templatetype is "2" are dropped. If every row is dropped, or the input is
            // empty, the method returns without querying.
            if (!dy.getString("templatetype").equals("2")) {
                list.add(dy);
            }
        }
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Only the first kept row supplies the tax group and scene, so a mixed batch does not
        // widen the update. Example: if the first kept row has group 10 and scene "3", only
        // enabled templatetype "1" templates of group 10, scene "3" are disabled.
        DynamicObject dyObj = list.get(0);
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxtemplate");
        QFilter qFilter = new QFilter("enable", "=", "1");
        qFilter.and("templatetype", "=", "1");
        qFilter.and("taxgroup.id", "=", dyObj.getLong("taxgroup.id"));
        qFilter.and("scene", "=", dyObj.get("scene"));
        DynamicObject[] templateArr = helper.query("id,enable", new QFilter[]{qFilter});
        for (DynamicObject template : templateArr) {
            // The flag is changed in memory only; helper.update then persists the whole array. If
            // no template matched, update receives an empty array.
            template.set("enable", "0");
        }
        helper.update(templateArr);
    }

    /**
     * 查询某个导入模板
     * @param taxGroup 税组id
     * @param scene    模板场景
     * @return         某个导入模板动态对象
     */
    public static DynamicObject queryOneTemplateForTaxImport(Object taxGroup, Object scene) {
        // Selects the entry columns (field key, tax item with its name and enable flag, uniqueness
        // and must-input flags) together with headerlinenumber, which the import needs.
        String selectProperties = "id, name,entryentity.isonly, entryentity.importfield," +
                " entryentity.seq, entryentity.fieldkey, entryentity.taxitem,entryentity.taxitem.name," +
                "entryentity.taxitem.enable,entryentity.ismustinput,headerlinenumber";
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxtemplate");
        // Only enabled templates with this tax group and scene match, and the caller receives a
        // single object.
        QFilter qFilter = new QFilter("enable", "=", "1");
        qFilter.and("taxgroup", "=", taxGroup);
        qFilter.and("scene", "=", scene);
        QFilter[] qFilters = new QFilter[]{qFilter};
        return helper.queryOne(selectProperties, qFilters);
    }
}
