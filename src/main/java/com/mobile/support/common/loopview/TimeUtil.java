/*
 * Static helpers that format the current time or a given time with SimpleDateFormat patterns,
 * parse date strings into epoch milliseconds, and compare two parsed times. Parsing goes through
 * getTimeLong(String, String), which returns 0 on any failure, so the other parsers and the
 * comparisons treat bad input as the epoch. A new formatter is built on every call, using the
 * default time zone and locale.
 */
package com.mobile.support.common.loopview;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关工具类
 */
public class TimeUtil {

    /**
     * 取得系统当前时间 返回类型long
     */
    public static long getTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * 取得系统当前时间 返回类型 int
     */
    public static int getTimeInt(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        // Works only for all-digit patterns, and leading zeros are lost: "HHmm" at 09:30 gives
        // 930. Separators, or more digits than an int holds, make parseInt throw
        // NumberFormatException.
        return Integer.parseInt(sdf.format(new Date()));
    }

    /**
     * 转换日期格式
     *
     * @param str       需要转换的字符串
     * @param formatStr 结束时间类型
     * @return
     */
    public static int getTimeInt(String str, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        // The input must match "yyyy-MM-dd HH:mm:ss"; if it does not, parsing yields 0 and the
        // epoch instant is formatted instead.
        Date date = new Date(getTimeLong("yyyy-MM-dd HH:mm:ss", str));
        return Integer.parseInt(sdf.format(date));
    }

    /**
     * 取得系统当前时间
     *
     * @return
     */
    public final static String getTimeString() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(getTimeLong());// 获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 将long型转字符串日期
     *
     * @param long时间
     * @return
     */
    public final static String getTimeString(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(time);// 获取time时间
        return formatter.format(curDate);
    }

    /**
     * 将long型转字符串日期
     *
     * @param long时间
     * @return
     */
    public final static String getTimeString(long time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(time);// 获取time时间
        return formatter.format(curDate);
    }

    /**
     * 取得系统当前时间
     */
    public final static String getTimeString(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        return sdf.format(new Date(getTimeLong()));
    }

    /**
     * 将字符串转为long日期
     *
     * @param str
     * @return
     */
    public static Long getTimeLong(String patten, String str) {
        long time = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(patten);
            // Any exception, such as a null argument or text that does not match the pattern, is
            // printed and leaves time at 0.
            time = sdf.parse(str).getTime();
            return time;
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * 时间格式转换
     *
     * @param before   转换时间格式
     * @param DateStr  需要转换字符串
     * @param format   格式时间
     * @return
     */
    public static String getTimeLocalString(String before, String DateStr, String format) {
        // Reformats a date string from one pattern to another; unparseable input comes out as the
        // epoch in the target pattern.
        return getTimeString(getTimeLong(before, DateStr), format);
    }

    /**
     * 比较两个时间大小
     *
     * @param startdata 开始时间
     * @param enddata   结束时间
     * @return
     */
    public static boolean CompareTime(String startdata, String enddata) {
        Long starttime = getTimeLong("yyyy-MM-dd HH:mm", startdata);
        Long endtime = getTimeLong("yyyy-MM-dd HH:mm", enddata);
        // True only when the end is strictly later. Equal times give false, and an unparseable
        // start counts as 0, so it precedes any valid end.
        long lo = Long.valueOf(endtime - starttime);
        if (lo > 0) {// 开始时间小于结束时间
            return true;
        } else {
            return false;
        }
    }

    /**
     * 比较两个时间大小(仅支持前后两个时间点)
     *
     * @param startdata 开始时间
     * @param enddata   结束时间
     * @return
     */
    public static boolean ComparePeriod(String startdata, String enddata) {
        Long starttime = getTimeLong("HH:mm", startdata);
        Long endtime = getTimeLong("HH:mm", enddata);
        // With only "HH:mm", both times parse onto the same base day, so only clock time counts.
        // "08:30" to "09:00" differs by 1800000 ms and gives true, while "23:00" to "01:00" gives
        // false.
        long lo = Long.valueOf(endtime - starttime);
        if (lo > 0) {// 开始时间小于结束时间
            return true;
        } else {
            return false;
        }
    }
}
