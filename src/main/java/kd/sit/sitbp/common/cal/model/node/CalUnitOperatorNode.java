/*
 * Computes its value by running the operator recorded in its OpMatcherInfo on the recorded
 * content. The match must be recorded before calculate is called, or getOpName is null; calculate
 * does not read the child nodes, which are only returned by getNodes.
 */
package kd.sit.sitbp.common.cal.model.node;

import java.util.List;
import java.util.Map;

import kd.sit.sitbp.common.cal.api.CalNode;
import kd.sit.sitbp.common.cal.model.OpMatcherInfo;

/**
 * 计算单元节点：以匹配到的运算符对单元中的文本取值
 */
public class CalUnitOperatorNode implements CalNode {

    private final OpMatcherInfo opMatcherInfo;
    private final List<CalNode> nodes;

    public CalUnitOperatorNode(OpMatcherInfo opMatcherInfo, List<CalNode> nodes) {
        this.opMatcherInfo = opMatcherInfo;
        this.nodes = nodes;
    }

    public List<CalNode> getNodes() {
        return nodes;
    }

    @Override
    public Object calculate(Map<String, Object> values) {
        return opMatcherInfo.getOpName().operator().operate(opMatcherInfo.getContent(), values);
    }
}
