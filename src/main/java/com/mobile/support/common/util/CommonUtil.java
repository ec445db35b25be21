package com.mobile.support.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 时间格式转换等公共方法
 */
public class CommonUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 毫秒时间按pattern格式化
     */
    public static String timeToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String format(long time, String pattern) {
        return timeToString(time, pattern);
    }

    /**
     * 毫秒时间按pattern格式化，isUtc为true时按UTC时间
     */
    public static String stringFromData(long time, String pattern, boolean isUtc) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (isUtc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd HH:mm"转为Calendar，无法解析时为null
     */
    public static Calendar calendarFromString(String time) {
        Date date = parse(time, DATE_TIME);
        if (date == null) {
            date = parse(time, "yyyy-MM-dd HH:mm");
        }
        return toCalendar(date);
    }

    /**
     * "yyyy-MM-dd"转为Calendar，无法解析时为null
     */
    public static Calendar calendarFromStringEx(String date) {
        return toCalendar(parse(date, DATE));
    }

    public static String CalendarToString(Calendar calendar) {
        return timeToString(calendar.getTimeInMillis(), DATE_TIME);
    }

    /**
     * 平台查询用的时间格式 yyyy-MM-ddTHH:mm:ss.000Z
     */
    public static String CalendarToStringEx(Calendar calendar) {
        return timeToString(calendar.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss'.000Z'");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"转为毫秒时间，无法解析时为0
     */
    public static long dateToString(String time) {
        Date date = parse(time, DATE_TIME);
        return date == null ? 0 : date.getTime();
    }

    /**
     * 毫秒时长转为 HH:mm:ss
     */
    public static String timeToData(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String getCurrentData() {
        return timeToString(System.currentTimeMillis(), DATE);
    }

    public static String getYesterdayData() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return timeToString(calendar.getTimeInMillis(), DATE);
    }

    private static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
