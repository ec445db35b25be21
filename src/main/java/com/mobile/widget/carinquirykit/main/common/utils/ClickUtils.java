package com.mobile.widget.carinquirykit.main.common.utils;

/**
 * Guards against repeated taps: isFastClick() is true when the click may go on, false when it comes
 * within MIN_CLICK_DELAY_TIME of the last one that went on.
 */
public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            return true;
        }
        return false;
    }
}
