/*
 * Builds formula query conditions for base matching rules and fetches current formulas by formula
 * and insurance item. getCalFormulaByIdAndInsuranceItem relies on the helper's filter and query,
 * then indexes the rows by boid. The class keeps no state, so each instance from createInstance
 * behaves the same.
 */
package kd.sit.sitbs.business.socinsurance.formula.service;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbp.business.servicehelper.SITPermissionServiceHelper;
import kd.sit.sitbs.business.socinsurance.basecalrule.constants.SInsurBaseCalRuleConstants;
import kd.sit.sitbs.business.socinsurance.formula.helper.SInsurBaseCalFormulaHelper;
import kd.sit.sitbs.business.socinsurance.service.SInsuranceCommonService;

/**
 * 基数计算公式服务
 */
public class SInsurBaseCalFormulaService {

	private SInsurBaseCalFormulaService() {
	}

	/**
	 * The constructor is private, so this is the only way to get an instance.
	 */
	public static SInsurBaseCalFormulaService createInstance() {
		return new SInsurBaseCalFormulaService();
	}

	/**
	 * 获取适用于基数匹配规则的有效计算公式Qfilter
	 *
	 * @param countryId 国家id
	 * @param entityNumber 计算公式实体编号
	 * @param createOrgId 创建组织id
	 * @param bsed 匹配时间
	 * @return 计算公式过滤器
	 */
	public QFilter getQFilterForBaseRule(Long countryId, String entityNumber, Long createOrgId, Date bsed) {
		// Starts from the audited-and-enabled filter and ANDs on current version and country.
		QFilter filter = SInsuranceCommonService.getAuditAndEnableQFilter();
		filter.and("iscurrentversion",QCP.equals,true);
		filter.and("country", QCP.equals, countryId);
		// Formulas whose first effective date falls after bsed are left out; a formula first
		// effective on the same day as bsed still matches.
		filter.and("firstbsed", QCP.less_equals, bsed);
		//取到有权限组织下的全部有效公式
		filter.and(SITPermissionServiceHelper.getBaseDataFilter(entityNumber, createOrgId));
		//取建议结果项目险种属性为单位和个人缴费基数的基数计算公式
		filter.and("resultitem.insurancetypeattr", QCP.in, SInsurBaseCalRuleConstants.DEFAULT_INSUR_TYPE_ATTR_ID_FOR_DATA_SRC_SET);
		return filter;
	}

	/**
	 * 根据计算公式id和险种项目id获取险种项目对应的有效的最新基数计算公式
	 *
	 * @param calFormulaIds 公式id
	 * @param insuranceItemIds 险种id
	 * @return 公式map，key为公式boid，value为公式当前版本且已审核、可用的数据对象
	 */
	public Map<Long, DynamicObject> getCalFormulaByIdAndInsuranceItem(Collection<Long> calFormulaIds,
																	  Collection<Long> insuranceItemIds) {
		// Passing empty id collections builds an "in" filter on empty sets rather than returning
		// early.
		List<DynamicObject> calFormulaDys =
				SInsurBaseCalFormulaHelper.getFormulaInfo(SInsurBaseCalFormulaHelper.getQFilterByIdAndInsuranceItem(calFormulaIds, insuranceItemIds));
		Map<Long, DynamicObject> firstValidCalFormulaVersionInfo = new HashMap<>(16);
		for (DynamicObject calFormulaDy : calFormulaDys) {
			// Rows are keyed by boid; if two rows share a boid, the later row replaces the earlier
			// one.
			firstValidCalFormulaVersionInfo.put(calFormulaDy.getLong("boid"), calFormulaDy);
		}
		return firstValidCalFormulaVersionInfo;
	}

}
