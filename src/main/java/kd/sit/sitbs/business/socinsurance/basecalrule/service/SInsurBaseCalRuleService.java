/*
 * Builds the query filters and lookups behind the base-formula and base-mutual-call rule form,
 * whose entry rows pick either insurance items or base calculation formulas. getCommonQFilter
 * picks the source filter by entity number, reading country, creating org and effective date from
 * the header, and then drops ids already in the entry rows. getSelectedInsuranceArr reuses the
 * same filter without that exclusion, so it keeps only the selected ids that are still valid. The
 * remaining methods wrap formula and insurance-item helpers, and getFormulaAndRefItemMap leaves
 * each insurance item with one formula.
 */
package kd.sit.sitbs.business.socinsurance.basecalrule.service;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.sit.sitbs.business.socinsurance.basecalrule.helper.SInsurBaseCalRuleHelper;
import kd.sit.sitbs.business.socinsurance.formula.helper.SInsurBaseCalFormulaHelper;
import kd.sit.sitbs.business.socinsurance.formula.service.SInsurBaseCalFormulaService;
import kd.sit.sitbs.business.socinsurance.insuranceitem.helper.SInsurItemHelper;

/**
 * 社保基数公式&基数互调规则-服务
 */
public class SInsurBaseCalRuleService {
    private SInsurBaseCalRuleService() {
    }

    /**
     * Each call returns a new instance, and the service holds no fields, so any instance behaves
     * the same.
     */
    public static SInsurBaseCalRuleService createInstance() {
        return new SInsurBaseCalRuleService();
    }

    /**
     * 获取参保项目、社保基数公式的共用过滤条件
     *
     * @param dataEntity 数据实体
     * @param entityNumber 实体标识
     * @return QFilter
     */
    public QFilter getCommonQFilter(DynamicObject dataEntity, String entityNumber) {
        return getCommonQFilter(dataEntity, entityNumber, true);
    }

    private QFilter getCommonQFilter(DynamicObject dataEntity, String entityNumber, boolean excludeSelected) {
        // Starts from a condition that no row satisfies, so a null or unknown entity number yields
        // a filter that matches nothing.
        QFilter filter = new QFilter("1", "!=", 1);
        if (entityNumber == null) {
            return filter;
        }
        switch (entityNumber) {
            case "sitbs_insuranceitem":
                filter = SInsurItemHelper.getValidPayBaseQFilter(dataEntity.getLong("country.id"));
                break;
            case "sitbs_sinsurformula":
                filter = SInsurBaseCalFormulaService.createInstance().getQFilterForBaseRule(dataEntity.getLong("country.id"),
                        entityNumber, dataEntity.getLong("createorg.id"), dataEntity.getDate("bsed"));
                break;
            default:
                filter.and("1", "!=", 1);
                break;
        }
        // 表体已经存在的项目过滤掉
        String fieldKey = getFieldKey(entityNumber);
        List<Long> insuranceIds =
                dataEntity.getDynamicObjectCollection("entryentity").stream().map(dyObj -> dyObj.getLong(fieldKey)).collect(Collectors.toList());
        // The public overload passes true, which hides choices already made; an empty entry list
        // adds no not-in clause.
        if (excludeSelected && insuranceIds.size() > 0) {
            filter = filter.and("id", "not in", insuranceIds);
        }
        return filter;
    }

    public String getFieldKey(String entityNumber) {
        // Any other value, including null, maps to the formula column.
        return "sitbs_insuranceitem".equals(entityNumber) ? "insuritem.id" : "calformula.id";
    }

    /**
     * 获取已选中的参保项目/社保基数公式id
     *
     * @param dataEntity 实体数据
     * @param entityNumber 实体编码
     * @param fieldKey 表体参保项目/社保基数公式字段
     * @return 已选中的参保项目/社保基数公式id
     */
    public Object[] getSelectedInsuranceArr(DynamicObject dataEntity, String entityNumber, String fieldKey) {
        if (dataEntity == null || CollectionUtils.isEmpty(dataEntity.getDynamicObjectCollection("entryentity"))) {
            return new Object[0];
        }
        DynamicObjectCollection entryEntity = dataEntity.getDynamicObjectCollection("entryentity");
        List<Long> insuranceIds = entryEntity.stream().map(dyObj -> dyObj.getLong(fieldKey)).collect(Collectors.toList());
        // Passes false so the selected ids are not excluded, then narrows the valid-source filter
        // to those ids; the result keeps only the selected ids that still pass the validity rules.
        QFilter filter = getCommonQFilter(dataEntity, entityNumber, false);
        filter.and("id", "in", insuranceIds);
        return SInsurBaseCalRuleHelper.getValidInsuranceIdArr(entityNumber, filter);
    }

    /**
     * 判断社保基数公式是否无效
     * @param dataEntity 数据实体
     * @param rowIndex 分录行号
     * @return 是否无效
     */
    public boolean isCalFormulaInvalid(DynamicObject dataEntity, int rowIndex) {
        if (dataEntity == null) {
            return true;
        }
        DynamicObjectCollection entryEntity = dataEntity.getDynamicObjectCollection("entryentity");
        // A row index past the end counts as invalid instead of raising an error.
        if (entryEntity.size() <= rowIndex) {
            return true;
        }
        DynamicObject entityDy = entryEntity.get(rowIndex);
        long calFormulaId = entityDy.getLong("calformula.id");
        long sinsurItemId = entityDy.getLong("insuritem.id");
        Date bsed = dataEntity.getDate("bsed");
        // A row with no formula or item picked, or a header with no effective date, cannot be
        // checked and is treated as invalid.
        if (calFormulaId == 0 || sinsurItemId == 0 || bsed == null) {
            return true;
        }
        return !SInsurBaseCalFormulaHelper.isCalFormulaExists(calFormulaId, sinsurItemId, bsed);
    }


    /**
     * <pre>
     * 获取公式与其公式的生效参保项目的映射关系。
     * 注意当生效参保项目绑定了多个公式的情况，只能让最后一个公式当生效公式。
     * </pre>
     *
     * @param formulaIds 公式id集合
     * @return Map<Long, Long>公式与其对应的生效项目的映射关系
     */
    public Map<Long, Long> getFormulaAndRefItemMap(Collection<Long> formulaIds) {
        Map<Long, Long> formulaAndRefItemMap = SInsurBaseCalFormulaHelper.getFormulaAndRefItemMap(formulaIds);
        Map<Long, Long> resultMap = new LinkedHashMap<>(formulaAndRefItemMap.size());
        // Walks the helper's entries in their iteration order, so when several formulas point to
        // one item, the last one met wins; for example, F1→I1, F2→I2, F3→I1 gives F2→I2, F3→I1.
        for (Map.Entry<Long, Long> entry :formulaAndRefItemMap.entrySet()) {
            // Formulas without an effective item are left out of the result.
            if (entry.getValue() == null) {
                continue;
            }
            if (resultMap.containsValue(entry.getValue())) {
                // At most one earlier entry can hold this item because each put keeps the items
                // unique, so removing a single match is enough.
                resultMap.values().remove(entry.getValue());
            }
            resultMap.put(entry.getKey(),entry.getValue());
        }
        return resultMap;
    }

    /**
     * 获取社保基数公式当前数据
     * @param validCalFormulaIds 公式id
     * @param insuranceItemIds 参保项目id集合
     * @return Map<Long, DynamicObject> 公式id与公式当前数据映射关系
     */
    public Map<Long, DynamicObject> getCurrentCalFormulaVersionInfo(Collection<Long> validCalFormulaIds, Collection<Long> insuranceItemIds) {
        return SInsurBaseCalFormulaService.createInstance().getCalFormulaByIdAndInsuranceItem(validCalFormulaIds, insuranceItemIds);
    }

    /**
     * 获取所有的参保项目-引用的项目为社保基数主项目类型的有效的参保项目
     * @param insuranceItemIds 参保项目id集合
     * @return Map<Long, DynamicObject> 参保项目id与参保项目-引用的项目为社保基数主项目类型有效的参保项目数据
     */
    public Map<Long, DynamicObject> getValidPayBaseInsuranceItem(Collection<Long> insuranceItemIds) {
        List<DynamicObject> validPayBaseInsuranceItemDys = SInsurItemHelper.getValidPayBaseInsuranceItem(insuranceItemIds);
        // Keys the records by id; a duplicate id keeps the last record returned.
        Map<Long,DynamicObject> insuranceItemIdAndRefCountryMap = new HashMap<>(validPayBaseInsuranceItemDys.size());
        for (DynamicObject validPayBaseInsuranceItemDy : validPayBaseInsuranceItemDys) {
            insuranceItemIdAndRefCountryMap.put(validPayBaseInsuranceItemDy.getLong("id"),validPayBaseInsuranceItemDy);
        }
        return insuranceItemIdAndRefCountryMap;
    }
}
