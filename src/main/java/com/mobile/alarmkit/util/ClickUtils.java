package com.mobile.alarmkit.util;

/**
 * Guards a control against repeated taps: a tap counts only when the last counted one is at
 * least MIN_CLICK_DELAY_TIME ago.
 */
public class ClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * @return true when the tap may go on, false for a repeat within the delay
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }
}
