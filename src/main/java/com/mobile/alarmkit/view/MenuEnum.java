/*
 * Int constants grouped under source-retention IntDef annotations so lint can restrict a parameter
 * to one group: screen layouts numbered 1 to 4 and device types 1 and 2. Values repeat across
 * groups, so only the annotation tells them apart; StreamState lists no values.
 */
package com.mobile.alarmkit.view;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MenuEnum {
    //屏模式
    public static final int ONE_SCREEN = 1;
    public static final int FOUR_SCREENS = 2;
    public static final int NINE_SCREENS = 3;
    public static final int SIXTY_SCREENS = 4;
    @IntDef({
            ONE_SCREEN,
            FOUR_SCREENS,
            NINE_SCREENS,
            SIXTY_SCREENS,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenState {
    }

    //设备类型
    public static final int IPC = 1;
    public static final int NVR = 2;
    @IntDef({
            IPC,
            NVR,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {
    }

    //码流类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamState {
    }

}
