/*
 * Static query helpers for the tax-item library over sitbs_appcountryrel, sitbs_taxitemtype,
 * sitbs_taxcategory and sitbs_taxitem, plus one raw SQL read of an app's tax-item snapshot table.
 * Several lookups apply the same two conditions, enable "1" and status "C", and chain any caller
 * filter onto the status one. getAllTaxItemTypes orders categories with DyComparator so shallower
 * tree levels come first. checkHasDatas reports whether tax items reference a list of category
 * ids, and deleteTaxItemTypesByTypeIds removes categories by the same kind of list.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.db.ResultSetHandler;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDBUtil;
import kd.sit.sitbp.common.constants.SITConstants;
import kd.sit.sitbp.common.enums.YesOrNoEnum;

/**
 * 个税项目相关工具方法
 * 
 */
public class TaxItemHelper {

    /**
     * Orders by tree depth, then index, then name. Depth is the count of dot-separated segments in
     * longnumber, so "01" (depth 1) sorts before "01.02" (depth 2) whatever their indexes. Two
     * depth-2 items with indexes 3 and 1 sort the index-1 item first.
     */
    static class DyComparator implements Comparator<DynamicObject> {
        @Override
        public int compare(DynamicObject d1, DynamicObject d2) {
            String d1Longnumber = d1.getString("longnumber");
            int d1Level = d1Longnumber.split("\\.").length;
            String d2Longnumber = d2.getString("longnumber");
            int d2Level = d2Longnumber.split("\\.").length;
            int diff = d1Level - d2Level;
            if (diff != 0)
                return diff;
            // 同一级别的，比较顺序号
            int d1Index = d1.getInt("index");
            int d2Index = d2.getInt("index");
            diff = d1Index - d2Index;
            if (diff != 0)
                return diff;
            // 如果顺序号一样，比较下名称
            String d1Name = d1.getString("name");
            String d2Name = d2.getString("name");
            return d1Name.compareTo(d2Name);
        }
    }

    /**
     * 获取所有启用的国家地区信息，
     * 
     * @param qFilter 过滤条件
     * @return 查询结果Map<Long（国家主键）, String（国家名称）>
     */
    public static Map<Long, String> getAllCountryData(QFilter qFilter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_appcountryrel");
        String selectFields = "id,country.id,country.name";
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        QFilter auditFilter = new QFilter("status", QCP.equals, "C");
        // The caller's filter is chained onto auditFilter with and(), so it narrows the result on
        // top of the fixed conditions.
        if (null != qFilter) {
            auditFilter.and(qFilter);
        }
        DynamicObject[] dynamicObjects = helper.query(selectFields, new QFilter[] {enableFilter, auditFilter});
        Map<Long, String> countryMap = new HashMap<Long, String>(dynamicObjects.length);
        for (DynamicObject dynamicObject : dynamicObjects) {
            Long countryId = dynamicObject.getLong("country.id");
            // Relation rows with no country read back as id 0 and are skipped; several rows for
            // the same country collapse into one map entry.
            if (countryId != 0L) {
                countryMap.put(countryId, dynamicObject.getString("country.name"));
            }
        }
        return countryMap;
    }

    /**
     * 获取所有启用并且已审核的个税项目分类
     * 
     * @return 查询结果
     */
    public static List<DynamicObject> getAllTaxItemTypes(QFilter qFilter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitemtype");
        String selectFields = "id,name,country.id,country.name,parent.id,parent.name,longnumber,index";
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        QFilter auditFilter = new QFilter("status", QCP.equals, "C");
        if (null != qFilter) {
            auditFilter.and(qFilter);
        }
        DynamicObject[] dynamicObjects = helper.query(selectFields, new QFilter[] {enableFilter, auditFilter});
        // Sorting is done in memory after the query, so the order does not depend on how the
        // database returns rows.
        return Arrays.stream(dynamicObjects).sorted(new DyComparator()).collect(Collectors.toList());
    }

    /**
     * 获取单个个税项目分类
     * 
     * @param currentNodeId 当前点击的节点Id，主键 Pk
     * @return 查询结果
     */
    public static DynamicObject getTaxItemTypeDy(String currentNodeId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitemtype");
        String selectFields = "id,name,country.id,country.name,parent.id,parent.name,issyspreset";
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        QFilter auditFilter = new QFilter("status", QCP.equals, "C");
        // Long.valueOf throws NumberFormatException when currentNodeId is not a decimal number. A
        // disabled or unaudited category finds no record even if the id exists.
        QFilter idFilter = new QFilter("id", QCP.equals, Long.valueOf(currentNodeId));
        return helper.queryOne(selectFields, new QFilter[] {enableFilter, auditFilter, idFilter});
    }

    /**
     * 根据个税项目分类主键查询是否被个税项目引用
     * 
     * @param childIds 当前点击的节点Id，主键 Pk列表
     * @return boolean true（个税项目被引用）/false（个税项目未被引用，可删除项目分类）
     */
    public static boolean checkHasDatas(List<Long> childIds) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitem");
        // A single tax item referencing any one of the ids through taxitemtype is enough to return
        // true.
        QFilter typeFilter = new QFilter("taxitemtype.id", QCP.in, childIds);
        return helper.isExists(new QFilter[] {typeFilter});
    }

    /**
     * 根据个税项目分类主键删除相关分类
     * 
     * @param childIds 待删除的项目分类id，主键 Pk列表
     */
    public static void deleteTaxItemTypesByTypeIds(List<Long> childIds) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitemtype");
        QFilter qFilter = new QFilter("id", QCP.in, childIds);
        // Deletes by id with no enable, status or reference check of its own; checkHasDatas is the
        // separate check for referencing tax items.
        helper.deleteByFilter(new QFilter[] {qFilter});
    }

    /**
     * 获取所有个税项目分类编码类型和国家地区
     * 
     * @return 查询结果{个税项目分类编码：国家地区编码}
     */
    public static Map<String, String> getAllTaxItemTypeAndCountry() {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitemtype");
        // A null filter array reads every category regardless of enable or status. If two
        // categories share a number, the later row overwrites the earlier one in the map.
        DynamicObject[] taxItemTypes = helper.query("number,country.number", null);
        Map<String, String> taxItemTypesMap = new HashMap<>(taxItemTypes.length);
        for (DynamicObject taxItemType : taxItemTypes) {
            String taxItemTypeNum = taxItemType.getString("number");
            String countryNum = taxItemType.getString("country.number");
            taxItemTypesMap.put(taxItemTypeNum, countryNum);
        }
        return taxItemTypesMap;
    }

    /**
     * 获取所有个税项目分类和国家地区
     * 
     * @return 查询结果{个税项目分类：国家地区}
     */
    public static Map<String, String> getAllTaxCategoryAndCountry() {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxcategory");
        // Same scheme as getAllTaxItemTypeAndCountry: all categories, keyed by number, with later
        // duplicates overwriting earlier ones.
        DynamicObject[] taxCategories = helper.query("number,country.number", null);
        Map<String, String> taxCategoriesMap = new HashMap<>(taxCategories.length);
        for (DynamicObject taxCategory : taxCategories) {
            String taxCategoryNum = taxCategory.getString("number");
            String countryNum = taxCategory.getString("country.number");
            taxCategoriesMap.put(taxCategoryNum, countryNum);
        }
        return taxCategoriesMap;
    }

    /**
     * 收入项目对应的项目分类
     * 
     * @param excludeTaxItemIds 排除引用的个税项目Ids
     * @return 项目分类Ids
     */
    public static Set<Long> getAllTaxCategoryMapHasIncomeItem(Set<Long> excludeTaxItemIds) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitem");
        // Only income-item tax items count, minus those whose ids are in excludeTaxItemIds.
        QFilter qFilter = new QFilter("incomeitem", QCP.equals, YesOrNoEnum.YES.getCode());
        QFilter idFilter = new QFilter("id", QCP.not_in, excludeTaxItemIds);
        DynamicObject[] taxItemDys =
            helper.query("id,taxcategories", new QFilter[] {qFilter, idFilter});
        if (ArrayUtils.isEmpty(taxItemDys)) {
            return ImmutableSet.of();
        }
        // Sized for about five categories per tax item; categories shared by several items appear
        // once in the set.
        Set<Long> taxCategoryIdSet = Sets.newHashSetWithExpectedSize(taxItemDys.length * 5);
        for (DynamicObject taxItemDy : taxItemDys) {
            // 1.获取每个taxItem对应的项目分类
            DynamicObjectCollection taxCategoryDys = taxItemDy.getDynamicObjectCollection("taxcategories");
            Set<Long> taxCategoryIdsTmp =
                taxCategoryDys.stream().map(dy -> dy.getLong("fbasedataid.id")).collect(Collectors.toSet());
            taxCategoryIdSet.addAll(taxCategoryIdsTmp);
        }
        return taxCategoryIdSet;
    }

    /**
     * 个税任务快照表中存在的项目
     * 
     * @return taxItem fbasedataid
     */
    public static Set<Long> getAllTaxItemsReferredInTaxTaskSnapShot(String appId) {
        // The table name is built from appId, e.g. "sitbs" gives T_SITBS_TAXITEMSNAP;
        // Locale.ENGLISH keeps upper-casing independent of the server locale.
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT");
        sql.append(" DISTINCT");
        sql.append(" FBASEDATAID fbasedataid");
        sql.append(" FROM T_");
        sql.append(appId.toUpperCase(Locale.ENGLISH));
        sql.append("_TAXITEMSNAP");
        Set<Long> taxItemIds = HRDBUtil.query(SITConstants.SIT_ROUTE, sql.toString(), null, new ResultSetHandler<Set<Long>>() {
            @Override
            public Set<Long> handle(ResultSet rs) throws Exception {
                Set<Long> taxItemIds = new HashSet<Long>(16);
                while (rs.next()) {
                    taxItemIds.add(rs.getLong("fbasedataid"));
                }
                return taxItemIds;
            }
        });
        return taxItemIds;
    }

    /**
     * 获取国家地区下已审核并启用的扣缴项目列表
     *
     * @param countryId 国家Id
     * @return 结果
     */
    public static List<DynamicObject> getAllAuditedAndEnableTaxItemsBy(Long countryId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitem");
        QFilter enableFilter = new QFilter("enable", QCP.equals, "1");
        QFilter auditFilter = new QFilter("status", QCP.equals, "C");
        QFilter countryFilter = new QFilter("country.id", QCP.equals, countryId);
        DynamicObject[] taxItemDys =
            helper.query("id,number,name",
                new QFilter[] {enableFilter, auditFilter, countryFilter});
        // Callers get an immutable list when nothing matches, so adding to the result fails in
        // that case.
        if (ArrayUtils.isEmpty(taxItemDys)) {
            return ImmutableList.of();
        }
        return Arrays.stream(taxItemDys).collect(Collectors.toList());
    }
}
