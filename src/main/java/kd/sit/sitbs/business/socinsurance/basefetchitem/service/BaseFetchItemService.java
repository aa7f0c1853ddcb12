/*
 * Reads base fetch configuration records and indexes their name, number and id by the base fetch
 * item each record belongs to.
 */
package kd.sit.sitbs.business.socinsurance.basefetchitem.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * Description: 基数取数项目服务
 */
public class BaseFetchItemService {
    private static final Log log = LogFactory.getLog(BaseFetchItemService.class);

    private BaseFetchItemService() {
    }

    public static BaseFetchItemService createInstance() {
        return new BaseFetchItemService();
    }
    /**
     * 根据记录状态过滤出基数取数配置
     *
     * @param bsFetchItemIds 基数取数项目id集合
     * @param status         记录状态:0-不过滤,其他-审核通过
     * @return 基数取数项目id与基数取数配置名称、编码、id的映射
     */
    public static Map<Long, Map<String, String>> getBaseFetchCfgInfoByStatus(List<Long> bsFetchItemIds, int status) {
        HRBaseServiceHelper helper = HRBaseServiceHelper.create("hsbs_sinsbsfetchcfg");
        QFilter filter;
        // Status 0 uses an always-true condition, so every configuration is read and
        // bsFetchItemIds is ignored.
        if (0 == status) {
            filter = new QFilter("1", "=", 1);
        } else {
            // 审核通过
            filter = new QFilter("basefetchitem", "in", bsFetchItemIds);
            // Other statuses keep only the current versions of the listed items' configurations
            // that pass the shared audited-and-enabled filter.
            filter.and(SInsuranceCommonService.getAuditAndEnableQFilter());
            filter.and("iscurrentversion", "=", Boolean.TRUE);
        }
        DynamicObjectCollection cfgDys =
                helper.queryOriginalCollection("id,name,number,basefetchitem", filter.toArray());
        // No rows gives an empty, mutable map, never null.
        if (cfgDys == null || cfgDys.isEmpty()) {
            return new HashMap<>(0);
        }
        Map<Long, Map<String, String>> cfgInfoMap = new HashMap<>(cfgDys.size());
        for (DynamicObject cfgDy : cfgDys) {
            Map<String, String> cfgInfo = new HashMap<>(4);
            cfgInfo.put("name", cfgDy.getString("name"));
            cfgInfo.put("number", cfgDy.getString("number"));
            // The id entry is written only for a nonzero id, so callers must expect that key to be
            // absent.
            if (cfgDy.getLong("id") != 0) {
                cfgInfo.put("id", cfgDy.getString("id"));
            }
            // An item with several configurations keeps only the last one read.
            cfgInfoMap.put(cfgDy.getLong("basefetchitem"), cfgInfo);
        }
        return cfgInfoMap;
    }

}
