package com.norvario.education.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtils {

    public static String formatDateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 当前学期：2 到 7 月为下学期 T02，其余为上学期 T01。
     */
    public static String getDate() {
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        return month >= 2 && month <= 7 ? "T02" : "T01";
    }

    /** 一个月前的今天，yyyy-MM-dd */
    public static String getMonthAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return formatDateToString(calendar.getTime(), "yyyy-MM-dd");
    }

    /** 今天，yyyy-MM-dd */
    public static String getEndTime() {
        return formatDateToString(new Date(), "yyyy-MM-dd");
    }
}
