/*
 * Static queries over base calculation formulas through the shared sitbs_sinsurformula helper.
 * Some methods match on the row id and others on boid with the current-version flag; callers
 * combine getQFilterByIdAndInsuranceItem with getFormulaInfo to load formula rows.
 */
package kd.sit.sitbs.business.socinsurance.formula.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbs.business.socinsurance.formula.constants.SInsurBaseCalFormulaConstants;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * 基数计算公式helper
 */
public class SInsurBaseCalFormulaHelper {

    /**
     * 禁止新建实例
     */
    private SInsurBaseCalFormulaHelper() {}

    /**
     * 获取公式id与公式对应结果项目id的映射
     *
     * @param formulaIds 公式id
     * @return map key=“公式id” value="公式对应结果项目id"
     */
    public static Map<Long, Long> getFormulaAndRefItemMap(Collection<Long> formulaIds) {
        // 参数检查
        if (formulaIds == null || formulaIds.isEmpty()) {
            // Empty input returns at once without querying.
            return new LinkedHashMap<>(0);
        }
        // 根据公式id获取公式对应结果项目
        QFilter filter = new QFilter("id", "in", formulaIds);
        // Only the id and result item id are read.
        List<DynamicObject> formulaDys = SInsurBaseCalFormulaConstants.SINSUR_FORMULA_HELPER.queryOriginalCollection("id,resultitem.id", filter.toArray());
        if (formulaDys == null) {
            return new HashMap<>(0);
        }
        // 获得map：key="公式id"，value="公式对应结果项目id"
        return formulaDys.stream().collect(Collectors.toMap(formulaDy -> formulaDy.getLong("id"), formulaDy -> formulaDy.getLong("resultitem.id"),
            (oldVal, newVal) -> oldVal, LinkedHashMap::new));
    }

    /**
     * 判断给定时间是否存在指定id、指定险种且处于生效状态的基数公式
     * @param calFormulaId 公式id
     * @param sinsurItemId 本次险种
     * @param bsed 给定时间
     * @return true 存在 false 不存在
     */
    public static boolean isCalFormulaExists(long calFormulaId, long sinsurItemId, Date bsed) {
        // Matches a single row id, not boid, and also requires that the formula's result item is
        // the given insurance item and that it is audited, enabled and valid at bsed.
        QFilter filter = new QFilter("id", QCP.equals, calFormulaId);
        filter.and("resultitem", QCP.equals, sinsurItemId);
        filter.and(SInsuranceCommonService.getAuditEnableValidBsedQFilter(bsed));
        return SInsurBaseCalFormulaConstants.SINSUR_FORMULA_HELPER.isExists(filter);
    }

    /**
     * 获得通过id和险种项目id进行过滤的q过滤条件对象
     * @param calFormulaIds 公式id
     * @param insuranceItemIds 险种项目id
     * @return 过滤对象
     */
    public static QFilter getQFilterByIdAndInsuranceItem(Collection<Long> calFormulaIds, Collection<Long> insuranceItemIds){
        // Matches on boid, so any version of a formula is found, then narrows to the current
        // version that is audited and enabled.
        QFilter filter = new QFilter("boid", "in", calFormulaIds);
        filter.and("resultitem", "in", insuranceItemIds);
        filter.and(SInsuranceCommonService.getAuditAndEnableQFilter());
        filter.and("iscurrentversion", "=", Boolean.TRUE);
        return filter;
    }


    /**
     * 获得计算公式数据对象
     * @param filter 公式查询条件
     * @return 有效计算公式信息数据对象的集合
     */
    public static List<DynamicObject> getFormulaInfo(QFilter filter) {
        // A null filter yields an empty list instead of an unrestricted query.
        if (filter == null) {
            return new ArrayList<>(0);
        }
        // The fields read here are what callers such as the formula service expect to find on each
        // row, including boid.
        List<DynamicObject> formulaDys = SInsurBaseCalFormulaConstants.SINSUR_FORMULA_HELPER.queryOriginalCollection("boid,id,bsed,createorg.id,resultitem.id,firstbsed", filter.toArray());
        if (formulaDys == null) {
            return new ArrayList<>(0);
        }
        return formulaDys;
    }
}
