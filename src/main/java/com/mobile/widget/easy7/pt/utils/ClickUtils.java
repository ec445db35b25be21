package com.mobile.widget.easy7.pt.utils;

/**
 * Guards against double taps: a click counts only when the previous counted one is far enough back.
 */
public class ClickUtils {

    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * @return true when this click should be handled (no counted click in the last 500 ms)
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean allowed = now - lastClickTime >= MIN_DELAY_TIME;
        if (allowed) {
            lastClickTime = now;
        }
        return allowed;
    }
}
