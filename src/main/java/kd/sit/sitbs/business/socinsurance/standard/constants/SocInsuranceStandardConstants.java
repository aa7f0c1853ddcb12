/*
 * Shared string keys and small lists used by the social-insurance standard pages and helpers;
 * nothing here runs logic. Some keys are built from others: the base-type field prefixes join the
 * bt label with a base type code and an underscore, giving bt0_ and bt1_, and SINSUR_STD_CFG_ID
 * appends .id to the config key. The private constructor keeps the class from being instantiated.
 */
package kd.sit.sitbs.business.socinsurance.standard.constants;

import java.util.Arrays;
import java.util.List;

public class SocInsuranceStandardConstants {
    public static final String STD_ENTRY_ENTITY = "stdentryentity";

    // 保险配置类型树形控件Key Key_悬浮按钮Key
    public static final String KEY_INSUR_TYPE_TREE_VIEW = "insurtypetreeview";

    // 辅助动态属性字段Key
    public static final String IS_STD_DIM_DY = "isstddimdy";

    // 值所在前缀
    public static final String VAL_DEPTH = "value_depth";

    public static final String DY_STD_ITEM = "stddimdy";

    public static final String DY_STD_DIM = "dy_dim";

    // 费率配置
    public static final String CAL_RULE_CFG = "cg";

    public static final String ADD_INSUR_TYPE_CFG = "adddata";

    public static final String REFRESH_CURR_PAGE = "refresh_page";

    public static final String ADD_LINE = "addline";

    public static final String DEL_LINE = "delline";

    public static final String INSUR_TYPE_CACHE_KEY = "insur_type_cache_key";

    public static final String LABLE_BASE_TYPE = "bt";

    public static final String LABLE_INSUR_ITEM = "it";

    public static final String LABLE_USE_ROUND_TYPE = "rt";

    public static final String IS_INIT = "_isinit";

    /**
     * Base type codes looped over, in this order, by
     * SocInsuranceStandardHelper.queryStdDimAttrLinkedMap. Arrays.asList gives a fixed-size list.
     */
    public static final List<String> DEFAULT_BASE_TYPES = Arrays.asList("0", "1");

    /**
     * Equal to the key queryStdDimAttrLinkedMap builds for base type 0, bt0_. The next constant
     * matches base type 1, bt1_.
     */
    public static final String BASE_TYPE_ENUM_TYPE_FIELD_KEY = LABLE_BASE_TYPE + "0_";

    public static final String BASE_TYPE_ENUM_PRO_FIELD_KEY = LABLE_BASE_TYPE + "1_";

    public static final String NEED_DELETE_BASE_TYPE_DY_COLUMN = "-1";

    public static final String SINSUR_STD_CFG = "sinsurstdcfg";

    public static final String SINSUR_STD_CFG_ID = SINSUR_STD_CFG + ".id";

    public static final String CACHE_KEY = "cache_key";

    /**
     * 构造函数
     */
    private SocInsuranceStandardConstants() {
    }
}
