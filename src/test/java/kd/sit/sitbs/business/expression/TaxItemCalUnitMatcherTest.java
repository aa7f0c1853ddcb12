/*
 * Resolves TP[...] tax item units in expression text with TaxItemCalUnitMatcher, then evaluates
 * the resulting node over a value map keyed by "TP" and then by item id. A unit matches only when
 * it starts exactly at the given index and is closed by ']'. The text after ':' does not affect
 * the lookup.
 */
package kd.sit.sitbs.business.expression;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.sit.sitbp.common.cal.api.OperatorName;
import kd.sit.sitbp.common.cal.model.OpMatcherInfo;

class TaxItemCalUnitMatcherTest {

    /**
     * One item, 1001, with value 88.50 under the TP group.
     */
    private static final Map<String, Object> VALUES =
        Collections.singletonMap("TP", Collections.singletonMap("1001", new BigDecimal("88.50")));

    /** Resolves the unit starting at index, as the expression resolver does, and evaluates it over VALUES. */
    private static Object valueAt(String expression, int index) {
        TaxItemCalUnitMatcher matcher = new TaxItemCalUnitMatcher();
        char[] chars = expression.toCharArray();
        OpMatcherInfo info = new OpMatcherInfo(index);
        for (OperatorName op : matcher.supportOps()) {
            if (op.match(info, chars)) {
                assertEquals(expression.indexOf(']', index) + 1, info.getEndIndex());
                return matcher.calNode(info, chars).calculate(VALUES);
            }
        }
        // A marker distinct from null, so an unmatched unit can be told apart from an item that
        // has no value.
        return "no match";
    }

    @Test
    void aTaxItemUnitReadsTheValueOfItsItem() {
        assertEquals(new BigDecimal("88.50"), valueAt("TP[1001:本期收入]", 0));
        assertEquals(new BigDecimal("88.50"), valueAt("1+TP[1001]", 2));
        // An item absent from the map evaluates to null.
        assertNull(valueAt("TP[1002:其他]", 0));
    }

    @Test
    void onlyAClosedUnitAtTheIndexMatches() {
        assertEquals("no match", valueAt("TP[1001:本期收入", 0));
        // Index 0 points at '1', not at the start of the unit, so nothing matches.
        assertEquals("no match", valueAt("1+TP[1001]", 0));
    }
}
