/*
 * The action a matched operator carries out on its matched text.
 */
package kd.sit.sitbp.common.cal.api;

import java.util.Map;

/**
 * 运算：由运算符匹配到的文本与取值上下文得出结果
 */
public interface CalOperator {

    Object operate(String content, Map<String, Object> values);
}
