/*
 * Builds query filters and validation results for social-insurance standard configuration records.
 * getCommonQFilter narrows the insurance types or insurance items offered for one record.
 * getErrorInfoList reports detail entries that lack a calculation rule.
 * getRepetitiveExtendedDataEntity flags records whose country and insurance type pair is already
 * held by another record, either in the same batch or already stored. The instance holds no state,
 * so one instance can serve any number of calls.
 */
package kd.sit.sitbs.business.socinsurance.standardcfg.service;

import com.google.common.collect.HashBasedTable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.business.history.BaseDataHisHelper;
import kd.sit.sitbs.business.socinsurance.errinfo.SocInsuranceErrInfoEnum;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;
import kd.sit.sitbs.business.socinsurance.standardcfg.helper.SocInsuranceStandardCfgHelper;

/**
 * 社保福利基准档案服务类
 */
public class SocInsuranceStandardCfgService {

    /**
     * Instances are created only through createInstance, which returns a new instance on each
     * call.
     */
    private SocInsuranceStandardCfgService() {
    }

    public static SocInsuranceStandardCfgService createInstance() {
        return new SocInsuranceStandardCfgService();
    }

    /**
     * 返回 保险类别 和 保险项目 基础资料列表中的通用过滤条件
     *
     * @param dataEntity 标准档案
     * @param customKey  自定义参数 保险类别/保险项目
     * @return 过滤条件
     */
    public QFilter getCommonQFilter(DynamicObject dataEntity, String customKey) {
        // The audited-and-enabled filter is the base for both list kinds. Any other customKey gets
        // only this base plus the country condition at the end.
        QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();

        if ("sitbs_welfaretype".equals(customKey)) {
            HRBaseServiceHelper helper = HRBaseServiceHelper.create("sitbs_sinsurstdcfg");
            QFilter cfgFilter = SInsuranceCommonService.getAuditAndEnableQFilter();
            // The history filter is added only to cfgFilter, which selects configurations already
            // using a type. It does not go into the filter that is returned.
            BaseDataHisHelper.addHisCurrFilter(cfgFilter);
            List<DynamicObject> cfgDys = helper.queryOriginalCollection("insurtype.id", cfgFilter.toArray());
            // Collects the insurance type ids that matching configurations already use, treating a
            // null result as none. If configurations use types 10 and 11, the returned filter
            // offers every type except those two. An empty set adds no condition.
            Set<Long> insurTypeIds = cfgDys != null ? cfgDys.stream().map(cfgDy -> cfgDy.getLong("insurtype.id")).collect(Collectors.toSet()) : Collections.emptySet();
            if (!insurTypeIds.isEmpty()) {
                filter.and("id", "not in", insurTypeIds);
            }
        } else if ("sitbs_insuranceitem".equals(customKey)) {
            // Insurance items are limited to those whose group is this record's insurance type, so
            // the type must be set before the item list is filtered.
            filter.and("group", "in", dataEntity.getLong("insurtype.id"));
        }
        // The country condition applies to every customKey, so dataEntity must not be null even
        // when the insurance type list is being filtered.
        filter.and("country", "=", dataEntity.getLong("country.id"));
        return filter;
    }

    /**
     * 获取所有错误提示信息
     *
     * @param resultEntryEntity 明细结果列表
     * @return 所有错误提示信息
     */
    public List<String> getErrorInfoList(DynamicObjectCollection resultEntryEntity) {
        // A null or empty collection yields an empty, modifiable list rather than null.
        if (CollectionUtils.isEmpty(resultEntryEntity)) {
            return new ArrayList<>(0);
        }
        List<String> errInfoList = new ArrayList<>(10);
        for (DynamicObject resultEntry : resultEntryEntity) {
            // Only entries with datasrc "C" need a calculation rule; entries with any other source
            // are never reported. For an entry with seq 3 and an empty calrule, MessageFormat puts
            // 3 into the enum's message template.
            if ("C".equals(resultEntry.getString("datasrc"))
                    && HRStringUtils.isEmpty(resultEntry.getString("calrule"))) {
                Integer seq = resultEntry.getInt("seq");
                String errorInfo = MessageFormat.format(SocInsuranceErrInfoEnum.STANDARD_CFG_CAL_RULE.getErrInfo(), seq);
                errInfoList.add(errorInfo);
            }
        }
        return errInfoList;
    }

    /**
     * 校验重复的数据
     *
     * @param dataEntities 数据集合
     */
    public Map<ExtendedDataEntity, String> getRepetitiveExtendedDataEntity(ExtendedDataEntity[] dataEntities) {
        // 校验数据中的重复性
        HashBasedTable<Long, Long, String> countryInsurTypeAndExEntityMap = HashBasedTable.create();
        // First pass covers only records with status "C" and keeps the first name seen for each
        // country and insurance type pair. A later record in the same batch with the same pair
        // does not replace that name.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject cfgInfoDy = dataEntity.getDataEntity();
            if (!"C".equals(cfgInfoDy.getString("status"))) {
                continue;
            }
            long countryId = cfgInfoDy.getLong("country.id");
            long insurTypeId = cfgInfoDy.getLong("insurtype.id");
            if (countryInsurTypeAndExEntityMap.get(countryId, insurTypeId) == null) {
                countryInsurTypeAndExEntityMap.put(countryId, insurTypeId, cfgInfoDy.getString("name"));
            }
        }

        // 查询已存在的相同数据进行校验
        if (!countryInsurTypeAndExEntityMap.isEmpty()) {
            // Stored records that match the collected pairs overwrite the batch names, so an
            // existing record takes precedence over the first record in the batch.
            List<DynamicObject> insurCfgDys = SocInsuranceStandardCfgHelper.queryRepetitiveExtendedDataEntity(countryInsurTypeAndExEntityMap);
            for (DynamicObject insurCfgDy : insurCfgDys) {
                long countryId = insurCfgDy.getLong("country.id");
                long insurTypeId = insurCfgDy.getLong("insurtype.id");
                countryInsurTypeAndExEntityMap.put(countryId, insurTypeId, insurCfgDy.getString("name"));
            }
        }

        // 构造错误map
        Map<ExtendedDataEntity, String> errExtendedDataEntityMap = new LinkedHashMap<>(dataEntities.length);
        if (!countryInsurTypeAndExEntityMap.isEmpty()) {
            // Every record is checked against the name held for its pair, whatever its status. A
            // record is flagged only when a name exists and differs from its own. Example: batch
            // records A and B share pair (1, 2) and nothing is stored, so the table holds A and
            // only B is flagged. If a stored record X also has that pair, A and B are both
            // flagged.
            for (ExtendedDataEntity dataEntity : dataEntities) {
                DynamicObject insurCfgDy = dataEntity.getDataEntity();
                String currInsurCfgName = insurCfgDy.getString("name");
                long countryId = insurCfgDy.getLong("country.id");
                long insurTypeId = insurCfgDy.getLong("insurtype.id");
                String storeInsurCfgName = countryInsurTypeAndExEntityMap.get(countryId, insurTypeId);
                if (storeInsurCfgName != null && !HRStringUtils.equals(currInsurCfgName, storeInsurCfgName)) {
                    String errInfo = SocInsuranceErrInfoEnum.ENABLE_INSUR_CFG_REPETITIVE.getErrInfo(insurCfgDy.getString("insurtype.name"), storeInsurCfgName);
                    errExtendedDataEntityMap.put(dataEntity, errInfo);
                }
            }
        }

        // The map keeps the order of dataEntities and is empty when nothing conflicts.
        return errExtendedDataEntityMap;
    }
}
