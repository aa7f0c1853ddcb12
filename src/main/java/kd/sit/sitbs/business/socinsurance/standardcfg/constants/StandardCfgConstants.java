/*
 * Holds shared constants for the social insurance standard configuration. These are the default
 * sets of insurance type attribute codes and IDs that may carry a round type or a data source,
 * plus field keys and code values for the dimension and result parameter entries.
 * SocInsuranceStandardCfgHelper.getInsurTypeAttrCfg falls back to the two ID sets when the stored
 * field configuration is missing or inconsistent. In both the code sets and the ID sets, the data
 * source set holds four of the six members of the round type set. That keeps the defaults inside
 * the subset check the helper applies before accepting stored configuration.
 */
package kd.sit.sitbs.business.socinsurance.standardcfg.constants;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kd.sit.sitbp.common.enums.InsurTypeAttrEnum;

/**
 * 标准配置常量定义
 **/
public class StandardCfgConstants {
    /**
     * Private constructor, so the class is never instantiated and only exposes static constants.
     */
    private StandardCfgConstants() {
    }

    /**
     * 默认可取值社保属性编码(四舍五入)
     */
    public static final Set<String> insurTypeAttrNumberForRoundTypeSet = new HashSet<>(
            Arrays.asList(
                    "1001_S",
                    "1002_S",
                    "1009_S",
                    "1010_S",
                    "1011_S",
                    "1012_S"
            )
    );

    /**
     * 默认可取值社保属性ID(四舍五入)
     */
    public static final Set<Long> DEFAULT_INSUR_TYPE_ATTR_ID_ROUND_TYPE_SET = Sets.newHashSet(
            InsurTypeAttrEnum.PAY_BASE_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.PAY_BASE_OF_COMPANY.getId(),
            InsurTypeAttrEnum.PAY_AMOUNT_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.PAY_AMOUNT_OF_COMPANY.getId(),
            InsurTypeAttrEnum.COMP_AMOUNT_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.COMP_AMOUNT_OF_COMPANY.getId()
    );

    /**
     * 社保属性数据来源，默认可取值集合
     */
    public static final Set<String> insurTypeAttrNumberForDataSrcSet = new HashSet<>(
            Arrays.asList(
                    "1009_S",
                    "1010_S",
                    "1011_S",
                    "1012_S"
            )
    );

    /**
     * 社保属性数据来源，默认可取值ID集合
     */
    public static final Set<Long> DEFAULT_INSUR_TYPE_ATTR_ID_FOR_DATA_SRC_SET = Sets.newHashSet(
            InsurTypeAttrEnum.PAY_AMOUNT_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.PAY_AMOUNT_OF_COMPANY.getId(),
            InsurTypeAttrEnum.COMP_AMOUNT_OF_EMPLOYEE.getId(),
            InsurTypeAttrEnum.COMP_AMOUNT_OF_COMPANY.getId()
    );

    /**
     * 结果参数分录
     */
    public static final String RESULT_PARAM_ENTRY_ENTITY = "rentryentity";
    /**
     * 结果参数-数据来源标识
     */
    public static final String RESULT_PARAM_ENTRY_ENTITY_DATA_SRC = "dentryentity.datasrc";
    /**
     * 结果参数-公式标识
     */
    public static final String RESULT_PARAM_ENTRY_ENTITY_CALRULE = "dentryentity.calrule";

    /**
     *标准配置-是否是查看详情的标识
     */
    public static final String IS_DETAIL_VIEW = "is_detail_view";

    /**
     * 维度参数分录
     */
    public static final String DIM_ENTRY_ENTITY = "dentryentity";
    /**
     * 参数类型
     */
    public static final String PARAM_TYPE = "paramtype";
    /**
     * 参数类型枚举值
     */
    public static final String PARAM_TYPE_ENUM_BASE = "B";
    /**
     * These are further single-letter values stored in the paramtype field, alongside the base
     * value "B" above.
     */
    public static final String PARAM_TYPE_ENUM_NUMBER = "N";
    public static final String PARAM_TYPE_ENUM_AMOUNT = "A";
    public static final String PARAM_TYPE_ENUM_DATE = "D";
    /**
     * 参数名称
     */
    public static final String PARAM_NAME = "paramname";
    /**
     * 数值精度
     */
    public static final String DATA_PRECISION = "dataprecision";
    /**
     * 标准维度参数来源
     */
    public static final String STD_DIM_PARAM_SRC = "paramsrc";
    /**
     * 参数来源，0-公式结果参数，1-基础属性字段
     */
    public static final String STD_DIM_PARAM_SRC_TYPE = "0";
    public static final String STD_DIM_PARAM_SRC_ATTR = "1";
    public static final String IS_PAY_IN_MULTIPLE_AREA = "ispayinmultiplearea";
}
