package com.norvario.education.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：默认格式 yyyy-MM-dd HH:mm:ss。
 */
public class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String millis2String(long millis) {
        return millis2String(millis, DEFAULT_PATTERN);
    }

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** 时:分，如 08:30 */
    public static String millis2StringHH(long millis) {
        return millis2String(millis, "HH:mm");
    }

    public static Date millis2Date(long millis) {
        return new Date(millis);
    }

    public static String date2String(Date date) {
        return date2String(date, DEFAULT_PATTERN);
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString() {
        return millis2String(getNowMills());
    }

    public static String getNowString(String pattern) {
        return millis2String(getNowMills(), pattern);
    }

    public static String getNowSSSString() {
        return millis2String(getNowMills(), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * 网络时间：后台服务器响应头里的时间（yyyy-MM-dd HH:mm:ss），取不到时为 ""。在子线程调用。
     */
    public static String getNetworkTime() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(CommonDatas.getHttpHost()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            long date = connection.getDate();
            return date == 0 ? "" : millis2String(date);
        } catch (IOException e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * date 之后 timeSpan 个 unit 毫秒的时间，如 (now, 30, 60000) 为 30 分钟后。
     */
    public static long getMillis(Date date, long timeSpan, int unit) {
        return date.getTime() + timeSpan * unit;
    }

    public static String getWeek(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 秒数格式化为 HH:mm:ss，如 3725 为 01:02:05。
     */
    public static String FormatMiss(int seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 秒数格式化为用时，如 325 为 5分25秒，3725 为 1时2分5秒。
     */
    public static String FormatMiss2(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return (hour > 0 ? hour + "时" : "") + (hour > 0 || minute > 0 ? minute + "分" : "") + second + "秒";
    }

    /**
     * 秒数格式化为时长，如 3725 为 1小时2分钟5秒。
     */
    public static String formatSeconds(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return hour + "小时" + minute + "分钟" + second + "秒";
        }
        if (minute > 0) {
            return minute + "分钟" + second + "秒";
        }
        return second + "秒";
    }

    /**
     * 毫秒时长格式化为 mm:ss（音频总长）。
     */
    public static String timeParse(long duration) {
        long seconds = Math.round(duration / 1000.0);
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 两个时间字符串相差的秒数（end - start），解析失败为 0。
     */
    public static int getDifference(String start, String end) {
        Date startDate = parse(start);
        Date endDate = parse(end);
        if (startDate == null || endDate == null) {
            return 0;
        }
        return (int) ((endDate.getTime() - startDate.getTime()) / 1000);
    }

    /**
     * 两个时间之间的间隔，按 天、小时、分钟、秒、毫秒 取前 precision 个单位，如 1小时5分钟3秒。
     */
    public static String getFitTimeSpan(String time1, String time2, int precision) {
        Date date1 = parse(time1);
        Date date2 = parse(time2);
        if (date1 == null || date2 == null) {
            return "";
        }
        long span = Math.abs(date1.getTime() - date2.getTime());
        if (span == 0) {
            return "0秒";
        }
        long[] units = {86400000, 3600000, 60000, 1000, 1};
        String[] names = {"天", "小时", "分钟", "秒", "毫秒"};
        StringBuilder sb = new StringBuilder();
        precision = Math.min(precision, units.length);
        for (int i = 0; i < precision; i++) {
            if (span >= units[i]) {
                long mode = span / units[i];
                span -= mode * units[i];
                sb.append(mode).append(names[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 比较开始和结束时间：1 开始晚于结束，2 相同，3 开始早于结束；解析失败为 0。
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        Date start = parse(startTime);
        Date end = parse(endTime);
        if (start == null || end == null) {
            return 0;
        }
        if (start.after(end)) {
            return 1;
        }
        return start.equals(end) ? 2 : 3;
    }

    /**
     * 商城验证是否过期：验证时间 start 与当前时间 end 不在同一天（或之后）时为 true。
     */
    public static boolean dateDiff(String start, String end) {
        Date startDate = parse(start);
        Date endDate = parse(end);
        if (startDate == null || endDate == null) {
            return true;
        }
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(endDate)
                .compareTo(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(startDate)) > 0;
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss、yyyy-MM-dd HH:mm 或 yyyy-MM-dd 格式的时间。
     */
    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        for (String pattern : new String[]{DEFAULT_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                format.setLenient(false);
                return format.parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
