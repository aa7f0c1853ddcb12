package kd.sit.sitbp.common.util;

import java.util.Date;

import kd.hr.hbp.common.util.HRDateTimeUtils;

/**
 * 日期时间显示工具
 */
public class SITInteDateTimeUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** A date field's value as the entity shows it: the date format of a date field; empty for no date. */
    public static String formatDate(String entityName, String fieldKey, Date date) {
        return date == null ? "" : HRDateTimeUtils.format(date, DATE_FORMAT);
    }
}
