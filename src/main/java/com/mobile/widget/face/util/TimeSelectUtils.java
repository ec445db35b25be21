package com.mobile.widget.face.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间选择工具: the quick ranges (today, this week from Monday, this month) as
 * "yyyy-MM-dd HH:mm:ss", and the check of a control's start date.
 */
public class TimeSelectUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static String startOfDay(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime()) + " 00:00:00";
    }

    private static String endOfDay(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime()) + " 23:59:59";
    }

    private static Calendar monday() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return c;
    }

    public static String getToday() {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date());
    }

    public static String getFirstOfWeek() {
        return startOfDay(monday());
    }

    public static String getLastOfWeek() {
        Calendar c = monday();
        c.add(Calendar.DAY_OF_MONTH, 6);
        return endOfDay(c);
    }

    public static String getFirstOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(c);
    }

    public static String getLastOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endOfDay(c);
    }

    /**
     * @param startTime a date "yyyy-MM-dd" (a longer date-time is read by its date)
     * @return 0 when the date lies before today, 1 otherwise
     */
    public static int checkStartTime(String startTime) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date start = sdf.parse(startTime);
        Date today = sdf.parse(sdf.format(new Date()));
        return start.before(today) ? 0 : 1;
    }
}
