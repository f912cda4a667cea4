package com.evronex.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateExtUtil {

    /**
     * Formats the date with the given SimpleDateFormat pattern, e.g. "yyyyMMdd".
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
