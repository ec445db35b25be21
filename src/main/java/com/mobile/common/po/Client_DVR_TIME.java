package com.mobile.common.po;

import java.io.Serializable;
import java.util.Locale;

/**
 * A device time: calendar fields as the SDK takes them (month 1-12).
 */
public class Client_DVR_TIME implements Serializable {

    private static final long serialVersionUID = 1L;

    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int millisecond;

    public Client_DVR_TIME() {
    }

    /**
     * @param time "yyyy-MM-dd HH:mm:ss"
     */
    public Client_DVR_TIME(String time) {
        String[] parts = time.trim().split("[- :.]+");
        int[] values = new int[7];
        for (int i = 0; i < parts.length && i < values.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        year = values[0];
        month = values[1];
        day = values[2];
        hour = values[3];
        minute = values[4];
        second = values[5];
        millisecond = values[6];
    }

    /**
     * @return "yyyy-MM-dd HH:mm:ss"
     */
    public String client_DVR_TIME_To_String() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    /**
     * @return the date and the time, separated by one space ("yyyy-MM-dd HH:mm:ss")
     */
    public String client_DVR_TIME_To_String1() {
        return client_DVR_TIME_To_String();
    }
}
