package com.mobile.widget.easy7.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the playback labels.
 */
public class LanguageUtil {

    /** The day: yyyy-MM-dd, the form the playback calendar reads back from the date label. */
    public static String date2DateStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** The time of day: HH:mm:ss. */
    public static String date2timeStr(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
    }
}
