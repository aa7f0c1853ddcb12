package kd.sit.sitbs.common.utils;

/**
 * 字符串校验工具
 */
public class StringCheckUtils {

    /** Whether the name holds a character that names may not hold: "[" or "]". */
    public static boolean checkNameIsContainSpecialChar(String name) {
        return name.contains("[") || name.contains("]");
    }
}
