package com.mobile.widget.easy7.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.widget.easy7.mainframe.version.AppVersionInfo;

/**
 * Keeps the last update-check result (AppVersionInfo) in the preferences as JSON.
 */
public class AppVersionInfoUtils {

    private static final String FILE = "appVersionInfo";
    private static final String KEY = "app_version_info";

    /**
     * The saved version info, or an empty one when none was saved yet.
     */
    public static AppVersionInfo getAppVersionInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String json = sp.getString(KEY, null);
        AppVersionInfo info = null;
        if (json != null) {
            try {
                info = new Gson().fromJson(json, AppVersionInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info == null ? new AppVersionInfo() : info;
    }

    public static void saveAppVersionInfo(Context context, AppVersionInfo appVersionInfo) {
        if (appVersionInfo == null) {
            return;
        }
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY, new Gson().toJson(appVersionInfo)).apply();
    }
}
