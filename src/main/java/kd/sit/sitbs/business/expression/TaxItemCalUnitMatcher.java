/*
 * Registers every TaxItemCalUnitEnum constant as a supported operator, collected once in a static
 * list. Each match is turned into a CalUnitOperatorNode built from the match info and its child
 * nodes, and the raw chars are not used.
 */
package kd.sit.sitbs.business.expression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.sit.sitbp.common.cal.api.CalNode;
import kd.sit.sitbp.common.cal.api.OperatorMatcher;
import kd.sit.sitbp.common.cal.api.OperatorName;
import kd.sit.sitbp.common.cal.model.OpMatcherInfo;
import kd.sit.sitbp.common.cal.model.node.CalUnitOperatorNode;

public class TaxItemCalUnitMatcher implements OperatorMatcher {


    private static final List<OperatorName> OPS = new ArrayList<>();

    static {
        OPS.addAll(Arrays.asList(TaxItemCalUnitEnum.values()));
    }

    @Override
    public CalNode calNode(OpMatcherInfo opMatcherInfo, char[] chars) {
        return new CalUnitOperatorNode(opMatcherInfo,opMatcherInfo.getNodes());
    }

    @Override
    public List<OperatorName> supportOps() {
        // Returns the same shared, mutable list on every call, so a change by any caller affects
        // all of them.
        return OPS;
    }
}
