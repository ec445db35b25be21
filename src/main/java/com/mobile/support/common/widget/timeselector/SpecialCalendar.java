/*
 * Gives calendar facts for drawing a month: whether a year is leap, how many days a month has, and
 * which weekday the month starts on. The last two results are also kept in instance fields.
 */
package com.mobile.support.common.widget.timeselector;

import java.util.Calendar;

public class SpecialCalendar {

    /**
     * 是否闰年
     *
     * @param year 年
     * @return
     */
    public boolean isLeapYear(int year) {
        // Gregorian rule: 2000 is leap because it divides by 400; 1900 is not, because it divides
        // by 100 but not 400; 1996 is leap because it divides by 4.
        return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
    }

    /**
     * @param isLeapyear
     * @param month
     * @注释得到每个月天数
     */
    private int daysOfMonth = 0; // 某月的天数

    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
        }
        return daysOfMonth;
    }

    /**
     * @param year
     * @param month
     * @注释0-6代表周日到周六，每个月第一天是周几
     */
    private int dayOfWeek = 0; // 具体某一天是星期几

    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Months here run 1 to 12 while Calendar months start at 0, hence month - 1. DAY_OF_WEEK
        // runs from Sunday as 1 to Saturday as 7, so subtracting 1 gives 0 for Sunday.
        cal.set(year, month - 1, 1);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek;
    }
}
