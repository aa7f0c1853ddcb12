/*
 * Builds, caches and saves an editable welfare standard table with one block per insurance type,
 * held in a StandardDimDTO. Its fieldMap holds each type's ordered column keys, valueMap its rows
 * as column-to-string maps, useStdDimMap a "1"/"0" flag and nameMap the column attributes. Column
 * keys are "bt0_" and "bt1_" for the register type and category dimensions, "it" plus an item id
 * for item values and "rt" plus an item id for rounding types, with rounding columns kept last. A
 * table is loaded from saved entries or rebuilt from each type's configured items, kept per page
 * in the app cache, edited one type at a time through DetailStandardDimDTO, then checked by
 * checkField and written back to entries and sub-entries on save. The class also maps insurance
 * type attribute ids to standard field keys, from a configuration record or a built-in default
 * set.
 */
package kd.sit.sitbs.business.socinsurance.standard.service;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.HashBiMap;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.ValueMapItem;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.SubEntryProp;
import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;
import kd.hr.hbp.common.cache.IHRAppCache;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.common.entity.social.InsurTypeAttrEntity;
import kd.sit.sitbp.common.enums.InsurTypeAttrEnum;
import kd.sit.sitbp.common.enums.SitDataTypeEnum;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;
import kd.sit.sitbs.business.socinsurance.dto.DetailStandardDimDTO;
import kd.sit.sitbs.business.socinsurance.dto.PayBaseDTO;
import kd.sit.sitbs.business.socinsurance.dto.StandardDimDTO;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;
import kd.sit.sitbs.business.socinsurance.standard.helper.SocInsuranceStandardHelper;

/**
 * 福利标准表service
 */
public class SocInsuranceStandardService {

    /**
     * The constructor is hidden so instances come only from createInstance; most members are
     * static and need no instance.
     */
    private SocInsuranceStandardService() {

    }

    public static SocInsuranceStandardService createInstance() {
        return new SocInsuranceStandardService();
    }

    /**
     * 福利标准表过滤，保险类别：已审核启用，自定义类型：不获取已有的福利项。
     * @param iFormView
     * @param customKey
     * @return
     */
    public QFilter getCommonQFilter(IFormView iFormView, String customKey) {
        // The form's current data supplies the insurance type and country used in the conditions
        // below.
        DynamicObject dataEntity = iFormView.getModel().getDataEntity();
        // Every lookup starts from the audited-and-enabled condition, and the branches below
        // narrow it.
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
        if ("sitbs_insuranceitem".equals(customKey)) {
            // Insurance item lookups only offer items whose group is the insurance type picked on
            // the form.
            filter.and("group", "=", dataEntity.getLong("insurtype.id"));
        } else if ("sitbs_welfaretype".equals(customKey)) {
            // Welfare type lookups leave out types already in the page's cached table, so one type
            // can't be added twice. The not-in condition is only added when that set is non-empty.
            StandardDimDTO standardDimDTOFromCache = getStandardDimDTOFromCache(iFormView.getPageId());
            Set<Long> insurTypeIdSet = standardDimDTOFromCache.getFieldMap().keySet();
            if (!insurTypeIdSet.isEmpty()) {
                filter.and("id", "not in", standardDimDTOFromCache.getFieldMap().keySet());
            }
        }
        // The country condition applies to every customKey, including keys matched by neither
        // branch.
        filter.and("country", "=", dataEntity.getLong("country.id"));
        return filter;
    }

    /**
     * @param insurTypeIds    获取最新的保险类别信息
     * @param standardDimDTO  获取保险明细信息
     * @param isCreateNewData 是否创建新的维度数据
     * @return
     */
    public static StandardDimDTO updateInsurTypeInfoCache(Collection<Long> insurTypeIds,
                                                          StandardDimDTO standardDimDTO,
                                                          boolean isCreateNewData) {

        // Same as the full overload with needUpdateFromCfg true and no row cap.
        return updateInsurTypeInfoCache(insurTypeIds, standardDimDTO, isCreateNewData, true, null);

    }

    /**
     * @param insurTypeIds    获取最新的保险类别信息
     * @param standardDimDTO  获取保险明细信息
     * @param isCreateNewData 是否创建新的维度数据
     * @param needUpdateFromCfg 是否需要从配置更新
     * @return
     */
    public static StandardDimDTO updateInsurTypeInfoCache(Collection<Long> insurTypeIds, StandardDimDTO standardDimDTO, boolean isCreateNewData,
        boolean needUpdateFromCfg, Integer storeLines) {

        // A null DTO is replaced by the result of updateInstance, so the maps read below exist.
        if (standardDimDTO == null) {
            standardDimDTO = StandardDimDTO.updateInstance(standardDimDTO);
        }
        Set<Long> allInsurItemIdSet;
        Map<Long, Map<Long, String>> sinsurStdCfgMap;
        // With needUpdateFromCfg false nothing is queried and the config map stays empty. The loop
        // then only trims the existing rows to their current column sets, and nameMap is left as
        // it is.
        if (needUpdateFromCfg) {
            allInsurItemIdSet = new HashSet<>(16);
            sinsurStdCfgMap = getSInsurStdCfgMap(insurTypeIds, allInsurItemIdSet, true);
        } else {
            allInsurItemIdSet = new HashSet<>(0);
            sinsurStdCfgMap = new HashMap<>(0);
        }

        for (Long insurTypeId : insurTypeIds) {
            if (needUpdateFromCfg) {
                // Rebuilds this type's column set from its configuration. A false result means the
                // type has no configuration, and its columns and rows have already been cleared,
                // so no reshaping is done.
                boolean isDataExist = updateFieldFromInsurTypeCfg(standardDimDTO, insurTypeId, isCreateNewData, sinsurStdCfgMap);
                if (!isDataExist) {
                    continue;
                }
            }
            // Makes sure a row list exists, so the types skipped below still end up with a row
            // list.
            List<LinkedHashMap<String, String>> itemValueForDetailInsurTypes = standardDimDTO.getValueMap().computeIfAbsent(insurTypeId, key -> new ArrayList<>(10));
            // Rows are re-projected only when existing data is kept and some rows exist. New data
            // or an empty table leaves the row list untouched.
            if (!(isCreateNewData || itemValueForDetailInsurTypes.isEmpty())) {
                //取出原表格字段
                LinkedHashSet<String> fieldForDetailInsurTypeLinkedSet = standardDimDTO.getFieldMap().computeIfAbsent(insurTypeId, key -> new LinkedHashSet<>(16));
                List<LinkedHashMap<String, String>> newItemValueForDetailInsurTypes = new ArrayList<>(itemValueForDetailInsurTypes.size());
                // storeLines caps the number of kept rows only when it is set and not larger than
                // the row count. For example, with 5 rows, storeLines 3 keeps the first 3, while
                // storeLines 8 or null keeps all 5.
                int maxSize = storeLines!=null && storeLines <= itemValueForDetailInsurTypes.size() ? storeLines : itemValueForDetailInsurTypes.size();
                assembleData(itemValueForDetailInsurTypes, fieldForDetailInsurTypeLinkedSet, newItemValueForDetailInsurTypes, maxSize);
                // The old row list is replaced, so rows past maxSize are dropped.
                standardDimDTO.getValueMap().put(insurTypeId, newItemValueForDetailInsurTypes);
            }
        }
        if (needUpdateFromCfg) {
            // Attributes are gathered for every configured item id collected above, plus the
            // standard dimension columns. putAll overwrites entries that have the same key.
            Map<String, LinkedHashMap<String, Object>> insurItemAttrLinkedMap = getFieldKeyAttrLinkedMap(allInsurItemIdSet, insurTypeIds, true);
            standardDimDTO.getNameMap().putAll(insurItemAttrLinkedMap);
        }
        return standardDimDTO;
    }

    /**
     * Copies the first maxSize rows, rebuilding each row with exactly the keys of the column set
     * and in that order. Old keys outside the set are dropped, and set keys missing from the old
     * row get null. For example, old row {it1:"5", it2:"6"} with columns [bt0_, it1, it3] becomes
     * {bt0_:null, it1:"5", it3:null}.
     */
    private static void assembleData(List<LinkedHashMap<String, String>> itemValueForDetailInsurTypes, LinkedHashSet<String> fieldForDetailInsurTypeLinkedSet, List<LinkedHashMap<String, String>> newItemValueForDetailInsurTypes, int maxSize) {
        for (int i = 0 ; i < maxSize ; i++) {
            LinkedHashMap<String, String> itemValueLinkedMap = itemValueForDetailInsurTypes.get(i);
            LinkedHashMap<String, String> newItemValueLinkedMap = new LinkedHashMap<>(itemValueLinkedMap.size());
            for (String fieldKey : fieldForDetailInsurTypeLinkedSet) {
                newItemValueLinkedMap.put(fieldKey, itemValueLinkedMap.get(fieldKey));
            }
            newItemValueForDetailInsurTypes.add(newItemValueLinkedMap);
        }
    }


    /**
     * Rebuilds one type's column set from its configured items and updates its flag. Returns true
     * when the type has a configuration and false otherwise.
     */
    private static boolean updateFieldFromInsurTypeCfg(StandardDimDTO standardDimDTO, Long insurTypeId, boolean isCreateNewData, Map<Long, Map<Long, String>> sinsurStdCfgMap) {
        //设置标准维度
        if (CollectionUtils.isEmpty(sinsurStdCfgMap)) {
            // A null or empty map is replaced so the lookup below gives null instead of failing.
            sinsurStdCfgMap = new HashMap<>(0);
        }
        Map<Long, String> sinsurStdCfgEntityLinkedMap = sinsurStdCfgMap.get(insurTypeId);
        // The row list must exist because the no-configuration branch clears it.
        standardDimDTO.getValueMap().computeIfAbsent(insurTypeId, key -> new ArrayList<>(10));
        LinkedHashSet<String> fieldForDetailInsurTypeLinkedSet = standardDimDTO.getFieldMap().computeIfAbsent(insurTypeId, key -> new LinkedHashSet<>(16));

        //点选的福利已删除时，处理逻辑。
        if (CollectionUtils.isEmpty(sinsurStdCfgEntityLinkedMap)) {
            //删除字段、数据
            fieldForDetailInsurTypeLinkedSet.clear();
            // With no configured items, the type's columns and rows are emptied and its flag is
            // reset to "0".
            standardDimDTO.getValueMap().get(insurTypeId).clear();
            standardDimDTO.getUseStdDimMap().put(insurTypeId, "0");
            return false;
        }

        LinkedHashSet<String> newFieldForDetailInsurTypeLinkedSet = new LinkedHashSet<>(16);
        // New data, or a type with no earlier columns, starts without dimension columns and with
        // the flag at "0".
        if (isCreateNewData || fieldForDetailInsurTypeLinkedSet.isEmpty()) {
            standardDimDTO.getUseStdDimMap().put(insurTypeId, "0");
        } else {
            // When existing data is kept and the flag is "1", whichever of bt0_ and bt1_ was
            // already present is carried over, ahead of the item columns.
            boolean isStdDim = "1".equals(standardDimDTO.getUseStdDimMap().get(insurTypeId));
            if (isStdDim) {
                if (fieldForDetailInsurTypeLinkedSet.contains("bt0_")) {
                    newFieldForDetailInsurTypeLinkedSet.add("bt0_");
                }
                if (fieldForDetailInsurTypeLinkedSet.contains("bt1_")) {
                    newFieldForDetailInsurTypeLinkedSet.add("bt1_");
                }
            }
        }

        String fieldKey = null;
        // 在明细字段中过滤出舍入方式字段，放到末尾显示
        LinkedHashSet<String> roundTypeLinkedSet = new LinkedHashSet<>(sinsurStdCfgEntityLinkedMap.size());
        for (Map.Entry<Long, String> sinsurStdCfgEntity : sinsurStdCfgEntityLinkedMap.entrySet()) {
            Long insurItemId = sinsurStdCfgEntity.getKey();
            //设置福利详情字段
            if ("1".equals(sinsurStdCfgEntity.getValue())) {
                fieldKey = "rt" + insurItemId;
                roundTypeLinkedSet.add(fieldKey);
            } else {
                fieldKey = "it" + insurItemId;
                newFieldForDetailInsurTypeLinkedSet.add(fieldKey);
            }
        }
        // Rounding columns go after all item columns, even though the configuration map already
        // orders them last.
        newFieldForDetailInsurTypeLinkedSet.addAll(roundTypeLinkedSet);
        standardDimDTO.getFieldMap().put(insurTypeId, newFieldForDetailInsurTypeLinkedSet);
        // The replaced set object is emptied after the new one is stored; fieldMap no longer
        // refers to it.
        fieldForDetailInsurTypeLinkedSet.clear();
        return true;
    }

    /**
     * 福利标准丰富配置，获取保险类别明细。
     * @param insurTypeIds  保险类别ids
     * @param allInsurItemIdSet 所有福利Ids
     * @param isItem 取出Key, 是福利or属性；
     * @param tmpInsurTypeIdAndCfgIdLinkedMap
     * @param tmpInsurTypeAndAttrAndItemTable
     * @return
     */
    public static Map<Long, Map<Long, String>> getSInsurStdCfgMap(Collection<Long> insurTypeIds, Collection<Long> allInsurItemIdSet, boolean isItem,
        Map<Long, DynamicObject> tmpInsurTypeIdAndCfgIdLinkedMap, HashBasedTable<Long, Long, Long> tmpInsurTypeAndAttrAndItemTable) {
        // With no ids nothing is queried and an empty map comes back.
        if (insurTypeIds.isEmpty()) {
            return new LinkedHashMap<>(0);
        }
        Map<Long, Map<Long, String>> sinsurStdCfgMap = new LinkedHashMap<>(insurTypeIds.size());
        // Loads the standard configuration records for the given types. Each record's entry rows
        // list that type's items.
        DynamicObject[] sinsurStdCfgDyArr = SocInsuranceStandardHelper.queryInsurItemInfo(insurTypeIds, null);
        for (DynamicObject sinsurStdCfgDy : sinsurStdCfgDyArr) {
            long insurTypeId = sinsurStdCfgDy.getLong("insurtype.id");
            // The optional out map gets each type's configuration record. A later record for the
            // same type overwrites an earlier one.
            if (tmpInsurTypeIdAndCfgIdLinkedMap != null) {
                tmpInsurTypeIdAndCfgIdLinkedMap.put(insurTypeId, sinsurStdCfgDy);
            }
            DynamicObjectCollection resultEntryEntity = sinsurStdCfgDy.getDynamicObjectCollection("rentryentity");
            Map<Long, String> sinsurStdCfgEntityLinkedMap = new LinkedHashMap<>(resultEntryEntity.size());
            // 用于将舍入方式的字段放到末尾
            Map<Long, String> sinsurStdCfgWithRoundTypeEntityLinkedMap = new LinkedHashMap<>(resultEntryEntity.size());
            for (DynamicObject resultEntry : resultEntryEntity) {
                // The optional collection gets every item id, with or without rounding and
                // whatever isItem is.
                if (allInsurItemIdSet != null) {
                    allInsurItemIdSet.add(resultEntry.getLong("insuritem.id"));
                }
                String isUseRoundType = resultEntry.getString("isuseroundtype");
                // isuseroundtype "1" sends the entry to the round-type map; any other value,
                // including null, sends it to the main map. The flag string becomes the stored
                // value.
                Map<Long, String> tmpMap = "1".equals(isUseRoundType) ? sinsurStdCfgWithRoundTypeEntityLinkedMap : sinsurStdCfgEntityLinkedMap;
                // isItem chooses the key: the item id, or the item's insurance type attribute id.
                // With attribute keys, two items that share an attribute share one entry, and the
                // later item's flag wins.
                if (isItem) {
                    //取出福利 id（insuritem)
                    tmpMap.put(resultEntry.getLong("insuritem.id"), isUseRoundType);
                } else {
                    //取出属性 id！（insurancetypeattr)！！
                    DynamicObject insurItemDy = resultEntry.getDynamicObject("insuritem");
                    // Rows without an item object add nothing to the attribute-keyed map or to the
                    // table.
                    if (!HRObjectUtils.isEmpty(insurItemDy)) {
                        tmpMap.put(insurItemDy.getLong("insurancetypeattr.id"), isUseRoundType);
                    }

                    // The optional table records type, attribute and item. A repeated
                    // type-and-attribute pair keeps the last item id.
                    if (tmpInsurTypeAndAttrAndItemTable != null && !HRObjectUtils.isEmpty(insurItemDy)) {
                        //保险类别Id + 福利属性Id + 福利项Id
                        tmpInsurTypeAndAttrAndItemTable.put(insurTypeId, insurItemDy.getLong("insurancetypeattr.id"), resultEntry.getLong("insuritem.id"));
                    }
                }
            }
            // Appends the round-type entries after the others. For example, rows [A round, B, C
            // round] give the order {B, A, C}.
            sinsurStdCfgEntityLinkedMap.putAll(sinsurStdCfgWithRoundTypeEntityLinkedMap);
            //获取保险类型Id和福利配置Id
            sinsurStdCfgMap.put(insurTypeId, sinsurStdCfgEntityLinkedMap);
        }

        return sinsurStdCfgMap;
    }

    public static Map<Long, Map<Long, String>> getSInsurStdCfgMap(Collection<Long> insurTypeIds, Collection<Long> allInsurItemIdSet, boolean isItem) {
        // Overload that fills neither the record map nor the type-attribute-item table.
        return getSInsurStdCfgMap(insurTypeIds, allInsurItemIdSet, isItem, null, null);
    }

    /**
     * 获取在结果表中的保险福利明细信息
     * @param stdEntityEntity 结果表
     * @return
     */
    public StandardDimDTO getInsurTypeInfoInResultLinkedMap(DynamicObjectCollection stdEntityEntity, boolean submitOrAuditOrHis) {

        // Starts from a fresh DTO, so nothing cached is merged in.
        StandardDimDTO standardDimDTO = StandardDimDTO.updateInstance(null);
        // No saved entries gives an empty DTO, with no queries and an empty nameMap.
        if (stdEntityEntity.isEmpty()) {
            return standardDimDTO;
        }

        // One saved entry per insurance type, in entry order. A later entry with the same type
        // replaces an earlier one.
        Map<Long, DynamicObject> insurTypeDyLinkedMap = new LinkedHashMap<>(stdEntityEntity.size());
        for (DynamicObject stdEntity : stdEntityEntity) {
            insurTypeDyLinkedMap.put(stdEntity.getLong("insurtype.id"), stdEntity);
        }

        // Outside submit, audit and history views, a type is kept only if
        // queryDefaultInsurTypeInfo returns it and queryResultCoverInsurType does not. Removing
        // from keySet removes those entries from the map.
        if (!submitOrAuditOrHis) {
            List<DynamicObject> insurTypeDys = SocInsuranceStandardHelper.queryDefaultInsurTypeInfo(new QFilter("id", "in", insurTypeDyLinkedMap.keySet()), true);
            Set<Long> enableAndSubmitInsurTypeIdSet = insurTypeDys.stream().map(insurTypeDy -> insurTypeDy.getLong("id")).collect(Collectors.toSet());
            Set<Long> resultCoverInsurTypeIds = SocInsuranceStandardHelper.queryResultCoverInsurType(enableAndSubmitInsurTypeIdSet);
            enableAndSubmitInsurTypeIdSet.removeAll(resultCoverInsurTypeIds);
            insurTypeDyLinkedMap.keySet().retainAll(enableAndSubmitInsurTypeIdSet);
        }
        //获取福利明细
        Set<Long> allInsurItemIdSet = new HashSet<>(16);
        for (Map.Entry<Long, DynamicObject> insurTypeDyEntityLinkedMap : insurTypeDyLinkedMap.entrySet()) {
            Long insurTypeId = insurTypeDyEntityLinkedMap.getKey();
            List<LinkedHashMap<String, String>> itemValueForDetailInsurTypeLinkedMaps = standardDimDTO.getValueMap().computeIfAbsent(insurTypeId, key -> new ArrayList<>(10));
            DynamicObject insurTypeEntry = insurTypeDyEntityLinkedMap.getValue();

            //设置表格字段
            DynamicObjectCollection subEntryEntity = insurTypeEntry.getDynamicObjectCollection("subentryentity");
            //用于保存标准维度，一个明细行对应的多个属性值集合，放到list中。
            Map<String, List<DynamicObject>> stdDimMap = new LinkedHashMap<>(16);
            // 遍历集合，将子分录的属性按登记维度和人员类型分组
            for (DynamicObject itemAttrDy : subEntryEntity) {
                // Sub-entries are grouped by "registerTypeId,categoryId", and each group becomes
                // one table row. For example, (7,0,item 11), (7,0,item 12) and (8,0,item 11) give
                // the two rows "7,0" and "8,0".
                long registerTypeId = itemAttrDy.getLong("registertype.id");
                long categoryId = itemAttrDy.getLong("category.id");
                StringJoiner keyOfOneLine = new StringJoiner(",");
                keyOfOneLine.add(String.valueOf(registerTypeId));
                keyOfOneLine.add(String.valueOf(categoryId));
                List<DynamicObject> itemInfoDyList = stdDimMap.computeIfAbsent(keyOfOneLine.toString(), key -> new ArrayList<>(10));
                itemInfoDyList.add(itemAttrDy);
            }

            // Turns each group into a row and adds every item id it meets to allInsurItemIdSet for
            // the attribute lookup.
            assembleMultiRowData(allInsurItemIdSet, itemValueForDetailInsurTypeLinkedMaps, stdDimMap);
            // The saved boolean becomes the string flag "1" or "0" used throughout the DTO.
            standardDimDTO.getUseStdDimMap().put(insurTypeId, insurTypeEntry.getBoolean("isstddim") ? "1" : "0");

            // The column set is copied from the first row's keys. Rows whose groups hold other
            // items keep their own keys, which are not added here.
            LinkedHashSet<String> fieldKeyForDetailInsurTypeLinkedSet = standardDimDTO.getFieldMap().computeIfAbsent(insurTypeId, key -> new LinkedHashSet<>(16));
            if (itemValueForDetailInsurTypeLinkedMaps.size() > 0) {
                fieldKeyForDetailInsurTypeLinkedSet.addAll(itemValueForDetailInsurTypeLinkedMaps.get(0).keySet());
            }
        }
        // The attribute map covers only the types still kept after filtering, plus the standard
        // dimension columns, and it replaces any nameMap already there.
        Map<String, LinkedHashMap<String, Object>> insurItemAttrLinkedMap = getFieldKeyAttrLinkedMap(allInsurItemIdSet, insurTypeDyLinkedMap.keySet(), true);
        standardDimDTO.setNameMap(insurItemAttrLinkedMap);
        return standardDimDTO;
    }

    /**
     * Turns each dimension group into one row map and appends it to the row list.
     */
    private void assembleMultiRowData(Set<Long> allInsurItemIdSet, List<LinkedHashMap<String, String>> itemValueForDetailInsurTypeLinkedMaps, Map<String, List<DynamicObject>> stdDimMap) {
        for (Map.Entry<String, List<DynamicObject>> stdDimLinkedEntry : stdDimMap.entrySet()) {
            LinkedHashMap<String, String> itemValueInfoLinkedMap = new LinkedHashMap<>(16);
            //舍入方式字段放到整行末尾展示
            LinkedHashMap<String, String> roundTypeValueLinkedMap = new LinkedHashMap<>(16);
            //处理登记维度和人员类型
            String keyOfOneLine = stdDimLinkedEntry.getKey();
            // An id of 0 means the dimension is not set, so that bt column is left out. Key "7,0"
            // gives {bt0_:"7"}.
            String[] stdDimKeyArr = keyOfOneLine.split(",");
            if (!stdDimKeyArr[0].equals("0")) {
                itemValueInfoLinkedMap.put("bt0_", stdDimKeyArr[0]);
            }
            if (!stdDimKeyArr[1].equals("0")) {
                itemValueInfoLinkedMap.put("bt1_", stdDimKeyArr[1]);
            }

            List<DynamicObject> itemAttrDyList = stdDimLinkedEntry.getValue();
            for (DynamicObject itemAttrDy : itemAttrDyList) {
                // Every item id is recorded, whether it becomes an "it" or an "rt" column.
                allInsurItemIdSet.add(itemAttrDy.getLong("insuritem.id"));
                String roundTypeValue = itemAttrDy.getString("roundtype");
                //单独处理舍入方式字段。
                if (!HRStringUtils.isEmpty(roundTypeValue)) {
                    String roundTypeFieldKey = "rt" + itemAttrDy.getString("insuritem.id");
                    roundTypeValueLinkedMap.put(roundTypeFieldKey, roundTypeValue);
                    continue;
                }
                String insurItemFieldKey = "it" + itemAttrDy.getString("insuritem.id");
                // Other sub-entries become "it" columns holding itemvalue. Repeated items in one
                // group keep the last value.
                itemValueInfoLinkedMap.put(insurItemFieldKey, itemAttrDy.getString("itemvalue"));
            }
            // Rounding columns are appended after the item columns in each row.
            itemValueInfoLinkedMap.putAll(roundTypeValueLinkedMap);
            itemValueForDetailInsurTypeLinkedMaps.add(itemValueInfoLinkedMap);
        }
    }

    /**
     * 在保存时将内存中的数据插入到结果表
     * @param standardDimDTO
     * @param stdEntityEntity
     * @return
     */
    public List<String> insertCacheDataIntoResultEntityWhenSave(StandardDimDTO standardDimDTO, DynamicObjectCollection stdEntityEntity) {

        // A null DTO is normalized first, so an empty fieldMap can be reported instead of failing.
        standardDimDTO = StandardDimDTO.updateInstance(standardDimDTO);
        if (standardDimDTO.getFieldMap().isEmpty()) {
            // No insurance types at all gives a single error, and the entries are left unchanged.
            return Collections.singletonList(SocInsuranceErrInfoEnum.INSUR_STD_TABLE_IS_NULL.getErrInfo());
        }

        // Configuration record ids per type, stored on each entry as sinsurstdcfg.
        Map<Long, Long> insurTypeIdAndCfgIdMap = getInsurTypeIdAndCfgIdMap(standardDimDTO.getFieldMap().keySet());

        //保险标准的数据
        LinkedHashMap<Long, List<LinkedHashMap<String, String>>> insurTypeInfoInResultLinkedMap = standardDimDTO.getValueMap();
        //用于获取错误的保险类别。
        Map<Long, List<String>> errorInsurTypeLinkedMap = new LinkedHashMap<>(insurTypeInfoInResultLinkedMap.size());
        // Existing entries are cleared before rebuilding. Types that fail checkField get no entry,
        // yet the others are still written even when errors are returned.
        stdEntityEntity.clear();
        // The number only advances for entries actually written, so seq stays contiguous, such as
        // 1, 2, 3 when the second of four types fails.
        int entrySeq = 1;
        for (Map.Entry<Long, List<LinkedHashMap<String, String>>> insurTypeInfoInResultLinkedEntry : insurTypeInfoInResultLinkedMap.entrySet()) {
            Long insurTypeId = insurTypeInfoInResultLinkedEntry.getKey();
            List<LinkedHashMap<String, String>> detailInsurTypeInfoInResultLinkedMap = insurTypeInfoInResultLinkedEntry.getValue();

            //检查保险明细是否有效,是＞否的校验等
            List<String> errMsgs = checkField(standardDimDTO, insurTypeId);
            // Failing types are gathered with their messages and formatted by name after the loop.
            if (errMsgs.size() > 0) {
                errorInsurTypeLinkedMap.put(insurTypeId, errMsgs);
                continue;
            }
            DynamicObject mainEntity = stdEntityEntity.addNew();
            //序号  主键id 保险类别id
            mainEntity.set("seq", entrySeq++);
            mainEntity.set("insurtype", insurTypeId);
            mainEntity.set("isstddim", standardDimDTO.getUseStdDimMap().get(insurTypeId));
            // A configuration id of 0 is stored as null. A type with no configuration also gives
            // null, because get returns null.
            mainEntity.set("sinsurstdcfg", Long.valueOf(0).equals(insurTypeIdAndCfgIdMap.get(insurTypeId)) ? null : insurTypeIdAndCfgIdMap.get(insurTypeId));

            //判断是否是标准维度
            LinkedHashSet<String> fieldSet = standardDimDTO.getFieldMap().get(insurTypeId);
            // stddim lists the dimension columns present: both give "0,1", only bt0_ gives "0",
            // only bt1_ gives ",1", and none gives null.
            String stdDim = fieldSet.contains("bt0_") ? "0" : "";
            stdDim += fieldSet.contains("bt1_") ? ",1" : "";
            mainEntity.set("stddim", stdDim.length() > 0 ? stdDim : null);

            //设置表格字段
            DynamicObjectCollection subEntryEntity = mainEntity.getDynamicObjectCollection("subentryentity");
            subEntryEntity.clear();

            // The counter is passed by value, so sub-entry numbering restarts at 1 for each entry
            // and runs on across that entry's rows.
            int subEntrySeq = 1;

            // 封装数据
            validateAndSetValue(detailInsurTypeInfoInResultLinkedMap, subEntryEntity, subEntrySeq);
        }


        // Type names are loaded only for failing types. A duplicate id keeps the first name.
        if (!errorInsurTypeLinkedMap.isEmpty()) {
            List<DynamicObject> insurTypeInfoDyColl = SocInsuranceStandardHelper.queryDefaultInsurTypeInfo(new QFilter("id", "in", errorInsurTypeLinkedMap.keySet()), false);
            // foeach方法重复key
            Map<Long, String> insurTypeIdAndName = insurTypeInfoDyColl.stream()
                    .collect(Collectors.toMap(insurTypeInfoDy -> insurTypeInfoDy.getLong("id"), insurTypeInfoDy -> insurTypeInfoDy.getString("name"), (oldVal, newVal) -> oldVal));
            List<String> errList = new ArrayList<>(errorInsurTypeLinkedMap.size());
            for (Map.Entry<Long, List<String>> errorInsurTypeLinkedEntry : errorInsurTypeLinkedMap.entrySet()) {
                String insurTypeName = insurTypeIdAndName.get(errorInsurTypeLinkedEntry.getKey());
                errorInsurTypeLinkedEntry.getValue().forEach(errInfo -> {
                    // Each stored message is a MessageFormat pattern given the type name as its
                    // only argument. A type whose name was not found passes null.
                    errList.add(MessageFormat.format(errInfo, insurTypeName));
                });
            }
            // Returns every message for every failing type. Success is signalled by an empty list.
            return errList;
        }
        return new ArrayList<>(0);

    }

    /**
     * Expands each row into one sub-entry per "it" or "rt" column. Each sub-entry carries the
     * row's register type and category, or null when that column is absent or empty.
     */
    private void validateAndSetValue(List<LinkedHashMap<String, String>> detailInsurTypeInfoInResultLinkedMap, DynamicObjectCollection subEntryEntity, int subEntrySeq) {
        for (LinkedHashMap<String, String> itemValueLinkedMap : detailInsurTypeInfoInResultLinkedMap) {
            String registerTypeIdStr = itemValueLinkedMap.get("bt0_");
            // Dimension values are parsed as longs, so a non-numeric stored id throws
            // NumberFormatException.
            Long registerTypeId = HRStringUtils.isEmpty(registerTypeIdStr) ? null : Long.parseLong(registerTypeIdStr);
            String categoryIdStr = itemValueLinkedMap.get("bt1_");
            Long categoryId = HRStringUtils.isEmpty(categoryIdStr) ? null : Long.parseLong(categoryIdStr);

            for (Map.Entry<String, String> detailItemValueLinkedEntry : itemValueLinkedMap.entrySet()) {
                String detailKey = detailItemValueLinkedEntry.getKey();
                // The test checks for a substring, not a prefix. bt0_ and bt1_ contain neither
                // "it" nor "rt", so dimension columns add no sub-entry.
                if (detailKey.contains("it")) {
                    DynamicObject subEntity = subEntryEntity.addNew();
                    subEntity.set("seq", subEntrySeq++);
                    subEntity.set("registertype", registerTypeId);
                    subEntity.set("category", categoryId);
                    // The item id is the text after the prefix, so "it123" gives 123.
                    Long insurItemId = Long.parseLong(detailKey.substring("it".length()));
                    subEntity.set("insuritem", insurItemId);
                    subEntity.set("itemvalue", detailItemValueLinkedEntry.getValue());
                } else if (detailKey.contains("rt")) {
                    //设置舍入方式
                    DynamicObject subEntity = subEntryEntity.addNew();
                    subEntity.set("seq", subEntrySeq++);
                    subEntity.set("registertype", registerTypeId);
                    subEntity.set("category", categoryId);
                    Long insurItemId = Long.parseLong(detailKey.substring("rt".length()));
                    subEntity.set("insuritem", insurItemId);
                    // A rounding sub-entry stores roundtype and leaves itemvalue unset.
                    subEntity.set("roundtype", itemValueLinkedMap.get("rt" + insurItemId));
                }
            }
        }
    }

    /**
     * Pairs top and bottom pay-base items for employee and company. Only nameMap keys that form an
     * "it" column of the given row are checked, and each is matched by its attribute number. At
     * most two DTOs come back, one per party.
     */
    private static Collection<PayBaseDTO> getPayBaseDTOSet(Map<String, LinkedHashMap<String, Object>> nameMap, Set<String> itemIdKeySet) {
        Map<PayBaseDTO.PayBaseTypeEnum, PayBaseDTO> payBaseDTOHashMap = new HashMap<>(2);

        for (Map.Entry<String, LinkedHashMap<String, Object>> linkedHashMapEntry : nameMap.entrySet()) {
            if (itemIdKeySet.contains("it" + linkedHashMapEntry.getKey())) {
                if (InsurTypeAttrEnum.PAY_BASE_TOP_OF_EMPLOYEE.getNumber().equals(linkedHashMapEntry.getValue().get("insurancetypeattr.number"))) {
                    // computeIfAbsent lets the top and bottom items of the same party fill one
                    // shared DTO in either order. A second item with the same attribute replaces
                    // the earlier id.
                    PayBaseDTO payBaseDTO = payBaseDTOHashMap.computeIfAbsent(PayBaseDTO.PayBaseTypeEnum.PAY_BASE_OF_EMPLOYEE_ENUM, key -> new PayBaseDTO());
                    payBaseDTO.setPayBaseTypeEnum(PayBaseDTO.PayBaseTypeEnum.PAY_BASE_OF_EMPLOYEE_ENUM);
                    payBaseDTO.setPayBasedTopInsurItemId(linkedHashMapEntry.getKey());
                } else if (InsurTypeAttrEnum.PAY_BASE_BOTTOM_OF_EMPLOYEE.getNumber().equals(linkedHashMapEntry.getValue().get("insurancetypeattr.number"))) {
                    PayBaseDTO payBaseDTO = payBaseDTOHashMap.computeIfAbsent(PayBaseDTO.PayBaseTypeEnum.PAY_BASE_OF_EMPLOYEE_ENUM, key -> new PayBaseDTO());
                    payBaseDTO.setPayBaseTypeEnum(PayBaseDTO.PayBaseTypeEnum.PAY_BASE_OF_EMPLOYEE_ENUM);
                    payBaseDTO.setPayBasedBottomInsurItemId(linkedHashMapEntry.getKey());
                } else if (InsurTypeAttrEnum.PAY_BASE_TOP_OF_COMPANY.getNumber().equals(linkedHashMapEntry.getValue().get("insurancetypeattr.number"))) {
                    PayBaseDTO payBaseDTO = payBaseDTOHashMap.computeIfAbsent(PayBaseDTO.PayBaseTypeEnum.PAY_BASE_OF_COMPANY_ENUM, key -> new PayBaseDTO());
                    payBaseDTO.setPayBaseTypeEnum(PayBaseDTO.PayBaseTypeEnum.PAY_BASE_OF_COMPANY_ENUM);
                    payBaseDTO.setPayBasedTopInsurItemId(linkedHashMapEntry.getKey());
                } else if (InsurTypeAttrEnum.PAY_BASE_BOTTOM_OF_COMPANY.getNumber().equals(linkedHashMapEntry.getValue().get("insurancetypeattr.number"))) {
                    PayBaseDTO payBaseDTO = payBaseDTOHashMap.computeIfAbsent(PayBaseDTO.PayBaseTypeEnum.PAY_BASE_OF_COMPANY_ENUM, key -> new PayBaseDTO());
                    payBaseDTO.setPayBaseTypeEnum(PayBaseDTO.PayBaseTypeEnum.PAY_BASE_OF_COMPANY_ENUM);
                    payBaseDTO.setPayBasedBottomInsurItemId(linkedHashMapEntry.getKey());
                }
            }
        }
        // Results are ordered by the enum's declaration order, as enums compare by ordinal, so the
        // result order doesn't depend on the HashMap.
        return payBaseDTOHashMap.keySet().stream().sorted().map(payBaseDTOHashMap::get).collect(Collectors.toList());
    }


    public static Map<Long, Long> getInsurTypeIdAndCfgIdMap(Collection<Long> insurTypeIds) {
        //获取标准配置
        DynamicObject[] sinsurStdCfgDyArr = SocInsuranceStandardHelper.queryInsurItemInfo(insurTypeIds, null);
        // Maps each insurance type to its configuration record id. When a type has several
        // records, the first one returned wins.
        return Arrays.stream(sinsurStdCfgDyArr)
                .collect(Collectors.toMap(sinsurStdCfgDy -> sinsurStdCfgDy.getLong("insurtype.id"), sinsurStdCfgDy -> sinsurStdCfgDy.getLong("id"), (oldVal, newVal) -> oldVal));

    }


    /**
     * 检查福利标准必填福利是否填写、上下限的校验。
     * @param standardDimDTO
     * @param insurTypeId
     * @return
     */
    private static List<String> checkField(StandardDimDTO standardDimDTO, Long insurTypeId) {
        //判断是否是标准维度
        boolean isStdDim = "1".equals(standardDimDTO.getUseStdDimMap().get(insurTypeId));
        // The flag "1" with neither dimension column present is an error of its own, and no
        // further checks run.
        LinkedHashSet<String> detailFieldInResultLinkedSet = standardDimDTO.getFieldMap().get(insurTypeId);
        if (isStdDim && !detailFieldInResultLinkedSet.contains("bt0_") && !detailFieldInResultLinkedSet.contains("bt1_")) {
            return Collections.singletonList(SocInsuranceErrInfoEnum.EXISTS_STD_DIM_IS_NULL.getErrInfo());
        }

        //设置详细的表格值
        List<LinkedHashMap<String, String>> itemValueMaps = standardDimDTO.getValueMap().get(insurTypeId);
        // A type with no rows, or no row list, fails as an empty standard.
        if (itemValueMaps == null || itemValueMaps.isEmpty()) {
            return Collections.singletonList(SocInsuranceErrInfoEnum.EXISTS_INSUR_STD_IS_NULL.getErrInfo());
        }
        // The pay-base pairs are worked out once, from the first row's columns.
        Collection<PayBaseDTO> payBaseDTOs = getPayBaseDTOSet(standardDimDTO.getNameMap(), itemValueMaps.get(0).keySet());
        //检核单元格
        for (LinkedHashMap<String, String> itemValueMap : itemValueMaps) {
            // Any empty cell ends the check with one empty-standard error, even if earlier rows
            // passed.
            if (itemValueMap.values().stream().anyMatch(HRStringUtils::isEmpty)) {
                return Collections.singletonList(SocInsuranceErrInfoEnum.EXISTS_INSUR_STD_IS_NULL.getErrInfo());
            }

            //上底数比较
            ArrayList<String> errMsgs = new ArrayList<>(10);
            for (PayBaseDTO payBaseDTO : payBaseDTOs) {
                // Only pairs whose needChecked is true are compared, so a pair missing its top or
                // bottom item can be skipped there.
                if (payBaseDTO.needChecked()) {
                    // Cells are parsed as BigDecimal, so non-numeric text throws. Bottom "3000"
                    // and top "2500" give compareTo 1, which adds that party's error.
                    BigDecimal bottomVal = new BigDecimal(itemValueMap.get("it" + payBaseDTO.getPayBasedBottomInsurItemId()));
                    BigDecimal topVal = new BigDecimal(itemValueMap.get("it" + payBaseDTO.getPayBasedTopInsurItemId()));
                    if (bottomVal.compareTo(topVal) > 0) {
                        String errMsg = payBaseDTO.getPayBaseTypeEnum() == PayBaseDTO.PayBaseTypeEnum.PAY_BASE_OF_EMPLOYEE_ENUM ?
                                SocInsuranceErrInfoEnum.SOC_INSURANCE_STD_BASE_PAY_OF_EMPLOYEE_WRONG.getErrInfo() :
                                SocInsuranceErrInfoEnum.SOC_INSURANCE_STD_BASE_PAY_OF_COMPANY_WRONG.getErrInfo();
                        errMsgs.add(errMsg);
                    }
                }
            }
            // The first row with a bottom above its top returns its messages, and later rows are
            // not checked.
            if (errMsgs.size() > 0) {
                return errMsgs;
            }
        }
        return new ArrayList<>(0);
    }

    /**
     * 获取字段属性Map
     * @param allInsurItemIdSet
     * @return
     */
    public static Map<String, LinkedHashMap<String, Object>> getFieldKeyAttrLinkedMap(Set<Long> allInsurItemIdSet, Collection<Long> insurTypeIds, boolean needStdDim) {
        //获取保险类别明细
        List<DynamicObject> insurTypeInfoColl = SocInsuranceStandardHelper.queryDefaultInsurTypeInfo(new QFilter("id", "in", insurTypeIds), false);
        /*
         * 先获取保险类别的精度，金额类型则取该值。
         * 非金额类型则取配置保存的精度
         */
        Map<Long, Integer> insurTypeIdAndCurrencyMap = insurTypeInfoColl
                .stream()
                .collect(Collectors.toMap(insurTypeDy -> insurTypeDy.getLong("id"), insurTypeDy -> insurTypeDy.getInt("currency.amtprecision"), (oldVal, newVal) -> oldVal));


        //获取字段的key
        DynamicObjectCollection insurItemInfoDyColl = SocInsuranceStandardHelper.queryInsurItemInfoById(allInsurItemIdSet, null);
        // Keyed by item id as a string, which matches the text after "it" or "rt" in column keys.
        Map<String, LinkedHashMap<String, Object>> insurItemAttrLinkedMap = new LinkedHashMap<>(insurItemInfoDyColl.size());
        for (DynamicObject insurItemInfoDy : insurItemInfoDyColl) {
            // computeIfAbsent makes repeated item rows update one attribute map rather than add a
            // second one.
            Map<String, Object> attrMap = insurItemAttrLinkedMap.computeIfAbsent(insurItemInfoDy.getString("id"), key -> new LinkedHashMap<>(16));
            attrMap.put("insurancetypeattr.name", insurItemInfoDy.getString("insurancetypeattr.name"));
            attrMap.put("insurancetypeattr.number", insurItemInfoDy.getString("insurancetypeattr.number"));
            attrMap.put("insurancetypeattr.id", insurItemInfoDy.getString("insurancetypeattr.id"));
            attrMap.put("datatype.id", insurItemInfoDy.getLong("datatype.id"));
            // Amount items take the currency precision of their insurance type (found through
            // "group"), or 0 when that type was not among those queried. Other data types use
            // their own configured scale.
            if (SitDataTypeEnum.AMOUNT.getId() == insurItemInfoDy.getLong("datatype.id")) {
                attrMap.put("dataprecision.scale", insurTypeIdAndCurrencyMap.getOrDefault(insurItemInfoDy.getLong("group"), 0));
            } else {
                attrMap.put("dataprecision.scale", insurItemInfoDy.getInt("dataprecision.scale"));
            }
        }
        /*
         * 获取登记维度和人员类型的形式。
         */
        if (needStdDim) {
            // The dimension column attributes are added last and overwrite any item entry with the
            // same key.
            Map<String, LinkedHashMap<String, Object>> stdDimAttrLinkedMap = SocInsuranceStandardHelper.queryStdDimAttrLinkedMap();
            insurItemAttrLinkedMap.putAll(stdDimAttrLinkedMap);
        }
        return insurItemAttrLinkedMap;
    }

    public static StandardDimDTO getStandardDimDTOFromCache(String pageId) {
        // Each page has its own cache region, named from a fixed prefix plus the page id, and the
        // DTO sits under the fixed key inside it.
        IHRAppCache appCache = HRAppCache.get("insur_type_cache_key"+pageId);
        StandardDimDTO standardDimDTO = appCache.get("insur_type_cache_key", StandardDimDTO.class);
        // When nothing is cached, the null result goes to updateInstance, the same call this class
        // uses to make an empty DTO.
        return StandardDimDTO.updateInstance(standardDimDTO);
    }

    /**
     * 按已存在的保险类别更新标准维度数据并写入缓存
     * @param existInsurTypeIds
     * @param standardDimDTO
     */
    public static void updateStandardDimDTO(List<Long> existInsurTypeIds, StandardDimDTO standardDimDTO, String pageId) {

        // Keeps only the listed types, in list order, in fieldMap and valueMap. A listed type with
        // no data gets null values. useStdDimMap and nameMap keep all their entries.
        LinkedHashMap<Long, LinkedHashSet<String>> fieldMap = standardDimDTO.getFieldMap();
        LinkedHashMap<Long, List<LinkedHashMap<String, String>>> valueMap = standardDimDTO.getValueMap();
        LinkedHashMap<Long, LinkedHashSet<String>> newFieldMap = new LinkedHashMap<>(fieldMap.size());
        LinkedHashMap<Long, List<LinkedHashMap<String, String>>> newValueMap = new LinkedHashMap<>(valueMap.size());
        for (Long insurTypeId : existInsurTypeIds) {
            newFieldMap.put(insurTypeId, fieldMap.get(insurTypeId));
            newValueMap.put(insurTypeId, valueMap.get(insurTypeId));
        }
        standardDimDTO.setFieldMap(newFieldMap);
        standardDimDTO.setValueMap(newValueMap);
        //缓存标准维度数据
        IHRAppCache appCache = HRAppCache.get("insur_type_cache_key"+pageId);
        // The trimmed DTO replaces whatever the page's cache held.
        appCache.put("insur_type_cache_key", standardDimDTO);
    }

    public static DetailStandardDimDTO getDetailStandardDimDTO(String pageId, Long insurTypeId) {
        StandardDimDTO standardDimDTO = getStandardDimDTOFromCache(pageId);

        DetailStandardDimDTO detailStandardDimDTO = new DetailStandardDimDTO();
        // The detail view gets one type's columns, rows and flag, plus the whole shared nameMap.
        detailStandardDimDTO.setFieldSet(standardDimDTO.getFieldMap().get(insurTypeId));
        detailStandardDimDTO.setValueMaps(standardDimDTO.getValueMap().get(insurTypeId));
        detailStandardDimDTO.setNameMap(standardDimDTO.getNameMap());
        detailStandardDimDTO.setUseStdDim(standardDimDTO.getUseStdDimMap().get(insurTypeId));
        return DetailStandardDimDTO.updateInstance(detailStandardDimDTO);
    }

    public static void updateDetailDataToUpLevelCache(Long insurTypeId, String parentPageId, DetailStandardDimDTO detailStandardDimDTO) {
        // With a null type id nothing is read or written.
        if (insurTypeId != null) {
            StandardDimDTO standardDimDTO = getStandardDimDTOFromCache(parentPageId);
            standardDimDTO = StandardDimDTO.updateInstance(standardDimDTO);
            // The detail's rows, columns and flag replace the parent's entries for this type, and
            // the result is written to the parent page's cache.
            standardDimDTO.getValueMap().put(insurTypeId, detailStandardDimDTO.getValueMaps());
            standardDimDTO.getFieldMap().put(insurTypeId, detailStandardDimDTO.getFieldSet());
            standardDimDTO.getUseStdDimMap().put(insurTypeId, detailStandardDimDTO.getUseStdDim());
            //缓存标准维度数据
            IHRAppCache appCache = HRAppCache.get("insur_type_cache_key"+parentPageId);
            appCache.put("insur_type_cache_key", standardDimDTO);
        }
    }

    public static void updateStandardDimDTOCache(String parentPageId) {
        StandardDimDTO standardDimDTO = getStandardDimDTOFromCache(parentPageId);
        if (!standardDimDTO.getFieldMap().isEmpty()) {
            // Trims each cached type's rows to its current column set without reading
            // configuration. Nothing here writes the DTO back to the cache.
            updateInsurTypeInfoCache(standardDimDTO.getFieldMap().keySet(), standardDimDTO, false, false, null);
        }
    }

    public static List<ValueMapItem> getRoundTypeItemList() {
        // The rounding choices are the combo items of roundtype on the subentryentity sub-entry of
        // sitbs_sinsurstd, read from metadata and not from data rows.
        MainEntityType mainType = EntityMetadataCache.getDataEntityType("sitbs_sinsurstd");
        SubEntryType subEntryType = (SubEntryType) mainType.getAllEntities().get("subentryentity");
        ComboProp roundTypeProp = (ComboProp) subEntryType.getProperties().get("roundtype");
        return roundTypeProp.getComboItems();
    }

    /**
     *   获取保险类别属性和标准fieldKey的BiMap
     */
    public static BiMap<String, InsurTypeAttrEntity> getInsurTypeAttrFieldKeyAndEntityMap() {
        // fieldKey 和保险类别属性Id的BiMap
        BiMap<Long, String> insurTypeAttrIdAndFieldKeyMap = SocInsuranceStandardService.getInsurTypeAttrIdAndFieldKeyMap();
        // Only attributes that have a field key are loaded, and each is paired with that key.
        List<DynamicObject> insurancePropDys = SocInsuranceStandardHelper.queryInsurPropBy(insurTypeAttrIdAndFieldKeyMap.keySet());

        //属性和fieldKey的BiMap
        BiMap<String, InsurTypeAttrEntity> insurTypeAttrFieldKeyAndEntityMap = HashBiMap.create(insurancePropDys.size());

        for (DynamicObject insurancePropDy : insurancePropDys) {
            InsurTypeAttrEntity insurTypeAttrEntity = new InsurTypeAttrEntity(
                    insurancePropDy.getLong("id"),
                    insurancePropDy.getString("number"),
                    insurancePropDy.getString("name"));
            String fieldKey = insurTypeAttrIdAndFieldKeyMap.get(insurTypeAttrEntity.getId());
            // Attributes with no mapped key are skipped, so the result's keys are exactly the
            // mapped field keys that were loaded.
            if (fieldKey != null) {
                insurTypeAttrEntity.setFieldKey(fieldKey);
                insurTypeAttrFieldKeyAndEntityMap.put(fieldKey, insurTypeAttrEntity);
            }
        }

        return insurTypeAttrFieldKeyAndEntityMap;
    }

    /**
     * 获取insurTypeAttrId和记录标识的fieldKey的映射关系
     */
    private static BiMap<Long, String> getInsurTypeAttrIdAndFieldKeyMap() {
        BiMap<Long, String> insurTypeAttrIdAndFieldKeyMap = HashBiMap.create(16);

        //从标准配置获取映射信息
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_insurfieldcfg");
        // The mapping comes from a single configuration record whose id is a fixed constant.
        QFilter filter = new QFilter("id", "=", SInsuranceConstants.CFG_FIELD_STD_ID);
        DynamicObject cfgDy = helper.loadDynamicObject(filter.toArray());

        if (cfgDy != null) {
            for (DynamicObject entry : cfgDy.getDynamicObjectCollection("entryentity")) {
                String cfgField = entry.getString("cfgfield");
                //通过fieldKey，和Id建立映射关系时最好使用BiMap类型，防止数据错乱。
                long insurTypeAttrId = entry.getLong("insurancetypeattr.id");

                // A row is added only when its field is non-empty, its attribute id is not 0, and
                // neither the attribute nor the trimmed field is mapped yet. The first mapping
                // wins, and this check also stops HashBiMap.put from throwing on a repeated value.
                boolean isNeedAdd = HRStringUtils.isNotEmpty(cfgField)
                        && insurTypeAttrId != 0
                        && !insurTypeAttrIdAndFieldKeyMap.containsKey(insurTypeAttrId)
                        && !insurTypeAttrIdAndFieldKeyMap.containsValue(cfgField.trim());

                if (isNeedAdd) {
                    insurTypeAttrIdAndFieldKeyMap.put(insurTypeAttrId, cfgField.trim());
                }
            }
        }

        // 当不存在映射关系时，使用默认迭代参数。
        if (insurTypeAttrIdAndFieldKeyMap.isEmpty()) {
            // The defaults are used when the record is missing or none of its rows qualify.
            insurTypeAttrIdAndFieldKeyMap = getDefaultInsurTypeAttrIdAndFieldKeyMap();
        }

        //得到数据字典的配置字段
        MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType("sitbs_sinsurstdmd");
        // Walks the metadata from stdentryentity to its subentryentity to get the real sub-entry
        // field names.
        @SuppressWarnings("rawtypes") IDataEntityProperty stdEntryProp = dataEntityType.getProperties().get("stdentryentity");
        if (stdEntryProp != null) {
            @SuppressWarnings("rawtypes") IDataEntityProperty subEntryProp = ((EntryProp) stdEntryProp).getDynamicCollectionItemPropertyType().getProperties().get("subentryentity");
            DataEntityPropertyCollection properties = ((SubEntryProp) subEntryProp).getDynamicCollectionItemPropertyType().getProperties();
            if (properties != null) {
                // Drops every mapping whose field key is not a property of that sub-entry, the
                // defaults included. Removing through values() removes the whole entry.
                insurTypeAttrIdAndFieldKeyMap.values().removeIf(fieldKey -> !properties.containsKey(fieldKey));
            }
        }

        return insurTypeAttrIdAndFieldKeyMap;
    }

    public static BiMap<Long, String> getDefaultInsurTypeAttrIdAndFieldKeyMap() {
        // Fourteen fixed pairs covering base, proportion, fixed amount, base limits, payment and
        // compensation, each for employee and company.
        BiMap<Long, String> insurTypeAttrIdAndFieldKeyMap = HashBiMap.create(16);
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_BASE_OF_EMPLOYEE.getId(), "paybaseofemployee");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_BASE_OF_COMPANY.getId(), "paybaseofcompany");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_PROPORTION_OF_EMPLOYEE.getId(), "payproportionofemployee");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_PROPORTION_OF_COMPANY.getId(), "payproportionofcompany");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_FIXED_OF_EMPLOYEE.getId(), "payfixedofemployee");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_FIXED_OF_COMPANY.getId(), "payfixedofcompany");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_BASE_TOP_OF_EMPLOYEE.getId(), "paybasetopofemployee");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_BASE_BOTTOM_OF_EMPLOYEE.getId(), "paybasebottomofemployee");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_BASE_TOP_OF_COMPANY.getId(), "paybasetopofcompany");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_BASE_BOTTOM_OF_COMPANY.getId(), "paybasebottomofcompany");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_AMOUNT_OF_EMPLOYEE.getId(), "payamountofemployee");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.PAY_AMOUNT_OF_COMPANY.getId(), "payamountofcompany");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.COMP_AMOUNT_OF_EMPLOYEE.getId(), "compamountofemployee");
        insurTypeAttrIdAndFieldKeyMap.put(InsurTypeAttrEnum.COMP_AMOUNT_OF_COMPANY.getId(), "compamountofcompany");
        return insurTypeAttrIdAndFieldKeyMap;
    }
}
