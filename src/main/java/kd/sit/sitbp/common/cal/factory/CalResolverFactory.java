package kd.sit.sitbp.common.cal.factory;

import kd.sit.sitbp.common.cal.api.CalUnitOpName;
import kd.sit.sitbp.common.cal.model.OpMatcherInfo;
import kd.sit.sitbp.common.util.MatchUtil;

/**
 * 表达式解析的公共匹配
 */
public class CalResolverFactory {

    private CalResolverFactory() {
    }

    /**
     * True when the unit's start code stands at startIndex and its end code follows; the unit, the
     * text between the codes and the index past the end code are recorded in opMatcherInfo.
     */
    public static boolean matchCalUnit(OpMatcherInfo opMatcherInfo, CalUnitOpName opName, char[] chars, int startIndex) {
        int contentStart = MatchUtil.matchChars(opName.startCode(), chars, startIndex);
        if (contentStart < 0) {
            return false;
        }
        for (int i = contentStart; i < chars.length; i++) {
            int end = opName.matchEnd(chars, i);
            if (end >= 0) {
                opMatcherInfo.matched(opName, new String(chars, contentStart, i - contentStart), end);
                return true;
            }
        }
        return false;
    }
}
