/*
 * Holds int constants for device types and screen split modes, plus three source-retained
 * annotation types that have no members.
 */
package com.mobile.widget.easy7.device.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MenuEnum {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenState { }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType { }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamState { }

    /**
     * IPC and NVR reuse the values of ONE_SCREEN and FOUR_SCREENS, so an int alone does not show
     * which group it comes from.
     */
    public static final int IPC =1;
    public static final int NVR =2;

    public static final int ONE_SCREEN =1;
    public static final int FOUR_SCREENS =2;
    public static final int NINE_SCREENS =3;
    public static final int SIXTY_SCREENS =4;
}
