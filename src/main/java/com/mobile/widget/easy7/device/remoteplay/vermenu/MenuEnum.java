/*
 * Int constants for split-screen layouts and device kinds, with source-only annotations that let
 * lint check int parameters against them.
 */
package com.mobile.widget.easy7.device.remoteplay.vermenu;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MenuEnum  {

    /** 单个屏幕 */
    public static final int ONE_SCREEN = 1;
    /** 四个屏幕 */
    public static final int FOUR_SCREENS = 4;
    /** 六个屏幕 */
    public static final int SIXTY_SCREENS = 3;
    /** 九个屏幕 */
    public static final int NINE_SCREENS = 2;

    public static final int IPC = 1;
    public static final int NVR = 2;

    /**
     * Values do not follow screen count: FOUR_SCREENS is 4, NINE_SCREENS is 2 and SIXTY_SCREENS is
     * 3.
     */
    @IntDef({ ONE_SCREEN, FOUR_SCREENS,
            SIXTY_SCREENS, NINE_SCREENS })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenState {
    }

    /** 流状态 */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamState {
    }

    @IntDef({ IPC, NVR })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
    }

}
