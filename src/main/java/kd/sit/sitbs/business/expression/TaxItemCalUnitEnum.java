/*
 * Declares the TP calculation unit for the expression parser: text opened by "TP[" and closed by
 * "]", with priority 7088. It is evaluated by a ValueByKeyOperator built from the key decorator,
 * the value decorator and the path "TP". match defers to CalResolverFactory.matchCalUnit at the
 * matcher's start index, matchEnd scans for the closing code, and expression returns an empty
 * string.
 */
package kd.sit.sitbs.business.expression;

import kd.sit.sitbp.common.cal.api.CalOperator;
import kd.sit.sitbp.common.cal.api.CalUnitOpName;
import kd.sit.sitbp.common.cal.api.ValueDecorator;
import kd.sit.sitbp.common.cal.factory.CalResolverFactory;
import kd.sit.sitbp.common.cal.impl.decorator.ValueBeforeColonDecorator;
import kd.sit.sitbp.common.cal.impl.operator.ValueByKeyOperator;
import kd.sit.sitbp.common.cal.model.OpMatcherInfo;
import kd.sit.sitbp.common.util.MatchUtil;

public enum TaxItemCalUnitEnum implements CalUnitOpName {
    /**
     * The key part is passed through ValueBeforeColonDecorator, and the value uses the default
     * decorator.
     */
    TP_KV("TP[".toCharArray(), "]".toCharArray(), 7088, ValueBeforeColonDecorator.getInstance(), ValueDecorator.DEFAULT, "TP");

    private final char[] startCode;

    private final char[] endCode;

    private final int priority;

    private final CalOperator operator;


    TaxItemCalUnitEnum(char[] startCode, char[] endCode, int priority, ValueDecorator keyDecorator, ValueDecorator valueDecorator, String... paths) {
        this.startCode = startCode;
        this.endCode = endCode;
        this.priority = priority;
        // The operator is built once per constant and shared by every match of that unit.
        this.operator = ValueByKeyOperator.getInstance(keyDecorator, valueDecorator, paths);
    }

    @Override
    public boolean match(OpMatcherInfo opMatcherInfo, char[] chars) {
        if (CalResolverFactory.matchCalUnit(opMatcherInfo, this, chars, opMatcherInfo.getStartIndex())) {
            return true;
        }
        return false;
    }

    @Override
    public int matchEnd(char[] chars, int startIndex) {
        return MatchUtil.matchChars(this.endCode, chars, startIndex);
    }

    @Override
    public char[] startCode() {
        return this.startCode;
    }

    @Override
    public char[] endCode() {
        return this.endCode;
    }

    @Override
    public int priority() {
        return this.priority;
    }

    @Override
    public CalOperator operator() {
        return this.operator;
    }

    @Override
    public String expression() {
        return "";
    }
}
