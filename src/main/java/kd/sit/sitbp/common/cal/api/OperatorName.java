package kd.sit.sitbp.common.cal.api;

import kd.sit.sitbp.common.cal.model.OpMatcherInfo;

/**
 * 运算符：在表达式字符中匹配自身，给出优先级与执行它的运算
 */
public interface OperatorName {

    /** True when the operator starts at opMatcherInfo's start index; the match is recorded in opMatcherInfo. */
    boolean match(OpMatcherInfo opMatcherInfo, char[] chars);

    int priority();

    CalOperator operator();

    String expression();
}
