/*
 * Looks up social insurance items and their type attributes to decide which items may carry a
 * round type or an initial data source, and queries effective standard configurations by country
 * and insurance type to find duplicates. getInsuranceItemDys is the shared item query behind
 * getValidInsuranceItemIdArr, queryInsuranceItemAttr and queryInsuranceAtt, and queryInsuranceAtt
 * matches items against the attribute sets built by getInsurTypeAttrCfg. updateCfgToHistory
 * migrates standard configurations to the history model in three new transactions that must run in
 * order. First, updateCurrDy rewrites records still having boid 0. Next, status "C" records get a
 * history version change. Last, furtherUpdate repairs result rows whose data source is formula but
 * that have no formula.
 */
package kd.sit.sitbs.business.socinsurance.standardcfg.helper;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.domain.model.newhismodel.BatchVersionChangeRespData;
import kd.hr.hbp.business.domain.model.newhismodel.HisResponse;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.constants.newhismodel.EnumHisDataVersionStatus;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.kingscript.util.Tuple;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbp.business.meta.MetaDataHelper;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;
import kd.sit.sitbs.business.socinsurance.standardcfg.constants.StandardCfgConstants;

public class SocInsuranceStandardCfgHelper {
    /**
     * Used by updateCfgToHistory to log the progress and failure of each migration transaction.
     */
    private static final Log logger = LogFactory.getLog(SocInsuranceStandardCfgHelper.class);

    /**
     * Private constructor; the class offers static methods only.
     */
    private SocInsuranceStandardCfgHelper() {
    }

    /**
     * 获取最终的社保险种项目id
     *
     * @param filter 查询条件
     * @return 社保险种项目id
     */
    public static Object[] getValidInsuranceItemIdArr(QFilter filter) {
        // A null filter yields an empty array of ids rather than a query over all items.
        List<DynamicObject> insuranceItemDys = getInsuranceItemDys(filter);
        return insuranceItemDys.stream()
                .map(dyObj -> dyObj.getLong("id"))
                .toArray();
    }

    /**
     * 获取社保险种项目数据集合
     *
     * @param filter 查询条件，为空时返回空集合
     * @return 社保险种项目数据
     */
    private static List<DynamicObject> getInsuranceItemDys(QFilter filter) {
        // A null filter short-circuits to an empty list, so no unfiltered query over every
        // insurance item is run.
        if (filter == null) {
            return Collections.emptyList();
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_insuranceitem");
        DynamicObjectCollection insuranceItemDys = helper.queryOriginalCollection(
                "id,insurancetypeattr.number,insurancetypeattr.id,insurancetypeattr.datasrc,insurancetypeattr.isuseroundtype",
                filter.toArray());
        // A null collection is mapped to an empty list so every caller can iterate without a null
        // check.
        return insuranceItemDys == null ? Collections.emptyList() : insuranceItemDys;
    }

    /**
     * 查询社保险种项目的四舍五入方式和初始取值属性
     *
     * @param insuranceItemIds 险种项目id
     * @return key为社保险种项目id，value为四舍五入方式和初始取值属性的元组
     */
    public static Map<Long, Tuple<String, String>> queryInsuranceItemAttr(Set<Long> insuranceItemIds) {
        // Null or empty input returns an immutable empty map without querying.
        if (CollectionUtils.isEmpty(insuranceItemIds)) {
            return Collections.emptyMap();
        }

        QFilter filter = new QFilter("id", "in", insuranceItemIds);
        List<DynamicObject> insuranceItemDys = getInsuranceItemDys(filter);
        // Ids with no matching item record get no entry, so callers must treat a missing key as
        // unknown.
        Map<Long, Tuple<String, String>> itemAndRefAttrMap = new HashMap<>(insuranceItemIds.size());

        for (DynamicObject insuranceItemDy : insuranceItemDys) {
            // The boolean flag becomes "1" or "0". For example, item 100 whose attribute has
            // isuseroundtype true and datasrc "C" maps to 100 -> ("1", "C").
            String roundType = insuranceItemDy.getBoolean("insurancetypeattr.isuseroundtype") ? "1" : "0";
            Tuple<String, String> attrInfo = new Tuple<>(roundType, insuranceItemDy.getString("insurancetypeattr.datasrc"));
            itemAndRefAttrMap.put(insuranceItemDy.getLong("id"), attrInfo);
        }

        return itemAndRefAttrMap;
    }

    /**
     * 查询可存在四舍五入和初始取值的社保险种属性的险种项目id集合
     *
     * @param insuranceItemIds 险种项目id
     * @return 可存在四舍五入和初始取值的社保险种属性的险种项目id集合
     */
    public static Map<String, Set<Long>> queryInsuranceAtt(Set<Long> insuranceItemIds) {
        // Null or empty input returns an empty map with neither key present, unlike the normal
        // result, which holds both keys.
        if (CollectionUtils.isEmpty(insuranceItemIds)) {
            return Collections.emptyMap();
        }

        // Loads the configured or default attribute id sets, keyed by the same two field names
        // used below.
        Map<String, Set<Long>> needRoundTypeOrCalInsurAttrMap = getInsurTypeAttrCfg();

        QFilter filter = new QFilter("id", "in", insuranceItemIds);

        List<DynamicObject> insuranceItemDys = getInsuranceItemDys(filter);

        Map<String, Set<Long>> markRoundTypeAndDataSrcItemMap = new HashMap<>(4);
        String[] fieldKeys = new String[]{"isuseroundtype", "datasrc"};
        // Pre-creating both sets means the result holds "isuseroundtype" and "datasrc" even when
        // no item matches.
        Arrays.stream(fieldKeys).forEach(key -> markRoundTypeAndDataSrcItemMap.computeIfAbsent(key, mapKey -> new HashSet<>(16)));

        for (DynamicObject insuranceItemDy : insuranceItemDys) {
            Long insuranceItemId = insuranceItemDy.getLong("id");
            Long insurTypeAttrId = insuranceItemDy.getLong("insurancetypeattr.id");
            for (String fieldKey : fieldKeys) {
                Set<Long> insurTypeAttrIdsInCfg = needRoundTypeOrCalInsurAttrMap.get(fieldKey);
                Set<Long> markedItemIds = markRoundTypeAndDataSrcItemMap.get(fieldKey);
                // An item is marked under a key only when its attribute id is in that key's
                // configured set. For example, with isuseroundtype {A1, A2} and datasrc {A2}, item
                // 10 with A1 lands only under isuseroundtype, while item 11 with A2 lands under
                // both.
                if (insurTypeAttrIdsInCfg == null || !insurTypeAttrIdsInCfg.contains(insurTypeAttrId) || markedItemIds == null) {
                    continue;
                }
                markedItemIds.add(insuranceItemId);
            }
        }

        return markRoundTypeAndDataSrcItemMap;
    }

    /**
     * 获取标准配置中标记的可以存在四舍五入和初始取值的社保险种属性
     *
     * @return key 社保风险项目属性字段标识：isuseroundtype和datasrc，value是该字段标识下可存在四舍五入和初始取值的社保属性id
     */
    public static Map<String, Set<Long>> getInsurTypeAttrCfg() {

        Map<String, Set<Long>> cfgMap = new HashMap<>(4);

        //可存在四舍五入和初始取值的社保属性列表
        Set<Long> insurTypeAttrIdForRoundTypeSet = cfgMap.computeIfAbsent("isuseroundtype", key -> new LinkedHashSet<>(16));
        // Both sets stay referenced by cfgMap, so the clear and addAll calls below change the
        // returned map directly.
        Set<Long> insurTypeAttrIdForDataSrcSet = cfgMap.computeIfAbsent("datasrc", key -> new LinkedHashSet<>(16));
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_insurfieldcfg");
        // Reads the single field configuration record whose id is
        // SInsuranceConstants.CFG_FIELD_STD_CFG_ID; if it is absent, only the defaults apply.
        QFilter filter = new QFilter("id", "=", SInsuranceConstants.CFG_FIELD_STD_CFG_ID);
        DynamicObject cfgDy = helper.loadDynamicObject(filter.toArray());
        if (cfgDy != null) {
            for (DynamicObject entryDy : cfgDy.getDynamicObjectCollection("entryentity")) {
                String cfgField = entryDy.getString("cfgfield");
                // Rows without a cfgfield or with attribute id 0 are skipped.
                if (HRStringUtils.isNotEmpty(cfgField) && entryDy.getLong("insurancetypeattr.id") != 0L) {
                    // The trimmed cfgfield must equal one of the two keys; any other value finds
                    // no set and the row is ignored.
                    Set<Long> insurTypeAttrIds = cfgMap.get(cfgField.trim());
                    if (insurTypeAttrIds != null) {
                        insurTypeAttrIds.add(entryDy.getLong("insurancetypeattr.id"));
                    }
                }
            }
        }

        // The stored configuration is accepted all or nothing. For example, round type {A} with
        // data source {A, B} fails the subset check because B is missing, and both sets are
        // replaced by the defaults.
        boolean isInvalid = insurTypeAttrIdForRoundTypeSet.isEmpty()
                || insurTypeAttrIdForDataSrcSet.isEmpty()
                || !insurTypeAttrIdForRoundTypeSet.containsAll(insurTypeAttrIdForDataSrcSet);

        // 需存在四舍五入的社保属性为空，或者初始取值的社保属性为空，或者四舍五入的属性列表不包含初始取值的属性，采用默认标识
        if (isInvalid) {
            // 标记四舍五入的社保属性列表
            insurTypeAttrIdForRoundTypeSet.clear();
            // 标记初始取值的社保属性列表
            insurTypeAttrIdForDataSrcSet.clear();
            // 加上默认可存在四舍五入和初始取值的社保属性
            insurTypeAttrIdForRoundTypeSet.addAll(StandardCfgConstants.DEFAULT_INSUR_TYPE_ATTR_ID_ROUND_TYPE_SET);
            insurTypeAttrIdForDataSrcSet.addAll(StandardCfgConstants.DEFAULT_INSUR_TYPE_ATTR_ID_FOR_DATA_SRC_SET);
        }

        return cfgMap;
    }

    /**
     * 查询所选险种和国家所绑定已经生效的配置（不是自己）
     *
     * @param insurTypeId  险种id
     * @param countryId    国家和地区id
     * @param insurCfgBoId 配置boid
     * @return 配置名称
     */
    public static String queryInsurTypeCfgInfo(Long insurTypeId, Long countryId, Long insurCfgBoId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstdcfg");
        QFilter filter = new QFilter("insurtype", "=", insurTypeId);
        filter.and("country", "=", countryId);
        // Only audited, enabled configurations that are the current history version are
        // considered.
        filter.and(SInsuranceCommonService.getAuditAndEnableQFilter());
        BaseDataHisHelper.addHisCurrFilter(filter);
        // The null check comes first because comparing a null Long with 0 would unbox it and
        // throw; a null or 0 boid excludes nothing.
        if (insurCfgBoId != null && insurCfgBoId != 0) {
            filter.and("boid", "not in", insurCfgBoId);
        }
        // At most one record is read, so with several conflicts only one name comes back; null
        // means no other effective configuration exists.
        DynamicObject dynamicObject = helper.queryOne("name", filter.toArray());
        return dynamicObject != null ? dynamicObject.getString("name") : null;
    }

    /**
     * 查询所有已审核且启用的险种配置，key为"国家地区id,险种id"
     */
    public static Map<String, DynamicObject> queryAuditAndEnableInsurTypeCfgs() {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstdcfg");
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
        BaseDataHisHelper.addHisCurrFilter(filter);
        DynamicObjectCollection cfgDys = helper
                .queryOriginalCollection("name,id,boid,country.id,insurtype.id,insurtype.name",
                        filter.toArray());
        if (cfgDys == null || cfgDys.size() == 0) {
            return new HashMap<>(16);
        }
        // Keys join country and insurance type ids with a comma, e.g. "1,5"; when two
        // configurations share a key, the first one read is kept.
        return cfgDys.stream().collect(Collectors.toMap(cfgDy -> cfgDy.getString("country.id") + "," + cfgDy.getString("insurtype.id"), cfgDy -> cfgDy, (oldVal, newVal) -> oldVal));
    }

    /**
     * 查询与所请求国家地区和险种相同的已生效标准配置
     *
     * @param countryInsurTypeAndExEntityMap 查询条件：国家地区id、险种id
     * @return 重复的标准配置数据
     */
    public static List<DynamicObject> queryRepetitiveExtendedDataEntity(HashBasedTable<Long, Long, String> countryInsurTypeAndExEntityMap) {
        if (countryInsurTypeAndExEntityMap == null || countryInsurTypeAndExEntityMap.isEmpty()) {
            return new ArrayList<>(0);
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstdcfg");
        QFilter allFilter = SInsuranceCommonService.getAuditAndEnableQFilter();
        BaseDataHisHelper.addHisCurrFilter(allFilter);
        // Rows of the table are country ids and columns are insurance type ids; only these keys go
        // into the filter.
        Set<Long> countryIdSet = countryInsurTypeAndExEntityMap.rowMap().keySet();
        Set<Long> insurTypeIdSet = countryInsurTypeAndExEntityMap.columnMap().keySet();
        // When either dimension has a single id, "in" on both sides matches exactly the requested
        // pairs. For example, country 1 with types {a, b} covers only (1,a) and (1,b).
        if (countryIdSet.size() == 1 || insurTypeIdSet.size() == 1) {
            allFilter.and("country", "in", countryIdSet);
            allFilter.and("insurtype", "in", insurTypeIdSet);
        } else {
            // With several countries and types, a cross product would over-match: cells (1,a) and
            // (2,b) would also hit (1,b) and (2,a). So each pair becomes its own AND condition,
            // with the first cell seeding subFilter and later ones ORed on.
            QFilter subFilter = null;
            for (Table.Cell<Long, Long, String> entityCell : countryInsurTypeAndExEntityMap.cellSet()) {
                Long countryId = entityCell.getRowKey();
                Long insurTypeId = entityCell.getColumnKey();
                if (subFilter == null) {
                    subFilter = new QFilter("insurtype", "=", insurTypeId);
                    subFilter.and("country", "=", countryId);
                    continue;
                }
                QFilter currFilter = new QFilter("insurtype", "=", insurTypeId);
                currFilter.and("country", "=", countryId);
                subFilter.or(currFilter);
            }
            if (subFilter != null) {
                allFilter.and(subFilter);
            }
        }

        // An empty list means no effective configuration shares any requested country and
        // insurance type pair.
        return helper.queryOriginalCollection("country.id, insurtype.id, name", allFilter.toArray());
    }

    /**
     * 对标准配置进行历史化初始化
     */
    public static void updateCfgToHistory() {
        // A fixed inherit path for the configuration entity, passed as is to MetaDataHelper before
        // any data is touched and outside the transactions opened below.
        String currParentInheritPath = "1942c188000065ac,2+QE4JA9QV27,201N1LT5T/GM,2JZWOUSSO4ZB";
        MetaDataHelper.replaceOldInheritPath("sitbs_sinsurstdcfg", currParentInheritPath);
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("sitbs_sinsurstdcfg");
        TXHandle txHandle;
        // Declared outside the first transaction so the second one can use the ids it collects; it
        // stays null if nothing was loaded.
        Set<Long> auditCfgIds = null;
        // Each step runs in its own new transaction, so a failure rolls back only that step while
        // earlier steps stay committed.
        txHandle = TX.requiresNew();
        try {
            logger.info("SocInsuranceStandardCfgHelper.updateCfgToHistory: begin to update cfg data.");
            // Only records whose boid is still 0 are migrated; updateCurrDy gives records not in
            // status "C" a boid equal to their id, so a rerun skips them.
            QFilter filter = new QFilter("boid", "=", 0L);
            DynamicObject[] cfgDys = helper.loadDynamicObjectArray(filter.toArray());
            // With nothing to migrate, furtherUpdate runs inside this first transaction and the
            // method returns, skipping the other two transactions; finally still closes the
            // handle.
            if (cfgDys == null || cfgDys.length == 0) {
                furtherUpdate();
                return;
            }
            updateCurrDy(cfgDys);
            auditCfgIds = new HashSet<>(cfgDys.length);
            for (DynamicObject cfgDy : cfgDys) {
                // Records with status "C" are collected for the history version change in the next
                // transaction.
                if ("C".equals(cfgDy.getString("status"))) {
                    auditCfgIds.add(cfgDy.getLong("id"));
                }
            }
            helper.update(cfgDys);
            logger.info("SocInsuranceStandardCfgHelper.updateCfgToHistory: end to update base data.");
        } catch (Exception e) {
            logger.error("SocInsuranceStandardCfgHelper.updateCfgToHistory, update base data failed, error info is :", e);
            // Rollback is marked before rethrowing, so none of this step's changes are committed
            // and the later steps never run.
            txHandle.markRollback();
            throw e;
        } finally {
            txHandle.close();
        }
        txHandle = TX.requiresNew();
        try {
            if (auditCfgIds != null && !auditCfgIds.isEmpty()) {
                // The collected ids are reloaded so the version change works on the records as
                // saved by the first transaction.
                DynamicObject[] auditCfgDys = helper.loadDynamicObjectArray(auditCfgIds.toArray(new Long[0]));
                if (auditCfgDys == null || auditCfgDys.length == 0) {
                    // Returning here also skips the furtherUpdate transaction below.
                    return;
                }
                HisResponse<BatchVersionChangeRespData> response = BaseDataHisHelper.batchHisVersionChange(auditCfgDys, true);
                String errMsg = response.getErrorMessage();
                // A non-empty error message from the history service becomes a KDBizException,
                // which the catch below logs, rolls back and rethrows.
                if (errMsg != null && errMsg.length() > 0) {
                    logger.error("SocInsuranceStandardCfgHelper.updateCfgToHistory: {}", errMsg);
                    throw new KDBizException(errMsg);
                }
                logger.info("SocInsuranceStandardCfgHelper.updateCfgToHistory: end to update audited data.");
            }
        } catch (Exception e) {
            // Logs the ids being processed as JSON so a failed run can be traced to its records.
            logger.info("SocInsuranceStandardCfgHelper.updateCfgToHistory, auditCfgIds is {}", JSONObject.toJSON(auditCfgIds));
            logger.error("SocInsuranceStandardCfgHelper.updateCfgToHistory, update audited data failed, error info is :", e);
            txHandle.markRollback();
            throw e;
        } finally {
            txHandle.close();
        }
        txHandle = TX.requiresNew();
        try {
            // Runs last so it sees the datasrc and calrule values written by updateCurrDy in the
            // first transaction.
            furtherUpdate();
        } catch (Exception e) {
            logger.error("SocInsuranceStandardCfgHelper.furtherUpdate, update audited data failed, error info is :", e);
            txHandle.markRollback();
            throw e;
        } finally {
            txHandle.close();
        }
    }

    /**
     * 结果参数数据来源为公式但未设置标准公式的，清空标准公式并将数据来源改为R
     */
    private static void furtherUpdate() {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("sitbs_sinsurstdcfg");
        // The condition is always true, so every configuration is loaded, not only the ones just
        // migrated.
        QFilter filter = new QFilter("1", "=", 1);
        DynamicObject[] cfgDys = helper.loadDynamicObjectArray(filter.toArray());
        if (cfgDys == null || cfgDys.length == 0) {
            return;
        }
        // A configuration with several fixed rows is added once, so each one is saved at most
        // once.
        Set<DynamicObject> furtherUpdateCfgDys = new HashSet<>(cfgDys.length);
        for (DynamicObject cfgDy : cfgDys) {
            DynamicObjectCollection resultEntryEntity = cfgDy.getDynamicObjectCollection(StandardCfgConstants.RESULT_PARAM_ENTRY_ENTITY);
            for (DynamicObject entity : resultEntryEntity) {
                boolean isCalRuleEmpty = HRStringUtils.isEmpty(entity.getString("calrule"));
                boolean isCalSrc = "C".equals(entity.getString("datasrc"));
                // A row marked as formula source "C" but with an empty formula is reset to source
                // "R" with a null formula; rows in any other state are untouched.
                if (isCalSrc && isCalRuleEmpty) {
                    entity.set("calrule", null);
                    entity.set("datasrc", "R");
                    furtherUpdateCfgDys.add(cfgDy);
                }
            }
        }
        // Only configurations with at least one changed row are saved.
        helper.updateDatas(furtherUpdateCfgDys.toArray(new DynamicObject[0]));
    }

    /**
     * 根据社保险种项目属性更新标准配置的子单据是四舍五入还有初始取值
     *
     * @param cfgDys 标准配置数据
     */
    private static void updateCurrDy(DynamicObject[] cfgDys) {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("sitbs_insuranceprop");

        // Loads every insurance attribute with its round type flag and data source for the per-row
        // lookup below; ids of 0 are dropped and the first record per id is kept.
        DynamicObjectCollection itemAttrDys = helper.queryOriginalCollection(
                "id,isuseroundtype,datasrc",
                new QFilter("1", "=", 1).toArray());
        //过滤掉id为0的社保属性数据
        Map<Long, DynamicObject> itemAttrDyGroupByPkId = itemAttrDys.stream()
                .filter(itemAttrDy -> itemAttrDy.getLong("id") != 0L)
                .collect(Collectors.toMap(itemAttrDy -> itemAttrDy.getLong("id"), Function.identity(), (oldVal, newVal) -> oldVal));
        for (DynamicObject cfgDy : cfgDys) {
            // Every migrated record becomes the current version with no pending modification.
            cfgDy.set("iscurrentversion", Boolean.TRUE);
            cfgDy.set("ismodify", Boolean.FALSE);
            // Status "C" records only have datastatus set, and the second set leaves the TEMP
            // status value in place of "1"; other records take their own id as boid.
            if ("C".equals(cfgDy.getString("status"))) {
                cfgDy.set("datastatus", "1");
                cfgDy.set("datastatus", EnumHisDataVersionStatus.TEMP.getStatus());
            } else {
                cfgDy.set("boid", cfgDy.getLong("id"));
            }
            DynamicObjectCollection dimEntryEntity = cfgDy.getDynamicObjectCollection(StandardCfgConstants.DIM_ENTRY_ENTITY);
            for (DynamicObject entity : dimEntryEntity) {
                // Each dimension row's entryboid, like each result row's entryboidren below, is
                // set to that row's own primary key.
                entity.set("entryboid", entity.getPkValue());
            }
            DynamicObjectCollection resultEntryEntity = cfgDy.getDynamicObjectCollection(StandardCfgConstants.RESULT_PARAM_ENTRY_ENTITY);
            for (DynamicObject entity : resultEntryEntity) {
                //设置分录历史化ID
                entity.set("entryboidren", entity.getPkValue());
                // The attribute is reached through the row's insurance item; rows whose attribute
                // is not in the map keep their data source and formula unchanged.
                Long itemAttrId = entity.getLong("insuritem.insurancetypeattr.id");
                DynamicObject itemAttrDy = itemAttrDyGroupByPkId.get(itemAttrId);
                if (itemAttrDy != null) {
                    String roundType = itemAttrDy.getBoolean("isuseroundtype") ? "1" : "0";
                    String dataSrc = itemAttrDy.getString("datasrc");
                    // The round type flag is written before the formula checks, so rows that leave
                    // through either continue below still get it.
                    entity.set("isuseroundtype", roundType);

                    // The rules apply in order. Formula "7" is cleared with source "R"; any other
                    // non-empty formula forces source "C"; an empty formula takes the attribute's
                    // data source.
                    boolean isRecoverCalRule = "7".equals(entity.getString("calrule"));
                    boolean calRuleIsEmpty = HRStringUtils.isEmpty(entity.getString("calrule"));
                    // 标准公式为7时，清空标准公式，数据来源设为R
                    if (isRecoverCalRule) {
                        entity.set("calrule", null);
                        entity.set("datasrc", "R");
                        continue;
                    }
                    // For example, a row with formula "3" under an attribute whose source is "R"
                    // keeps "3" and gets source "C".
                    if (!calRuleIsEmpty) {
                        //存在标准公式时，数据来源为公式
                        entity.set("datasrc", "C");
                        continue;
                    }
                    //结果参数的数据来源取社保属性的数据来源
                    entity.set("datasrc", itemAttrDy.getString("datasrc"));
                    // 结果参数的数据来源为非公式的，将标准公式的值置空
                    if (!"C".equals(dataSrc)) {
                        // When the attribute's source is "C" and the row's formula is empty, the
                        // row ends as source "C" with no formula, which furtherUpdate later turns
                        // into source "R".
                        entity.set("calrule", null);
                    }
                }
            }
        }
    }
}
