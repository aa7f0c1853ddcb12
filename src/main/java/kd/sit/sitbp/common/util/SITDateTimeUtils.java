/*
 * Formats a date by pattern with a new SimpleDateFormat on each call, so no formatter state is
 * shared.
 */
package kd.sit.sitbp.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间工具
 */
public class SITDateTimeUtils {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
