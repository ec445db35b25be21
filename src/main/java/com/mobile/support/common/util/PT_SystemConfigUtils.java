/*
 * Stores the device-list incognito flag in the systemConfig preferences file, which is opened with
 * mode 0 (MODE_PRIVATE). The flag reads as false until it is first saved, and setIncognito commits
 * synchronously.
 */
package com.mobile.support.common.util;

import android.content.Context;

public class PT_SystemConfigUtils {
    public static PT_SystemConfigUtils uniqueInstance;

    public static boolean getIncognito(Context ctx){
        return ctx.getSharedPreferences("systemConfig",0).getBoolean("device_list_incognito",false);
    }

    public static void setIncognito(Context ctx,boolean mode){
        ctx.getSharedPreferences("systemConfig",0).edit().putBoolean("device_list_incognito",mode).commit();
    }
}
