/*
 * Supplies a set of operators and turns a recorded match into a calculation node.
 */
package kd.sit.sitbp.common.cal.api;

import java.util.List;

import kd.sit.sitbp.common.cal.model.OpMatcherInfo;

/**
 * 运算符匹配器：提供一组运算符，并为匹配到的运算符建节点
 */
public interface OperatorMatcher {

    CalNode calNode(OpMatcherInfo opMatcherInfo, char[] chars);

    List<OperatorName> supportOps();
}
