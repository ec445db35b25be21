package com.mobile.widget.easy7.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts in the order the phone's language writes them.
 */
public class LanguageUtil {

    public static boolean isChinese() {
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    /** The day: yyyy-MM-dd in Chinese, MM/dd/yyyy otherwise. */
    public static String date2DateStr(Date date) {
        String pattern = isChinese() ? "yyyy-MM-dd" : "MM/dd/yyyy";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The time of day: HH:mm:ss. */
    public static String date2timeStr(Date date) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
    }
}
