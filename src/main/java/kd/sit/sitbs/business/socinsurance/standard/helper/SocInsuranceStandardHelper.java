/*
 * Static queries behind the social-insurance standard pages, run through HRBaseServiceHelper. They
 * read welfare types, standard configs, insurance items, base-type names, pending standard
 * versions and insurance properties. Enable and audited conditions come from
 * SInsuranceCommonService.getAuditAndEnableQFilter, and history-model conditions come from
 * BaseDataHisHelper. The two config queries share isValid to decide which result entries count:
 * queryInsurItemInfo drops configs without any valid entry, while queryResultCoverInsurType
 * reports the insurance types whose configs have none.
 */
package kd.sit.sitbs.business.socinsurance.standard.helper;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.constants.newhismodel.EnumHisDataVersionStatus;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbp.common.enums.DataStatusEnum;
import kd.sit.sitbs.business.socinsurance.constants.SInsuranceConstants;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;
import kd.sit.sitbs.business.socinsurance.standard.constants.SocInsuranceStandardConstants;

/**
 * 社保标准相关的工具方法
 *
 */
public class SocInsuranceStandardHelper {

    /**
     * 私有化构造方法
     */
    private SocInsuranceStandardHelper() {
    }

    /**
     * 查询默认保险配置信息
     * 
     * @param filter 过滤条件
     * @param enableAndAudit 是否过滤审核和启用状态
     * @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
     * 
     */
    public static List<DynamicObject> queryDefaultInsurTypeInfo(QFilter filter, boolean enableAndAudit) {
        // A null filter yields an empty list and no query. Otherwise, when enableAndAudit is true,
        // the audit-and-enable conditions are added to the caller's filter object itself, so the
        // caller sees them afterwards.
        if (filter == null) {
            return new ArrayList<>(0);
        }

        // 查询参数
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_welfaretype");
        if (enableAndAudit) {
            QFilter auditAndEnableQFilter = SInsuranceCommonService.getAuditAndEnableQFilter();
            filter.and(auditAndEnableQFilter);
        }
        // Selects only id, name, number and the currency's amtprecision, sorted by number
        // ascending.
        return helper.queryOriginalCollection("id, name, number, currency.amtprecision",
            filter.toArray(), "number asc");
    }

    /**
     * 查询指定险种对应的保险项目
     * 
     * @param insurTypeIds 险种IDs
     * @param countryId 当前国家地区
     * @return kd.bos.dataentity.entity.DynamicObject[]
     *
     */
    public static DynamicObject[] queryInsurItemInfo(Collection<Long> insurTypeIds, Long countryId) {
        // Loads full config objects, including their rentryentity entries, for the given insurance
        // types in one country, then trims them.
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstdcfg");
        QFilter filter = new QFilter("insurtype", "in", insurTypeIds);
        filter.and(SInsuranceCommonService.getAuditAndEnableQFilter());
        // 保险标准配置为新历史模型，只取生效数据
        filter.and(new QFilter("datastatus", "=", EnumHisDataVersionStatus.EFFECTING.getStatus()));
        BaseDataHisHelper.addHisCurrFilter(filter);
        // 社保标准配置 默认使用国家地区id:1000001
        countryId = countryId == null ? SInsuranceConstants.COUNTRY_ID_CHINA : countryId;
        filter.and("country", "=", countryId);
        DynamicObject[] cfgDyArr = helper.loadDynamicObjectArray(filter.toArray());
        // A null or empty load result is returned as it is. Otherwise, invalid entries are removed
        // from each config's own rentryentity collection, and a config left with no entries is
        // dropped. For example, entries with isuseroundtype 1, with 0 and datasrc T, and with 0
        // and another datasrc keep the first two. A config whose entries are all like the third
        // disappears.
        if (cfgDyArr != null && cfgDyArr.length > 0) {
            List<DynamicObject> cfgDys = Lists.newArrayList(cfgDyArr);
            Iterator<DynamicObject> iterator = cfgDys.iterator();
            while (iterator.hasNext()) {
                DynamicObject cfgDy = iterator.next();
                // 判断结果分录
                DynamicObjectCollection resultEntityEntry = cfgDy.getDynamicObjectCollection("rentryentity");
                Iterator<DynamicObject> resultIt = resultEntityEntry.iterator();
                while (resultIt.hasNext()) {
                    DynamicObject resultEntity = resultIt.next();
                    if (isValid(resultEntity)) {
                        continue;
                    }
                    resultIt.remove();
                }
                if (resultEntityEntry.isEmpty()) {
                    iterator.remove();
                }
            }
            // The array is rebuilt from the trimmed list, so it can be shorter than what the load
            // returned.
            cfgDyArr = cfgDys.toArray(new DynamicObject[0]);
        }
        return cfgDyArr;
    }

    /**
     * 根据保险项目ids查询当前国家地区的保险项目, 结果不过滤状态
     * 
     * @param insurItemIds
     * @param countryId
     * @return kd.bos.dataentity.entity.DynamicObjectCollection
     *
     */
    public static DynamicObjectCollection queryInsurItemInfoById(Collection<Long> insurItemIds, Long countryId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_insuranceitem");
        QFilter filter = new QFilter("id", "in", insurItemIds);
        // 只取当前国家地区保险项目
        long currCountryId = countryId == null ? SInsuranceConstants.COUNTRY_ID_CHINA : countryId;
        filter.and("country.id", "=", currCountryId);

        String selectFields =
            "id, group,insurancetypeattr.id,insurancetypeattr.name,insurancetypeattr.number,datatype.id,datatype.number,"
                + "dataprecision.id,dataprecision.number,dataprecision.scale";
        return helper.queryOriginalCollection(selectFields, filter.toArray());
    }

    /**
     * 查询各基数类型下启用的数据名称
     * 
     * @return java.util.Map<java.lang.String, java.util.LinkedHashMap<java.lang.String, java.lang.Object>> key
     *         为基数类型字段前缀
     *
     */
    public static Map<String, LinkedHashMap<String, Object>> queryStdDimAttrLinkedMap() {
        // The outer map keeps insertion order, so bt0_ precedes bt1_ as in DEFAULT_BASE_TYPES.
        // Each inner map holds enabled rows as id string to name, ordered by id ascending.
        Map<String, LinkedHashMap<String, Object>> stdDimAttrLinkedMap = new LinkedHashMap<>(16);

        for (String baseType : SocInsuranceStandardConstants.DEFAULT_BASE_TYPES) {
            String entityName;
            // Base type 1 reads hbss_category, and any other code, here 0, reads
            // sitbs_registertype.
            if ("1".equals(baseType)) {
                entityName = "hbss_category";
            } else {
                entityName = "sitbs_registertype";
            }
            String fieldKey = SocInsuranceStandardConstants.LABLE_BASE_TYPE + baseType + '_';
            Map<String, Object> baseTypeNamLinkedMap =
                stdDimAttrLinkedMap.computeIfAbsent(fieldKey, key -> new LinkedHashMap<>(16));
            HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
            QFilter filter = new QFilter("enable", "=", "1");
            DynamicObjectCollection baseTypeDyColl = helper.queryOriginalCollection("id, name", filter.toArray(), "id asc");
            baseTypeDyColl
                .forEach(baseTypeDy -> baseTypeNamLinkedMap.put(baseTypeDy.getString("id"), baseTypeDy.getString("name")));
        }
        return stdDimAttrLinkedMap;
    }

    /**
     * 根据实体查询数据信息
     * 
     * @param entityName 实体名称
     * @param filter 过滤条件
     * @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
     *
     */
    public static List<DynamicObject> queryInfoByEntityName(String entityName, QFilter filter) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityName);
        // filter must not be null, since toArray is called on it. The loaded array is wrapped as a
        // fixed-size list.
        return Arrays.asList(helper.loadDynamicObjectArray(filter.toArray()));
    }

    /**
     * 查询存在待生效版本的社保标准
     *
     * @param insurStdBoIdSet 社保标准BoId
     * @return 标准BoId
     */
    public static Set<Long> queryFeatureBoId(Collection<Long> insurStdBoIdSet) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_sinsurstd");
        // Matches versions of the given standards that are not current and whose data status is
        // DataStatusEnum.TO_EFFECT. The set collapses duplicates when one standard has several
        // such versions.
        QFilter filter = new QFilter("boid", "in", insurStdBoIdSet);
        filter.and("iscurrentversion", "=", "0");
        filter.and("datastatus", "in", DataStatusEnum.TO_EFFECT.getCode());
        DynamicObjectCollection stdDys = helper.queryOriginalCollection("boid", filter.toArray());
        return stdDys.stream().map(stdDy -> stdDy.getLong("boid")).collect(Collectors.toSet());
    }

    /**
     * 获取默认失效日期
     * 
     * @return java.util.Date
     *
     */
    public static Date getDefaultBsled() {
        // Starts from the current time and overwrites the year, month, day, hour, minute and
        // second, giving a fixed end date at midnight for callers that need a default bsled.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2999);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * 查询保险属性
     * 
     * @param pkIds ID
     * @return java.util.List<kd.bos.dataentity.entity.DynamicObject>
     *
     */
    public static List<DynamicObject> queryInsurPropBy(Collection<Long> pkIds) {
        // Null or empty ids return an immutable empty list without a query. A null load result is
        // also turned into an empty list.
        if (CollectionUtils.isEmpty(pkIds)) {
            return Collections.emptyList();
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_insuranceprop");
        DynamicObject[] insurancePropDys = helper.loadDynamicObjectArray(new QFilter("id", "in", pkIds).toArray());
        return Optional.ofNullable(insurancePropDys).map(Arrays::asList).orElseGet(Collections::emptyList);
    }

    /**
     * 查询没有生效计算结果分录的保险类型
     * 
     * @param insurTypeIds 指定保险类型
     * @return java.util.Set<java.lang.Long> 没有生效结果分录的险种
     * 
     */
    public static Set<Long> queryResultCoverInsurType(Collection<Long> insurTypeIds) {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("sitbs_sinsurstdcfg");
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
        // A null or empty insurTypeIds drops the type restriction. All enabled, audited configs
        // with data status 1 that pass BaseDataHisHelper.addHisVerFilter are then checked.
        if (insurTypeIds != null && insurTypeIds.size() > 0) {
            filter.and(new QFilter("insurtype.id", "in", insurTypeIds));
        }
        BaseDataHisHelper.addHisVerFilter(filter);
        filter.and("datastatus", "=", "1");
        DynamicObject[] cfgDys = helper.loadDynamicObjectArray(filter.toArray());
        if (cfgDys == null || cfgDys.length == 0) {
            return Collections.emptySet();
        }

        // A type goes into the set when any of its configs has no valid entry. For example, a
        // config whose entries all have isuseroundtype 0 and a datasrc other than T counts, and so
        // does a config with no entries at all.
        Set<Long> resultCoverInsurTypeIds = new HashSet<>(cfgDys.length);
        // 收集没有生效结果分录的险种
        for (DynamicObject cfgDy : cfgDys) {
            long insurTypeId = cfgDy.getLong("insurtype.id");
            DynamicObjectCollection resultEntityEntry = cfgDy.getDynamicObjectCollection("rentryentity");
            int validSize = 0;
            for (DynamicObject resultEntity : resultEntityEntry) {
                if (isValid(resultEntity)) {
                    validSize++;
                }
            }
            if (validSize == 0) {
                resultCoverInsurTypeIds.add(insurTypeId);
            }
        }
        return resultCoverInsurTypeIds;
    }

    /**
     * 判断结果分录是否是生效的
     * 
     * @param resultEntity 计算规则结果分录对象
     * @return 是否是生效的结果
     */
    private static boolean isValid(DynamicObject resultEntity) {
        // The literals are the receivers of equals, so a null isuseroundtype or datasrc just fails
        // that side of the check instead of throwing.
        return "1".equals(resultEntity.getString("isuseroundtype"))
            || "T".equals(resultEntity.getString("datasrc"));
    }

}
