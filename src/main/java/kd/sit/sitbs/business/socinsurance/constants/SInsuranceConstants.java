/*
 * Collects the property keys, enum values and ids shared by the social insurance forms and
 * services, such as the dotted paths that read a referenced record's id, name or number.
 */
package kd.sit.sitbs.business.socinsurance.constants;

/**
 * Description: 社保常量
 */
public class SInsuranceConstants {
    /**
     * The constructor is private, so the class serves only as a holder of static constants.
     */
    private SInsuranceConstants() {
    }

    public static final String COUNTRY = "country";
    /**
     * The dotted .id form reads the primary key of the referenced record, as the rule service does
     * with getLong on "country.id" and "createorg.id".
     */
    public static final String COUNTRY_ID = "country.id";
    public static final Long COUNTRY_ID_CHINA = 1000001L;
    public static final String COUNTRY_NAME = "country.name";
    public static final String CREATE_ORG_ID = "createorg.id";

    public static final String INSUR_TYPE = "insurtype";
    public static final String INSUR_TYPE_ID = "insurtype.id";
    public static final String INSUR_TYPE_NAME = "insurtype.name";

    public static final String INSUR_TYPE_ATTR = "insurancetypeattr";
    public static final String INSUR_TYPE_ATTR_ID = "insurancetypeattr.id";
    public static final String INSUR_TYPE_ATTR_NAME = "insurancetypeattr.name";
    public static final String INSUR_TYPE_ATTR_NUMBER = "insurancetypeattr.number";

    public static final String DATA_TYPE = "datatype";
    public static final String DATA_TYPE_ID = "datatype.id";
    /**
     * dataprecision.scale reads the scale of the referenced precision record, while
     * currency.amtprecision reads the amount precision of the referenced currency.
     */
    public static final String DATA_PRECISION = "dataprecision";
    public static final String DATA_PRECISION_SCALE = "dataprecision.scale";
    public static final String CURRENCY_AMT_PRECISION = "currency.amtprecision";

    public static final String INSUR_ITEM = "insuritem";
    /**
     * Same key that getFieldKey returns for the insurance item entity; the calformula.id key below
     * matches its other branch.
     */
    public static final String INSUR_ITEM_ID = "insuritem.id";

    // 计算公式
    public static final String CALFORMULA_ID = "calformula.id";
    public static final String CALFORMULA = "calformula";
    // 项目值
    public static final String INSUR_ITEM_VALUE = "itemvalue";
    // 险种变化标识
    public static final String INSUR_TYPE_CHANGED = "insurance_type_changed";

    public static final String CURRENCY = "currency";
    public static final String CURRENCY_ID = "currency.id";
    // 是否使用取整方式:0-否,1-是
    public static final String IS_USE_ROUND_TYPE = "isuseroundtype";
    /**
     * Stored as the strings "1" and "0", so compare them with equals rather than as booleans or
     * numbers.
     */
    public static final String IS_USE_ROUND_TYPE_ENUM_YES = "1";
    public static final String IS_USE_ROUND_TYPE_ENUM_NO = "0";
    public static final String ROUND_TYPE_VALUE = "roundtype";
    // 数据来源:C-计算，F-取数
    public static final String DATA_SOURCE = "datasrc";
    /**
     * Compared as strings against the datasrc value, so case matters.
     */
    public static final String DATA_SOURCE_ENUM_CALCULATE = "C";
    public static final String DATA_SOURCE_ENUM_FETCH = "F";
    // 计算规则
    public static final String CALCULATE = "calrule";
    // 参保地区
    public static final String INSUR_AREA = "insurarea";
    public static final String INSUR_AREA_ID = "insurarea.id";
    // 是否标准维度
    public static final String IS_STD_DIM = "isstddim";
    // 标准维度
    public static final String STD_DIM = "stddim";
    // 专项类型-类型
    public static final String BASE_TYPE = "basetype";
    // 登记类型
    public static final String KEY_REGISTER_TYPE = "registertype";
    // 登记类型id
    public static final String KEY_REGISTER_TYPE_ID = "registertype.id";
    // 明细分类
    public static final String KEY_CATEGORY = "category";
    // 明细分类id
    public static final String KEY_CATEGORY_ID = "category.id";

    // 基数专项类型-基础
    public static final String BASE_TYPE_ENUM_TYPE = "0";
    // 基数专项类型-专项
    public static final String BASE_TYPE_ENUM_PRO = "1";
    // value
    public static final String BASE_TYPE_VALUE = "basetype.value";
    // value, 基数专项类型枚举用
    public static final String BASE_TYPE_ENUM_VALUE = "basetype.enum.value";
    // 区域范围子分录
    public static final String SUB_ENTRY_ENTITY = "subentryentity";
    // 计算频率
    public static final String CAL_FREQUENCY = "calfrequency";
    /**
     * Like the other .id keys, this reads the referenced record's primary key rather than the
     * record itself.
     */
    public static final String CAL_FREQUENCY_ID = "calfrequency.id";
    // 导入方式-新增:new/覆盖:override/主key重复则覆盖：overridenew
    public static final String IMPORT_TYPE = "importtype";
    public static final String IMPORT_TYPE_NEW = "new";
    public static final String IMPORT_TYPE_OVERRIDE = "override";
    /**
     * Unlike its neighbours, this holds the property name KeyFields, not an import mode value.
     */
    public static final String IMPORT_TYPE_KEY_FIELDS = "KeyFields";
    public static final String IMPORT_TYPE_OVERRIDENEW = "overridenew";
    // 导入属性
    public static final String IMPORT_PROP = "importprop";

    // 配置字段
    public static final String CFG_FIELD = "cfgfield";
    // 选择标准维度配置id
    public static final  Long CFG_FIELD_STD_ID = 1020L;
    // 选择标准维度对应的字段的配置id
    public static final  Long CFG_FIELD_STD_CFG_ID = 1030L;

}
