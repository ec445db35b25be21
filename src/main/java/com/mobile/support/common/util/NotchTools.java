package com.mobile.support.common.util;

import android.view.Window;

/**
 * 刘海屏工具(全屏界面用)
 */
public class NotchTools {

    private static NotchTools fullScreenTools;

    public static synchronized NotchTools getFullScreenTools() {
        if (fullScreenTools == null) {
            fullScreenTools = new NotchTools();
        }
        return fullScreenTools;
    }

    /**
     * 刘海高度，非刘海屏为0
     */
    public int getNotchHeight(Window window) {
        return NotchUtils.getNotchHeight(window);
    }
}
