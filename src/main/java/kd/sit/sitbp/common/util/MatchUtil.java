package kd.sit.sitbp.common.util;

/**
 * 字符匹配工具
 */
public class MatchUtil {

    private MatchUtil() {
    }

    /** The index just past code when chars hold it at startIndex, else -1. */
    public static int matchChars(char[] code, char[] chars, int startIndex) {
        if (startIndex < 0 || startIndex + code.length > chars.length) {
            return -1;
        }
        for (int i = 0; i < code.length; i++) {
            if (chars[startIndex + i] != code[i]) {
                return -1;
            }
        }
        return startIndex + code.length;
    }
}
