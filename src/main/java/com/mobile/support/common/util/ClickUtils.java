package com.mobile.support.common.util;

import android.os.SystemClock;

/**
 * Guards against double taps: a click counts only when the previous counted one is far enough back.
 */
public class ClickUtils {

    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime = -MIN_DELAY_TIME;

    /**
     * @return true when this click should be handled (no counted click in the last 500 ms)
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean allowed = now - lastClickTime >= MIN_DELAY_TIME;
        if (allowed) {
            lastClickTime = now;
        }
        return allowed;
    }
}
