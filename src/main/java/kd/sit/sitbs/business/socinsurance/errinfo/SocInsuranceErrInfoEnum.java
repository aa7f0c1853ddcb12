/*
 * Defines a fixed catalog of social-insurance messages, where each constant pairs a seven-digit
 * numeric code with a SITI18NParam built from three values: a default Chinese text, a resource key
 * and the project literal "sit-sitbs-business". Not every entry is an error: the catalog also
 * holds confirmation prompts, field labels, separators such as "和" and "、", rounding-mode names
 * and success notices. These are grouped by module into code blocks such as 10000xx, 10005xx and
 * 10013xx. A caller picks a constant, then reads its code with getErrCode, its text with one of
 * the getErrInfo overloads, or a LocaleString with getLocaleString. Each constant keeps only two
 * final references set once during class initialization. getSocInsuranceErrInfoMap builds a fresh
 * lookup from four form field keys to the texts of the first four constants.
 */
package kd.sit.sitbs.business.socinsurance.errinfo;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.sit.sitbp.common.model.SITI18NParam;

/**
 * <p>
 * 社保福利错误信息枚举
 * <p>
 * 应匹配错误字典。确保错误码唯一性
 */
public enum SocInsuranceErrInfoEnum implements ISocInsuranceErrInfo {

    /**
     * 通用及参保标准错误码：10000xx、10001xx
     */
    /*-------------------------------------------begin-------------------------------------------*/
    /** 请先维护国家/地区。 */
    COUNTRY_NOT_EXISTS(1000001L, new SITI18NParam("请先维护国家/地区。", "SocInsuranceErrInfoEnum_001", "sit-sitbs-business")),

    /** 请先维护险种。 */
    INSUR_TYPE_NOT_EXISTS(1000002L, new SITI18NParam("请先维护险种。", "SocInsuranceErrInfoEnum_002", "sit-sitbs-business")),

    /** 更新险种，会清空“结果参数”，是否继续？ */
    INSUR_TYPE_CHANGED(1000003L, new SITI18NParam("更新险种，会清空“结果参数”，是否继续？", "SocInsuranceErrInfoEnum_003", "sit-sitbs-business")),

    /** 请填写计算规则：结果参数分录第{0}行。 */
    STANDARD_CFG_CAL_RULE(1000004L, new SITI18NParam("请填写计算规则：结果参数分录第{0}行。", "SocInsuranceErrInfoEnum_004", "sit-sitbs-business")),

    /** “{0}”已存在已审核可用的险种参数设置“{1}”，请重新选择。 */
    INSUR_TYPE_EXISTS_FOR_SAME_COUNTRY_AND_STD_CFG(1000005L, new SITI18NParam("“{0}”已存在已审核可用的险种参数设置“{1}”，请重新选择。", "SocInsuranceErrInfoEnum_005", "sit-sitbs-business")),

    /** {0}已存在已审核可用的险种参数设置{1}，启用失败。 */
    ENABLE_INSUR_CFG_REPETITIVE(1000006L, new SITI18NParam("{0}已存在已审核可用的险种参数设置{1}，启用失败。", "SocInsuranceErrInfoEnum_006", "sit-sitbs-business")),

    /** {0}的险种参数设置发生变化，参保标准表已同步更新。 */
    STD_DIM_TABLE_CHANGED(1000007L, new SITI18NParam("{0}的险种参数设置发生变化，参保标准表已同步更新。", "SocInsuranceErrInfoEnum_007", "sit-sitbs-business")),

    /** 户口性质。 */
    HOUSEHOLD_TYPE(1000101L, new SITI18NParam("户口性质", "SocInsuranceErrInfoEnum_101", "sit-sitbs-business")),

    /** 户籍类型。 */
    CENSUS_REGISTER_TYPE(1000102L, new SITI18NParam("户籍类型", "SocInsuranceErrInfoEnum_102", "sit-sitbs-business")),

    /** 标准维度。 */
    DYNAMIC_DIM(1000103L, new SITI18NParam("标准维度", "SocInsuranceErrInfoEnum_103", "sit-sitbs-business")),

    /** 舍位方式。 */
    DYNAMIC_ROUND_TYPE(1000104L, new SITI18NParam("舍位方式", "SocInsuranceErrInfoEnum_104", "sit-sitbs-business")),

    /** 请按要求填写“{0}”的标准维度。 */
    EXISTS_STD_DIM_IS_NULL(1000105L, new SITI18NParam("请按要求填写“{0}”的标准维度。", "SocInsuranceErrInfoEnum_105", "sit-sitbs-business")),

    /** {0}的参保标准未维护完整。 */
    EXISTS_INSUR_STD_IS_NULL(1000106L, new SITI18NParam("{0}的参保标准未维护完整。", "SocInsuranceErrInfoEnum_106", "sit-sitbs-business")),

    /** 请维护参保标准表。 */
    INSUR_STD_TABLE_IS_NULL(1000107L, new SITI18NParam("请维护参保标准表。", "SocInsuranceErrInfoEnum_107", "sit-sitbs-business")),

    /** 当由启用标准维度变为不启用标准维度/减少标准维度时，将只保留第一行数据。 */
    STD_DIM_CHANGED(1000109L, new SITI18NParam("当由启用标准维度变为不启用标准维度/减少标准维度时，将只保留第一行数据。", "SocInsuranceErrInfoEnum_109", "sit-sitbs-business")),

    /** 第{0}行已经存在相同的 */
    STD_DIM_ARE_SAME(1000110L, new SITI18NParam("第{0}行已经存在相同的", "SocInsuranceErrInfoEnum_110", "sit-sitbs-business")),

    /** 和 */
    AND(1000111L, new SITI18NParam("和", "SocInsuranceErrInfoEnum_111", "sit-sitbs-business")),

    /** 当前行数已经达到了所选标准维度允许的最大行。 */
    STD_DIM_ENTITY_REACTH_MAX(1000112L, new SITI18NParam("当前行数已经达到了所选标准维度允许的最大行。", "SocInsuranceErrInfoEnum_112", "sit-sitbs-business")),

    /** 请选择要执行的节点。 */
    DEL_INSUR_TYPE_IN_STD(1000113L, new SITI18NParam("请选择要执行的节点。", "SocInsuranceErrInfoEnum_113", "sit-sitbs-business")),

    /** 四舍五入到分 */
    ROUND_TYPE_ENUM_ONE(1000114L, new SITI18NParam("四舍五入到分", "SocInsuranceErrInfoEnum_114", "sit-sitbs-business")),

    /** 四舍五入到角 */
    ROUND_TYPE_ENUM_TWO(1000115L, new SITI18NParam("四舍五入到角", "SocInsuranceErrInfoEnum_115", "sit-sitbs-business")),

    /** 四舍五入到元 */
    ROUND_TYPE_ENUM_THREE(1000116L, new SITI18NParam("四舍五入到元", "SocInsuranceErrInfoEnum_116", "sit-sitbs-business")),

    /** 见分进角 */
    ROUND_TYPE_ENUM_FOUR(1000117L, new SITI18NParam("见分进角", "SocInsuranceErrInfoEnum_117", "sit-sitbs-business")),

    /** 见角分进元 */
    ROUND_TYPE_ENUM_FIVE(1000118L, new SITI18NParam("见角分进元", "SocInsuranceErrInfoEnum_118", "sit-sitbs-business")),

    /** 见角进元， 见分舍去 */
    ROUND_TYPE_ENUM_SIX(1000119L, new SITI18NParam("见角进元，见分舍去", "SocInsuranceErrInfoEnum_119", "sit-sitbs-business")),

    /** 舍位到分 */
    ROUND_TYPE_ENUM_SEVEN(1000120L, new SITI18NParam("舍位到分", "SocInsuranceErrInfoEnum_120", "sit-sitbs-business")),

    /** 舍位到角 */
    ROUND_TYPE_ENUM_EIGHT(1000121L, new SITI18NParam("舍位到角", "SocInsuranceErrInfoEnum_121", "sit-sitbs-business")),

    /** 舍位到元 */
    ROUND_TYPE_ENUM_NINE(1000122L, new SITI18NParam("舍位到元", "SocInsuranceErrInfoEnum_122", "sit-sitbs-business")),

    /** 请先维护标准维度。 */
    MUST_SELECT_STD_DIM(1000123L, new SITI18NParam("请先维护标准维度。", "SocInsuranceErrInfoEnum_123", "sit-sitbs-business")),

    /** 为保证参保标准唯一性，未启用标准维度时只能存在一行数据。 */
    SELECT_ONLY_ONE_WITHOUT_STD_SWITCH_OFF(1000124L, new SITI18NParam("为保证参保标准唯一性，未启用标准维度时只能存在一行数据。", "SocInsuranceErrInfoEnum_124", "sit-sitbs-business")),

    /** {0}的个人缴费基数上限必须大于等于个人缴费基数下限。 */
    SOC_INSURANCE_STD_BASE_PAY_OF_EMPLOYEE_WRONG(1000125L, new SITI18NParam("{0}的个人缴费基数上限必须大于等于个人缴费基数下限。", "SocInsuranceErrInfoEnum_125", "sit-sitbs-business")),

    /** ”{0}“不能为空。 */
    SOC_INSURANCE_STD_IMPORT_IS_NULL(1000126L, new SITI18NParam("”{0}“不能为空。", "SocInsuranceErrInfoEnum_126", "sit-sitbs-business")),

    /** ”{0}“不是长整型数字。 */
    SOC_INSURANCE_STD_IMPORT_IS_NOT_LONG(1000127L, new SITI18NParam("”{0}“不是长整型数字。", "SocInsuranceErrInfoEnum_127", "sit-sitbs-business")),

    /** “{0}”不是时间类型。 */
    SOC_INSURANCE_STD_IMPORT_DATE_INVALID(1000128L, new SITI18NParam("“{0}”不是时间类型。", "SocInsuranceErrInfoEnum_128", "sit-sitbs-business")),

    /** 国家/地区必须为中国。 */
    SOC_INSURANCE_STD_COUNTRY_NOT_CHINA(1000129L, new SITI18NParam("国家/地区必须为中国。", "SocInsuranceErrInfoEnum_129", "sit-sitbs-business")),

    /** 数据不存在，请重新检查。 */
    SOC_INSURANCE_STD_DATA_NOT_EXISTS(1000130L, new SITI18NParam("数据不存在，请重新检查。", "SocInsuranceErrInfoEnum_130", "sit-sitbs-business")),

    /** 匹配到在多行数据，无法确定唯一值，不能更新。 */
    SOC_INSURANCE_STD_DATA_EXIST_MORE_ONE_LINE(1000131L, new SITI18NParam("匹配到在多行数据，无法确定唯一值，不能更新。", "SocInsuranceErrInfoEnum_131", "sit-sitbs-business")),

    /** 已提交状态下的单据不允许修改。 */
    SOC_INSURANCE_STD_MUST_IMPORT_ENABLED_DATA(1000132L, new SITI18NParam("已提交状态下的单据不允许修改。", "SocInsuranceErrInfoEnum_132", "sit-sitbs-business")),

    /** 导入时不允许修改创建组织、编码、国家/地区和控制策略。 */
    SOC_INSURANCE_STD_CAN_NOT_MODIFY_WHEN_IMPORT(1000133L, new SITI18NParam("导入时不允许修改创建组织、编码、国家/地区和控制策略。", "SocInsuranceErrInfoEnum_133", "sit-sitbs-business")),

    /** 当前操作为“不执行更新操作”，不能更新存在未来生效版本的数据。 */
    SOC_INSURANCE_STD_FEATURE_BO_INVALID(1000134L, new SITI18NParam("当前操作为“不执行更新操作”，不能更新存在未来生效版本的数据。", "SocInsuranceErrInfoEnum_134", "sit-sitbs-business")),

    /** 更新已审核的数据，修改的生效日期不能小于当前版本的生效日期。 */
    SOC_INSURANCE_STD_BSED_IN_EXCEL_BEFORE_BSED_IN_DB(1000135L, new SITI18NParam("更新已审核的数据，修改的生效日期不能小于当前版本的生效日期。", "SocInsuranceErrInfoEnum_135", "sit-sitbs-business")),

    /** “{0}”字段导入数据的数据类型只能为大于等于0数字或金额，请重新检查再导入数据。 */
    SOC_INSURANCE_STD_IMPORT_DATA_IS_NOT_NUMERICAL(1000136L, new SITI18NParam("“{0}”字段导入数据的数据类型只能为大于等于0数字或金额，请重新检查再导入数据。", "SocInsuranceErrInfoEnum_136", "sit-sitbs-business")),

    /** “{0}”字段输入数字已超过小数点位前13位或超过小数点位后10位，请重新检查再导入数据。 */
    SOC_INSURANCE_STD_IMPORT_DATA_OUT_OF_RANGE(1000137L, new SITI18NParam("“{0}”字段输入数字已超过小数点位前13位或超过小数点位后10位，请重新检查再导入数据。", "SocInsuranceErrInfoEnum_137", "sit-sitbs-business")),

    /** “{0}”字段输入数字在[0,100]范围内，请重新检查再导入数据。 */
    SOC_INSURANCE_STD_IMPORT_PAY_PROPORTION_OUT_OF_RANGE(1000138L, new SITI18NParam("“{0}”字段输入数字在[0,100]范围内，请重新检查再导入数据。", "SocInsuranceErrInfoEnum_138", "sit-sitbs-business")),

    /** “{0}”字段舍位方式输入错误。 */
    SOC_INSURANCE_STD_IMPORT_ROUND_TYPE_ERR(1000139L, new SITI18NParam("“{0}”字段舍位方式输入错误。", "SocInsuranceErrInfoEnum_139", "sit-sitbs-business")),

    /** “{0}”字段舍位方式必须都相同。 */
    SOC_INSURANCE_STD_IMPORT_ROUND_TYPE_NOT_SAME(1000140L, new SITI18NParam("“{0}”字段舍位方式必须都相同。", "SocInsuranceErrInfoEnum_140", "sit-sitbs-business")),

    /** “{0}”不能重复。 */
    SOC_INSURANCE_STD_IMPORT_NAME_REPEATED(1000141L, new SITI18NParam("“{0}”不能重复。", "SocInsuranceErrInfoEnum_141", "sit-sitbs-business")),

    /** {0}导入失败，可能的原因是1、数据不存在2、数据非已审核状态3、或者数据被禁用。 */
    SOC_INSURANCE_STD_IMPORT_BASE_NOT_EXISTS(1000142L, new SITI18NParam("{0}导入失败，可能的原因是1、数据不存在2、数据非已审核状态3、或者数据被禁用。", "SocInsuranceErrInfoEnum_142", "sit-sitbs-business")),

    /** “{0}”字段不能为空。 */
    SOC_INSURANCE_STD_IMPORT_BASE_VAL_NOT_EXISTS(1000143L, new SITI18NParam("“{0}”字段不能为空。", "SocInsuranceErrInfoEnum_143", "sit-sitbs-business")),

    /** 参保标准未维护完整。 */
    SOC_INSURANCE_STD_IMPORT_MUST_INPUT_INSUR_TYPE(1000144L, new SITI18NParam("参保标准未维护完整。", "SocInsuranceErrInfoEnum_144", "sit-sitbs-business")),

    /** {0}为“{1}” */
    SOC_INSURANCE_STD_IMPORT_DETAIL_BASE_TYPE(1000145L, new SITI18NParam("{0}为“{1}”", "SocInsuranceErrInfoEnum_145", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，{1}的险种导入失败，可能的原因是1、数据不存在 2、数据非已审核状态 3、数据被禁用。 */
    SOC_INSURANCE_STD_IMPORT_INSUR_TYPE_NOT_EXISTS(1000146L, new SITI18NParam("该单据中第{0}行分录，{1}的险种导入失败，可能的原因是1、数据不存在 2、数据非已审核状态 3、数据被禁用。", "SocInsuranceErrInfoEnum_146", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，{1}险种无已审核且可用的险种参数设置。 */
    SOC_INSURANCE_STD_IMPORT_INSUR_TYPE_NO_REF_CFG(1000147L, new SITI18NParam("该单据中第{0}行分录，{1}险种无已审核且可用的险种参数设置。", "SocInsuranceErrInfoEnum_147", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，该已审核的参保标准中不存在{1}的险种，无法更新。 */
    SOC_INSURANCE_STD_IMPORT_STD_NOT_CONTAIN_INSUR_TYPE(1000148L, new SITI18NParam("该单据中第{0}行分录，该已审核的参保标准中不存在{1}的险种，无法更新。", "SocInsuranceErrInfoEnum_148", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，{1}的参保标准未维护完整。 */
    SOC_INSURANCE_STD_IMPORT_INSUR_ITEM_ENTITY_EMPTY(1000149L, new SITI18NParam("该单据中第{0}行分录，{1}的参保标准未维护完整。", "SocInsuranceErrInfoEnum_149", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，{1}的险种，参保标准最多不能超过{2}行。 */
    SOC_INSURANCE_STD_IMPORT_INSUR_ITEM_ENTITY_TO_BIG(1000150L, new SITI18NParam("该单据中第{0}行分录，{1}的险种，参保标准最多不能超过{2}行。", "SocInsuranceErrInfoEnum_150", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，{1}的险种，标准维度(户籍类型/户口性质组合值)重复。 */
    SOC_INSURANCE_STD_IMPORT_INSUR_DIM_REPEATED(1000151L, new SITI18NParam("该单据中第{0}行分录，{1}的险种，标准维度(户籍类型/户口性质组合值)重复。", "SocInsuranceErrInfoEnum_151", "sit-sitbs-business")),

    /** “{0}”险种项目为空。 */
    SOC_INSURANCE_STD_IMPORT_INSUR_ITEM_EMPTY(1000152L, new SITI18NParam("“{0}”险种项目为空。", "SocInsuranceErrInfoEnum_152", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，{1}值不存在。 */
    SOC_INSURANCE_STD_IMPORT_INSUR_DIM_VAL_ERROR(1000153L, new SITI18NParam("该单据中第{0}行分录，{1}值不存在。", "SocInsuranceErrInfoEnum_153", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，{1}的险种，请确认是否需要输入“{2}”。 */
    SOC_INSURANCE_STD_IMPORT_MAKE_SURE_DIM(1000154L, new SITI18NParam("该单据中第{0}行分录，{1}的险种，请确认是否需要输入“{2}”。", "SocInsuranceErrInfoEnum_154", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，{1}：{2} */
    SOC_INSURANCE_STD_IMPORT_LINE_ERR(1000155L, new SITI18NParam("该单据中第{0}行分录，{1}：{2}", "SocInsuranceErrInfoEnum_155", "sit-sitbs-business")),

    /** 同批次数据存在处理失败的数据，则整批次皆失败。 */
    SOC_INSURANCE_STD_IMPORT_OP_ERR(1000156L, new SITI18NParam("同批次数据存在处理失败的数据，则整批次皆失败。", "SocInsuranceErrInfoEnum_156", "sit-sitbs-business")),

    /** 该单据中第{0}行分录，{1} */
    SOC_INSURANCE_STD_IMPORT_ERR_LINE(1000157L, new SITI18NParam("该单据中第{0}行分录，{1}", "SocInsuranceErrInfoEnum_157", "sit-sitbs-business")),

    /** 参保标准已审核，不允许删除险种“{0}”。 */
    SOC_INSURANCE_STD_IMPORT_CAN_NOT_DEL_INSUR_TYPE(1000158L, new SITI18NParam("参保标准已审核，不允许删除险种“{0}”。", "SocInsuranceErrInfoEnum_158", "sit-sitbs-business")),

    /** 已审核的参保标准不允许修改参保地。 */
    SOC_INSURANCE_STD_IMPORT_CAN_NOT_MODIFY_AUDITED_INSUR_AREA(1000159L, new SITI18NParam("已审核的参保标准不允许修改参保地。", "SocInsuranceErrInfoEnum_159", "sit-sitbs-business")),

    /** “个人缴费基数上限”必须大于等于“个人缴费基数下限”。 */
    SOC_INSURANCE_STD_IMPORT_PAY_BASE_TOP_OF_EMPLOYEE_MUST_GREATER_THAN_DOWN(1000160L, new SITI18NParam("“个人缴费基数上限”必须大于等于“个人缴费基数下限”。", "SocInsuranceErrInfoEnum_160", "sit-sitbs-business")),

    /** “单位缴费基数上限”必须大于等于“单位缴费基数下限”。 */
    SOC_INSURANCE_STD_IMPORT_PAY_BASE_TOP_OF_COMPANY_MUST_GREATER_THAN_DOWN(1000161L, new SITI18NParam("“单位缴费基数上限”必须大于等于“单位缴费基数下限”。", "SocInsuranceErrInfoEnum_161", "sit-sitbs-business")),

    /** 当前用户无{0}的权限，请联系管理员。 */
    SOC_INSURANCE_STD_IMPORT_WITHOUT_CREATE_ORG_PERMISSION(1000162L, new SITI18NParam("当前用户无{0}的权限，请联系管理员。", "SocInsuranceErrInfoEnum_162", "sit-sitbs-business")),

    /** 控制策略输入错误。 */
    SOC_INSURANCE_STD_IMPORT_CTRL_STRATEGY_ERR(1000163L, new SITI18NParam("控制策略输入错误。", "SocInsuranceErrInfoEnum_163", "sit-sitbs-business")),

    /** 您没有“参保标准”的“导入数据”操作的功能权限。 */
    SOC_INSURANCE_STD_IMPORT_WITHOUT_IMPORT_PERMISSION(1000164L, new SITI18NParam("您没有“参保标准”的“导入数据”操作的功能权限。", "SocInsuranceErrInfoEnum_164", "sit-sitbs-business")),

    /** 参保标准导出结果。 */
    SOC_INSURANCE_STD_EXPORT_RESULT_CAPTION(1000165L, new SITI18NParam("参保标准导出结果", "SocInsuranceErrInfoEnum_165", "sit-sitbs-business")),

    /** {0}的单位缴费基数上限必须大于等于单位缴费基数下限。 */
    SOC_INSURANCE_STD_BASE_PAY_OF_COMPANY_WRONG(1000166L, new SITI18NParam("{0}的单位缴费基数上限必须大于等于单位缴费基数下限。", "SocInsuranceErrInfoEnum_166", "sit-sitbs-business")),

    /** 当前操作将导出{0}张参保标准，确定是否导出？ */
    SOC_INSURANCE_STD_EXPORT_ALL_CONFIRM(1000167L, new SITI18NParam("当前操作将导出{0}张参保标准，确定是否导出？", "SocInsuranceErrInfoEnum_167", "sit-sitbs-business")),

    /** 在该险种参数设置中的险种项目所引用的险种属性，未全量配置在开发平台参保标准导入模板配置表中，请联系管理员。 */
    SOC_INSURANCE_STD_EXPORT_CFG_TPL_ERROR(1000168L, new SITI18NParam("在该险种参数设置中的险种项目所引用的险种属性，未全量配置在开发平台参保标准导入模板配置表中，请联系管理员。", "SocInsuranceErrInfoEnum_168", "sit-sitbs-business")),

    /** 四舍五入到十位 */
    ROUND_TYPE_ENUM_TEN(1000169L, new SITI18NParam("四舍五入到十位", "SocInsuranceErrInfoEnum_169", "sit-sitbs-business")),

    /** 向上进位到分 */
    ROUND_TYPE_ENUM_ELEVEN(1000170L, new SITI18NParam("向上进位到分", "SocInsuranceErrInfoEnum_170", "sit-sitbs-business")),

    /*--------------------------------------------end--------------------------------------------*/

    /**
     * 险种服务模块： 10003xx
     */
    /*-------------------------------------------begin-------------------------------------------*/
    /** {0}社保应用下不能导入国家/地区不等于{1}的险种。 */
    INSURANCE_TYPE_APP_COUNTRY_FAILED(1000301L, new SITI18NParam("{0}社保应用下不能导入国家/地区不等于{1}的险种。", "SocInsuranceErrInfoEnum_301", "sit-sitbs-business")),

    /** 导入时不允许修改编码和国家/地区。 */
    INSURANCE_TYPE_CAN_NOT_MODIFY_WHEN_IMPORT(1000302L, new SITI18NParam("导入时不允许修改编码和国家/地区。", "SocInsuranceErrInfoEnum_302", "sit-sitbs-business")),

    /** 国家地区为中国时币种必须为人民币。 */
    INSURANCE_TYPE_COUNTRY_CURRENCY_ERROR(1000303L, new SITI18NParam("国家地区为中国时币种必须为人民币。", "SocInsuranceErrInfoEnum_303", "sit-sitbs-business")),

    /*--------------------------------------------end--------------------------------------------*/

    /**
     * 险种项目服务模块： 10004xx
     */
    /** {0}社保应用下不能导入国家/地区不等于{1}的险种项目。 */
    INSURANCE_ITEM_APP_COUNTRY_FAILED(1000401L, new SITI18NParam("{0}社保应用下不能导入国家/地区不等于{1}的险种项目。", "SocInsuranceErrInfoEnum_401", "sit-sitbs-business")),

    /** {0}已存在带有{1}的险种项目，请重新选择。 */
    EXISTS_SAME_INSURE_TYPE_AND_ATTR(1000402L, new SITI18NParam("{0}已存在带有{1}的险种项目，请重新选择。", "SocInsuranceErrInfoEnum_402", "sit-sitbs-business")),

    /** 请按要求填写{0} */
    INSURANCE_ATTR_IS_NULL(1000403L, new SITI18NParam("请按要求填写{0}", "SocInsuranceErrInfoEnum_403", "sit-sitbs-business")),

    /** 、 */
    INSURANCE_ATTR_STOP_SIGN(1000404L, new SITI18NParam("、", "SocInsuranceErrInfoEnum_404", "sit-sitbs-business")),

    /** “{0}” */
    INSURANCE_ATTR_QUOTES(1000405L, new SITI18NParam("“{0}”", "SocInsuranceErrInfoEnum_405", "sit-sitbs-business")),

    /*--------------------------------------------end--------------------------------------------*/

    /**
     * 社保期间模块： 10005xx
     */
    /*-------------------------------------------begin-------------------------------------------*/
    /** 填入的期间起止日期{0}~{1}与期间类型“{2}”中已存在的第{3}行期间起止日期{4}~{5}出现重叠，请重新填入其他值。 */
    PERIOD_IN_GROUP_REPEAT(1000501L, new SITI18NParam("填入的期间起止日期{0}~{1}与期间类型“{2}”中已存在的第{3}行期间起止日期{4}~{5}出现重叠，请重新填入其他值。", "SocInsuranceErrInfoEnum_501", "sit-sitbs-business")),

    /** 填入的期间起止日期{0}~{1}与期间类型“{2}”中已存在的第{3}行期间起止日期{4}~{5}出现重叠，请重新填入其他值。 */
    PERIOD_REPEAT(1000502L, new SITI18NParam("填入的期间起止日期{0}~{1}与期间类型“{2}”中已存在的第{3}行期间起止日期{4}~{5}出现重叠，请重新填入其他值。", "SocInsuranceErrInfoEnum_502", "sit-sitbs-business")),

    /** 请输入社保期间类型 */
    INPUT_SOC_INSURANCE_PERIOD_TYPE(1000503L, new SITI18NParam("请输入社保期间类型", "SocInsuranceErrInfoEnum_503", "sit-sitbs-business")),

    /** 请选中一个期间类型。 */
    SELECT_ONE_PERIOD_TYPE_AT_LEAST(1000504L, new SITI18NParam("请选中一个期间类型。", "SocInsuranceErrInfoEnum_504", "sit-sitbs-business")),

    /** 请先选择一个节点。 */
    SELECT_ONE_NODE_AT_LEAST(1000505L, new SITI18NParam("请先选择一个节点。", "SocInsuranceErrInfoEnum_505", "sit-sitbs-business")),

    /** 无新增操作权限，请联系管理员。 */
    WITHOUT_NEW_PERMISSION(1000506L, new SITI18NParam("无新增操作权限，请联系管理员。", "SocInsuranceErrInfoEnum_506", "sit-sitbs-business")),

    /** 无修改操作权限，请联系管理员。 */
    WITHOUT_MODIFY_PERMISSION(1000507L, new SITI18NParam("无修改操作权限，请联系管理员。", "SocInsuranceErrInfoEnum_507", "sit-sitbs-business")),

    /** 无删除操作权限，请联系管理员。 */
    WITHOUT_DEL_PERMISSION(1000508L, new SITI18NParam("无删除操作权限，请联系管理员。", "SocInsuranceErrInfoEnum_508", "sit-sitbs-business")),

    /** 当前用户无“{0}”的数据权限，请联系管理员。 */
    PERIOD_TYPE_WITHOUT_COUNTRY_PERMISSION(1000509L, new SITI18NParam("当前用户无“{0}”的数据权限，请联系管理员。", "SocInsuranceErrInfoEnum_509", "sit-sitbs-business")),

    /** 已存在频度为“月”的期间类型，不允许再新增。 */
    CAN_NOT_ADD_MORE(1000510L, new SITI18NParam("已存在频度为“月”的期间类型，不允许再新增。", "SocInsuranceErrInfoEnum_510", "sit-sitbs-business")),

    /** 社保期间根节点 */
    SOC_PERIOD_ROOT_NODE(1000511L, new SITI18NParam("社保期间根节点", "SocInsuranceErrInfoEnum_511", "sit-sitbs-business")),

    /** 不允许删除一级节点。 */
    CAN_NOT_DEL_FIRST_LEVEL(1000512L, new SITI18NParam("不允许删除一级节点。", "SocInsuranceErrInfoEnum_512", "sit-sitbs-business")),

    /** 预置数据不允许删除。 */
    SYS_PRE_SET_DATA_CAN_NOT_DEL(1000513L, new SITI18NParam("预置数据不允许删除。", "SocInsuranceErrInfoEnum_513", "sit-sitbs-business")),

    /** 期间类型不存在，请确认。 */
    PERIOD_TYPE_NOT_EXISTS(1000514L, new SITI18NParam("期间类型不存在，请确认。", "SocInsuranceErrInfoEnum_514", "sit-sitbs-business")),

    /** 期间类型“{0}”被社保期间引用，不允许删除。 */
    PERIOD_TYPE_IS_REF(1000515L, new SITI18NParam("期间类型“{0}”被社保期间引用，不允许删除。", "SocInsuranceErrInfoEnum_515", "sit-sitbs-business")),

    /** 删除选中的社保期间类型后将无法恢复，您确认删除社保期间类型“{0}”？ */
    MAKE_SURE_TO_DEL_PERIOD_TYPE(1000516L, new SITI18NParam("删除选中的社保期间类型后将无法恢复，您确认删除社保期间类型“{0}”？", "SocInsuranceErrInfoEnum_516", "sit-sitbs-business")),

    /** 频度类型为{0}的期间，期间开始日期与期间结束日期的间隔应当{1}。 */
    CAL_FREQUENCY_INVALID(1000517L, new SITI18NParam("频度类型为{0}的期间，期间开始日期与期间结束日期的间隔应当{1}。", "SocInsuranceErrInfoEnum_517", "sit-sitbs-business")),

    /** 当频度类型为“季度、半年、年”时，不允许进行批量生成操作，请手工新增期间。 */
    CAN_NOT_ADD_PERIOD_TYPE_FOR_CURR_FREQUENCY(1000518L, new SITI18NParam("当频度类型为“季度、半年、年”时，不允许进行批量生成操作，请手工新增期间。", "SocInsuranceErrInfoEnum_518", "sit-sitbs-business")),

    /** 当频度为“季度、年、半年”时，请填写流水号位数。 */
    PERIOD_FREQUENCY_REPEAT(1000519L, new SITI18NParam("当频度为“季度、年、半年”时，请填写流水号位数。", "SocInsuranceErrInfoEnum_519", "sit-sitbs-business")),

    /** 该国家/地区下已存在频度为“{0}”的期间类型，不允许重复创建。 */
    PERIOD_TYPE_REPEAT(1000520L, new SITI18NParam("该国家/地区下已存在频度为“{0}”的期间类型，不允许重复创建。", "SocInsuranceErrInfoEnum_520", "sit-sitbs-business")),

    /** 存在引用不能被删除，“{0}”引用了此资料数据。 */
    PERIOD_REF_CAN_NOT_DEL(1000521L, new SITI18NParam("存在引用不能被删除，“{0}”引用了此资料数据。", "SocInsuranceErrInfoEnum_521", "sit-sitbs-business")),

    /** 其他用户正在编辑该记录，请稍后再试。 */
    PERIOD_MUTEX(1000522L, new SITI18NParam("其他用户正在编辑该记录，请稍后再试。", "SocInsuranceErrInfoEnum_522", "sit-sitbs-business")),

    /** 请先维护基本信息中的“期间开始日”和“期间结束日”两字段的值。 */
    INPUT_START_TIME_AND_END_TIME(1000523L, new SITI18NParam("请先维护基本信息中的“期间开始日”和“期间结束日”两字段的值。", "SocInsuranceErrInfoEnum_523", "sit-sitbs-business")),

    /** 期间开始日和期间结束日不能相等。 */
    START_TIME_CAN_NOT_EQUAL_END_TIME(1000524L, new SITI18NParam("期间开始日和期间结束日不能相等。", "SocInsuranceErrInfoEnum_524", "sit-sitbs-business")),

    /** 期间开始日大于期间结束日，是否继续？ */
    CONTINUE_OR_NOT(1000525L, new SITI18NParam("期间开始日大于期间结束日，是否继续？", "SocInsuranceErrInfoEnum_525", "sit-sitbs-business")),

    /** 请按照规范填写编码前缀。 */
    PERIOD_NUMBER_PREFIX(1000526L, new SITI18NParam("请按照规范填写编码前缀。", "SocInsuranceErrInfoEnum_526", "sit-sitbs-business")),

    /** 请按照规范填写编码后缀。 */
    PERIOD_NUMBER_SUFFIX(1000527L, new SITI18NParam("请按照规范填写编码后缀。", "SocInsuranceErrInfoEnum_527", "sit-sitbs-business")),

    /** 编码前缀不允许输入中文。 */
    PERIOD_NUMBER_PREFIX_LANG(1000528L, new SITI18NParam("编码前缀不允许输入中文。", "SocInsuranceErrInfoEnum_528", "sit-sitbs-business")),

    /** 编码后缀不允许输入中文。 */
    PERIOD_NUMBER_SUFFIX_LANG(1000529L, new SITI18NParam("编码后缀不允许输入中文。", "SocInsuranceErrInfoEnum_529", "sit-sitbs-business")),

    /** 期间结束日期须晚于期间开始日期。 */
    START_TIME_CAN_MUST_BEFORE_END_TIME(1000530L, new SITI18NParam("期间结束日期须晚于期间开始日期。", "SocInsuranceErrInfoEnum_530", "sit-sitbs-business")),

    /** 频度类型为月的期间，期间开始日期与期间结束日期应在同一月份。 */
    PERIOD_START_AND_END_DATE_MUST_SAME(1000531L, new SITI18NParam("频度类型为月的期间，期间开始日期与期间结束日期应在同一月份。", "SocInsuranceErrInfoEnum_531", "sit-sitbs-business")),

    /** 所属年月与期间开始日期/期间结束日期所在年月不符。 */
    PERIOD_YEAR_AND_MONTH_ERROR(1000532L, new SITI18NParam("所属年月与期间开始日期/期间结束日期所在年月不符。", "SocInsuranceErrInfoEnum_532", "sit-sitbs-business")),

    /** 期间数据引用状态发生变更，保存失败。 */
    PERIOD_REF_CHANGED(1000533L, new SITI18NParam("期间数据引用状态发生变更，保存失败。", "SocInsuranceErrInfoEnum_533", "sit-sitbs-business")),

    /** 期间开始日期 */
    PERIOD_START_DATE(1000534L, new SITI18NParam("期间开始日期", "SocInsuranceErrInfoEnum_534", "sit-sitbs-business")),

    /** 期间结束日期 */
    PERIOD_END_DATE(1000535L, new SITI18NParam("期间结束日期", "SocInsuranceErrInfoEnum_535", "sit-sitbs-business")),

    /** 请填入大于0且小于等于24的整数。 */
    PERIOD_GENERATE_NUMBER_RANGE(1000536L, new SITI18NParam("请填入大于0且小于等于24的整数。", "SocInsuranceErrInfoEnum_536", "sit-sitbs-business")),

    /** “{0}”期间类型下“{1}”期间名称已经存在。 */
    PERIOD_NAME_REPEAT(1000537L, new SITI18NParam("“{0}”期间类型下“{1}”期间名称已经存在。", "SocInsuranceErrInfoEnum_537", "sit-sitbs-business")),

    /** “{0}”期间类型下“{1}”期间编码已经存在。 */
    PERIOD_NUMBER_REPEAT(1000538L, new SITI18NParam("“{0}”期间类型下“{1}”期间编码已经存在。", "SocInsuranceErrInfoEnum_538", "sit-sitbs-business")),

    /** 所属年月与期间开始日期/期间结束日期所在年月不符，可能会出现错误数据，是否继续？ */
    PERIOD_YEAR_AND_START_OR_END_TIME_ERROR(1000539L, new SITI18NParam("所属年月与期间开始日期/期间结束日期所在年月不符，可能会出现错误数据，是否继续？", "SocInsuranceErrInfoEnum_539", "sit-sitbs-business")),

    /** 不允许编辑一级节点。 */
    CAN_NOT_EDIT_FIRST_LEVEL(1000540L, new SITI18NParam("不允许编辑一级节点。", "SocInsuranceErrInfoEnum_540", "sit-sitbs-business")),

    /** 请按要求填写“期间结束日”。 */
    MUST_INPUT_END_DAY(1000541L, new SITI18NParam("请按要求填写“期间结束日”。", "SocInsuranceErrInfoEnum_541", "sit-sitbs-business")),

    /** 当前用户不具有社保期间的新增权限，请联系管理员。 */
    PERIOD_WITHOUT_PERMISSION_ADD_NEW(1000542L, new SITI18NParam("当前用户不具有社保期间的新增权限，请联系管理员。", "SocInsuranceErrInfoEnum_542", "sit-sitbs-business")),

    /** 该期间类型下已经存在期间，请重新编辑。 */
    PERIODS_HAS_EXISTED(1000543L, new SITI18NParam("该期间类型下已经存在期间，请重新编辑。", "SocInsuranceErrInfoEnum_543", "sit-sitbs-business")),

    /** 【期间开始日期】与期间类型中的【期间开始日=“{0}”】不匹配。 */
    PERIOD_AND_PERIOD_TYPE_START_DATE_NOT_SAME(1000544L, new SITI18NParam("【期间开始日期】与期间类型中的【期间开始日=“{0}”】不匹配。", "SocInsuranceErrInfoEnum_544", "sit-sitbs-business")),

    /** 【期间结束日期】与期间类型中的【期间结束日=“{0}”】不匹配。 */
    PERIOD_AND_PERIOD_TYPE_END_DATE_NOT_SAME(1000545L, new SITI18NParam("【期间结束日期】与期间类型中的【期间结束日=“{0}”】不匹配。", "SocInsuranceErrInfoEnum_545", "sit-sitbs-business")),

    /** 该社保期间“{0}”可能存在错误数据，确认继续保存？ */
    PERIOD_START_AND_END_DATE_MAY_INVALID(1000546L, new SITI18NParam("该社保期间“{0}”可能存在错误数据，确认继续保存？", "SocInsuranceErrInfoEnum_546", "sit-sitbs-business")),

    /** {0}日 */
    PERIOD_DAY_DES(1000547L, new SITI18NParam("{0}日", "SocInsuranceErrInfoEnum_547", "sit-sitbs-business")),

    /** 最后一日 */
    PERIOD_LAST_DAY_DES(1000548L, new SITI18NParam("最后一日", "SocInsuranceErrInfoEnum_548", "sit-sitbs-business")),

    /** “所属年月”不能为空。 */
    PERIOD_DATE_MUST_INPUT(1000549L, new SITI18NParam("“所属年月”不能为空。", "SocInsuranceErrInfoEnum_549", "sit-sitbs-business")),

    /** “期间起止日期”都不能为空。 */
    PERIOD_START_DATE_AND_END_DATE_ALL_MUST_INPUT(1000550L, new SITI18NParam("“期间起止日期”都不能为空。", "SocInsuranceErrInfoEnum_550", "sit-sitbs-business")),

    /*--------------------------------------------end--------------------------------------------*/

    /**
     * 参保地服务模块： 10007xx
     */
    /*-------------------------------------------begin-------------------------------------------*/
    /** {0}社保应用下不能导入国家/地区不等于{1}的参保地。 */
    INSURED_AREA_APP_COUNTRY_FAILED(1000701L, new SITI18NParam("{0}社保应用下不能导入国家/地区不等于{1}的参保地。", "SocInsuranceErrInfoEnum_701", "sit-sitbs-business")),

    /** 导入时不允许修改国家/地区。 */
    INSURANCE_AREA_CAN_NOT_MODIFY_WHEN_IMPORT(1000702L, new SITI18NParam("导入时不允许修改国家/地区。", "SocInsuranceErrInfoEnum_702", "sit-sitbs-business")),

    /*--------------------------------------------end--------------------------------------------*/

    /**
     * 参保单位信息模块： 10008xx
     */
    /*-------------------------------------------begin-------------------------------------------*/
    /** {0}社保应用下不能导入国家/地区不等于{1}的参保单位。 */
    WELFARE_PAYER_APP_COUNTRY_FAILED(1000801L, new SITI18NParam("{0}社保应用下不能导入国家/地区不等于{1}的参保单位。", "SocInsuranceErrInfoEnum_801", "sit-sitbs-business")),

    /*--------------------------------------------end--------------------------------------------*/

    /**
     * 公共模块： 10009xx
     */
    /*-------------------------------------------begin-------------------------------------------*/
    /** 新增 */
    COMMON_OP_ADD(1000900L, new SITI18NParam("新增", "SocInsuranceErrInfoEnum_900", "sit-sitbs-business")),

    /** 删除 */
    COMMON_OP_DEL(1000901L, new SITI18NParam("删除", "SocInsuranceErrInfoEnum_901", "sit-sitbs-business")),

    /** 修改 */
    COMMON_OP_MODIFY(1000902L, new SITI18NParam("修改", "SocInsuranceErrInfoEnum_902", "sit-sitbs-business")),

    /** 操作成功。 */
    COMMON_OP_SUCCESS(1000903L, new SITI18NParam("操作成功。", "SocInsuranceErrInfoEnum_903", "sit-sitbs-business")),

    /** 生效日期 */
    COMMON_FIELD_BSED(1000904L, new SITI18NParam("生效日期", "SocInsuranceErrInfoEnum_904", "sit-sitbs-business")),

    /** 失效日期 */
    COMMON_FIELD_BSLED(1000905L, new SITI18NParam("失效日期", "SocInsuranceErrInfoEnum_905", "sit-sitbs-business")),

    /** 编码 */
    COMMON_FIELD_NUMBER(1000906L, new SITI18NParam("编码", "SocInsuranceErrInfoEnum_906", "sit-sitbs-business")),

    /** 名称 */
    COMMON_FIELD_NAME(1000907L, new SITI18NParam("名称", "SocInsuranceErrInfoEnum_907", "sit-sitbs-business")),

    /** 创建组织 */
    COMMON_FIELD_CREATE_ORG(1000908L, new SITI18NParam("创建组织", "SocInsuranceErrInfoEnum_908", "sit-sitbs-business")),

    /** 内码 */
    COMMON_FIELD_MASTER(1000909L, new SITI18NParam("内码", "SocInsuranceErrInfoEnum_909", "sit-sitbs-business")),

    /** 国家/地区 */
    COMMON_FIELD_COUNTRY(1000910L, new SITI18NParam("国家/地区", "SocInsuranceErrInfoEnum_910", "sit-sitbs-business")),

    /** 参保标准 */
    COMMON_FIELD_INSURANCE_STD(1000911L, new SITI18NParam("参保标准", "SocInsuranceErrInfoEnum_911", "sit-sitbs-business")),

    /** 参保地 */
    COMMON_FIELD_INSURANCE_AREA(1000912L, new SITI18NParam("参保地", "SocInsuranceErrInfoEnum_912", "sit-sitbs-business")),

    /** 险种 */
    COMMON_FIELD_INSURANCE_TYPE(1000913L, new SITI18NParam("险种", "SocInsuranceErrInfoEnum_913", "sit-sitbs-business")),

    /** 删除成功。 */
    COMMON_OP_DEL_SUCCESS(1000914L, new SITI18NParam("删除成功。", "SocInsuranceErrInfoEnum_914", "sit-sitbs-business")),

    /** 中国 */
    COMMON_COUNTRY_CHINA(1000915L, new SITI18NParam("中国", "SocInsuranceErrInfoEnum_915", "sit-sitbs-business")),

    /** 导入数据 */
    COMMON_OP_IMPORT_DATA(1000916L, new SITI18NParam("导入数据", "SocInsuranceErrInfoEnum_916", "sit-sitbs-business")),

    /** 请按要求填写必填字段。 */
    COMMON_MUST_INPUT_DES(1000917L, new SITI18NParam("请按要求填写必填字段。", "SocInsuranceErrInfoEnum_917", "sit-sitbs-business")),

    /** 金额 */
    COMMON_AMOUNT(1000918L, new SITI18NParam("金额", "SocInsuranceErrInfoEnum_918", "sit-sitbs-business")),

    /** 数值 */
    COMMON_NUMBER(1000919L, new SITI18NParam("数值", "SocInsuranceErrInfoEnum_919", "sit-sitbs-business")),

    /** 保留4位小数 */
    COMMON_RETAIN_FOUR_DECIMAL(1000920L, new SITI18NParam("保留4位小数", "SocInsuranceErrInfoEnum_920", "sit-sitbs-business")),

    /** 四舍五入 */
    COMMON_HALF_ADJUST(1000921L, new SITI18NParam("四舍五入", "SocInsuranceErrInfoEnum_921", "sit-sitbs-business")),

    /** 数据类型 */
    COMMON_DATA_TYPE(1000922L, new SITI18NParam("数据类型", "SocInsuranceErrInfoEnum_922", "sit-sitbs-business")),

    /** 数据精度 */
    COMMON_DATA_ACCURACY(1000923L, new SITI18NParam("数据精度", "SocInsuranceErrInfoEnum_923", "sit-sitbs-business")),

    /** 精度尾差处理 */
    COMMON_HANDLE_DATA_ACCURACY(1000924L, new SITI18NParam("精度尾差处理", "SocInsuranceErrInfoEnum_924", "sit-sitbs-business")),

    /** 暂无数据可以导出。 */
    COMMON_EXPORT_DATA_EMPTY(1000925L, new SITI18NParam("暂无数据可以导出。", "SocInsuranceErrInfoEnum_925", "sit-sitbs-business")),

    /** 存在引用不能被删除，“{0}”引用了此资料数据。 */
    COMMON_REF_CAN_NOT_DEL(1000926L, new SITI18NParam("存在引用不能被删除，“{0}”引用了此资料数据。", "SocInsuranceErrInfoEnum_926", "sit-sitbs-business")),

    /** 创建人 */
    COMMON_CREATOR_NAME(1000927L, new SITI18NParam("创建人", "SocInsuranceErrInfoEnum_927", "sit-sitbs-business")),

    /** 创建时间 */
    COMMON_CREATE_TIME(1000928L, new SITI18NParam("创建时间", "SocInsuranceErrInfoEnum_928", "sit-sitbs-business")),

    /** 是否清空公式编辑器的内容？ */
    COMMON_MAKE_SURE_TO_CLEAR_FORMULA(1000929L, new SITI18NParam("是否清空公式编辑器的内容？", "SocInsuranceErrInfoEnum_929", "sit-sitbs-business")),

    /** 国家/地区须为中国。 */
    COMMON_COUNTRY_MUST_CHINA(1000930L, new SITI18NParam("国家/地区须为中国。", "SocInsuranceErrInfoEnum_930", "sit-sitbs-business")),

    /*--------------------------------------------end--------------------------------------------*/

    /**
     * 基数取值项及计算规则模块： 10011xx、10013xx
     */
    /*-------------------------------------------begin-------------------------------------------*/
    /** 基数取值配置服务异常，请联系管理员。 */
    BASE_FETCH_ITEM_FOR_CFG_SERVICE_ERROR(1001100L, new SITI18NParam("基数取值配置服务异常，请联系管理员。", "SocInsuranceErrInfoEnum_1100", "sit-sitbs-business")),

    /** 导入失败，{0}社保应用下，国家/地区须为{1}。 */
    BASE_FETCH_ITEM_FOR_APP_COUNTRY_FAILED(1001101L, new SITI18NParam("导入失败，{0}社保应用下，国家/地区须为{1}。", "SocInsuranceErrInfoEnum_1101", "sit-sitbs-business")),

    /** 请先维护生效日期。 */
    BASE_CAL_RULE_FOR_BSED_IS_NULL(1001300L, new SITI18NParam("请先维护生效日期。", "SocInsuranceErrInfoEnum_1300", "sit-sitbs-business")),

    /** 计算规则设置第{0}行，险种项目不是已审核可用，国家/地区不是中国，或险种属性不是个人缴费基数/单位缴费基数。 */
    BASE_CAL_RULE_FOR_INSURANCE_ITEM_INVALID(1001301L, new SITI18NParam("计算规则设置第{0}行，险种项目不是已审核可用，国家/地区不是中国，或险种属性不是个人缴费基数/单位缴费基数。", "SocInsuranceErrInfoEnum_1301", "sit-sitbs-business")),

    /** 计算规则设置第{0}行，险种项目存在重复。 */
    BASE_CAL_RULE_FOR_INSURANCE_ITEM_REPETITIVE(1001302L, new SITI18NParam("计算规则设置第{0}行，险种项目存在重复。", "SocInsuranceErrInfoEnum_1302", "sit-sitbs-business")),

    /** 计算规则设置第{0}行，社保计算公式存在重复。 */
    BASE_CAL_RULE_FOR_CAL_FORMULA_REPETITIVE(1001303L, new SITI18NParam("计算规则设置第{0}行，社保计算公式存在重复。", "SocInsuranceErrInfoEnum_1303", "sit-sitbs-business")),

    /** 计算规则设置第{0}行，社保计算公式的险种项目与该行险种项目不一致。 */
    BASE_CAL_RULE_FOR_CAL_FORMULA_AND_ITEM_INCONSISTENT(1001304L, new SITI18NParam("计算规则设置第{0}行，社保计算公式的险种项目与该行险种项目不一致。", "SocInsuranceErrInfoEnum_1304", "sit-sitbs-business")),

    /** 计算规则设置第{0}行，在社保计算规则生效时间内，不存在已审核可用，且有效的的社保计算公式。 */
    BASE_CAL_RULE_FOR_NOT_EXISTS_CAL_FORMULA_VERSION(1001305L, new SITI18NParam("计算规则设置第{0}行，在社保计算规则生效时间内，不存在已审核可用，且有效的的社保计算公式。", "SocInsuranceErrInfoEnum_1305", "sit-sitbs-business")),

    /** 国家/地区须为中国。 */
    BASE_CAL_RULE_FOR_COUNTRY_NOT_CHINA(1001306L, new SITI18NParam("国家/地区须为中国。", "SocInsuranceErrInfoEnum_1306", "sit-sitbs-business")),

    /** 计算规则设置第{0}行，社保计算公式不存在有效的版本。 */
    BASE_CAL_RULE_FOR_CAL_FORMULA_NOT_EXISTS_VALID_VERSION(1001307L, new SITI18NParam("计算规则设置第{0}行，社保计算公式不存在有效的版本。", "SocInsuranceErrInfoEnum_1307", "sit-sitbs-business")),

    /** 计算规则设置第{0}行，社保计算公式的创建组织不在社保计算规则创建组织范围内。 */
    BASE_CAL_RULE_FOR_CAL_FORMULA_CREATE_ORG_INVALID(1001308L, new SITI18NParam("计算规则设置第{0}行，社保计算公式的创建组织不在社保计算规则创建组织范围内。", "SocInsuranceErrInfoEnum_1308", "sit-sitbs-business")),

    /*--------------------------------------------end--------------------------------------------*/

    ;
    /**
     * Numeric code of the message. It is boxed because each constant passes a long literal such as
     * 1000001L, which autoboxes here, and it never changes after construction. The class Javadoc
     * asks for unique codes, but nothing in this enum checks that, so a new constant must take a
     * code no other constant uses, normally a free slot in its module's block. The digits read as
     * a block prefix plus a two-digit slot: 1000537 is block 10005xx, slot 37, and its resource
     * key ends in _537 to match.
     */
    private final Long errCode;

    /**
     * Localization descriptor that each constant builds from three arguments in a fixed order:
     * default text, resource key, project literal. The key suffix follows the low digits of the
     * code, so 1000001 pairs with SocInsuranceErrInfoEnum_001 and 1001100 pairs with
     * SocInsuranceErrInfoEnum_1100. Texts may contain indexed placeholders {0}, {1} and so on, and
     * the count differs by constant. COUNTRY_NOT_EXISTS has none, STANDARD_CFG_CAL_RULE has one
     * and PERIOD_REPEAT has six, and a caller must know that count to choose the right accessor.
     */
    private final SITI18NParam errInfo;


    /**
     * Enum constructors are implicitly private, so only the constant list above calls this. It
     * runs once per constant while the class initializes, which means no new message can be
     * created at run time. Neither argument is checked for null, and every constant passes a
     * non-null code literal and a newly built SITI18NParam, so both fields are always set.
     */
    SocInsuranceErrInfoEnum(Long errCode, SITI18NParam errInfo) {
        // Stored exactly as given. getErrCode later turns it into a string, so the numeric form
        // never leaves the enum directly.
        this.errCode = errCode;
        // Kept by reference. getErrInfo, its varargs overload and getLocaleString all read this
        // one object, so the text and resource key they use always come from the same descriptor.
        this.errInfo = errInfo;
    }

    /**
     * Resolves the message text without substitution arguments. This suits constants whose text
     * has no placeholder, such as COUNTRY_NOT_EXISTS or the label constants in the 10009xx block.
     * Under Java overload rules, a bare getErrInfo() call binds here rather than to the varargs
     * overload, because a fixed-arity match is chosen before varargs methods are considered.
     */
    @Override
    public String getErrInfo() {
        // Delegates to the descriptor's parameterless load, so this call supplies no value for any
        // {0}-style marker in the text. Constants with placeholders, such as STANDARD_CFG_CAL_RULE
        // or PERIOD_NAME_REPEAT, should go through the varargs overload so that each marker gets
        // its argument.
        return errInfo.loadKDString();
    }

    /**
     * Resolves the message text and passes the given values to the descriptor in order: params[0]
     * is meant for {0}, params[1] for {1}, and so on. PERIOD_NAME_REPEAT uses {0} for the period
     * type and {1} for the period name, so a caller passes the type name first and the period name
     * second. For STANDARD_CFG_CAL_RULE, one value, the row number of the result-parameter entry,
     * fills its only placeholder.
     */
    public String getErrInfo(Object... params) {
        // The varargs array is handed on unchanged as one Object[]. It can only be empty here if a
        // caller passes an explicit empty array, since a call with no arguments binds to the
        // no-arg overload instead.
        return errInfo.loadKDString(params);
    }

    /**
     * Returns a LocaleString instead of an already resolved String, for callers that need that
     * type rather than plain text. It takes no arguments, so it has no way to fill placeholders.
     * That makes it a better fit for label constants such as COMMON_FIELD_NAME or
     * COMMON_FIELD_COUNTRY than for templated messages like PERIOD_REPEAT.
     */
    @Override
    public LocaleString getLocaleString() {
        // Looks the text up through ResManager using the description and resource ID read back
        // from the descriptor. The project argument is not read from errInfo: it is the literal
        // "sit-sitbs-business" written out again here, the same literal every constant passes to
        // its SITI18NParam. getLocaleString therefore always looks up under this project, whatever
        // project a constant's descriptor names.
        return ResManager.getLocaleString(errInfo.getDescription(), errInfo.getResourceID(), "sit-sitbs-business");
    }

    /**
     * Exposes the stored code as a string. Codes are handled as text by callers of this method
     * even though the enum keeps them as Long.
     */
    @Override
    public String getErrCode() {
        // String.valueOf on the boxed Long gives plain decimal digits with no grouping, sign or
        // padding. COUNTRY_NOT_EXISTS yields "1000001" and
        // BASE_CAL_RULE_FOR_CAL_FORMULA_CREATE_ORG_INVALID yields "1001308". Since every shown
        // code is a positive seven-digit number, the strings all have seven characters, and
        // comparing them as strings orders them the same way as comparing the numbers.
        return String.valueOf(this.errCode);
    }

    /**
     * Builds a map from four form field keys to the text of the message that a check on that field
     * reports, for example "country" to the text of COUNTRY_NOT_EXISTS. Each call creates a new
     * HashMap and resolves the texts again through getErrInfo. Nothing is cached between calls, so
     * the caller owns the returned map and may change it without affecting other callers. Only
     * four keys are present, so looking up any other key returns null.
     */
    public static Map<String, String> getSocInsuranceErrInfoMap() {
        // The initial capacity is the number of enum constants, taken from values(), which returns
        // a new copy of the constant array on every call. The map only ever receives four entries,
        // so with this capacity it never needs to resize.
        Map<String, String> errInfoMap = new HashMap<>(values().length);
        // The keys are distinct lower-case strings, so no put below replaces an earlier entry.
        // "country" gets the no-placeholder prompt of COUNTRY_NOT_EXISTS, which asks the user to
        // maintain the country or region first.
        errInfoMap.put("country", COUNTRY_NOT_EXISTS.getErrInfo());
        // "insurtype" gets INSUR_TYPE_NOT_EXISTS, whose text has no placeholder, so the no-arg
        // getErrInfo returns the complete prompt.
        errInfoMap.put("insurtype", INSUR_TYPE_NOT_EXISTS.getErrInfo());
        // "insurance_type_changed" gets the text of INSUR_TYPE_CHANGED. That text is a
        // continue-or-not confirmation warning that the result parameters will be cleared, not a
        // plain error, so a caller using this key should present it as a question.
        errInfoMap.put("insurance_type_changed", INSUR_TYPE_CHANGED.getErrInfo());
        // "calrule" gets STANDARD_CFG_CAL_RULE, whose text contains a {0} for the row number of
        // the result-parameter entry. The no-arg getErrInfo is used here, so no row number is
        // supplied. A caller that needs the row in the message should call getErrInfo with that
        // number directly on the constant instead of using the map value.
        errInfoMap.put("calrule", STANDARD_CFG_CAL_RULE.getErrInfo());

        // Returned as a plain mutable HashMap, so the order in which the four keys are iterated is
        // not guaranteed and callers should look entries up by key.
        return errInfoMap;
    }

}
