package com.mobile.support.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * 应用信息、本机标识与权限同意记录
 */
public class AppUtils {

    private static final String PERMISSION = "permission";

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 本机标识(登录时作为应用id上报)，取不到ANDROID_ID时生成一个并保存
     */
    public static String getSipUserId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtil.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("sip_user", Context.MODE_PRIVATE);
        id = sp.getString("sip_user_id", "");
        if (TextUtil.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("sip_user_id", id).commit();
        }
        return id;
    }

    /**
     * 启动保活服务
     */
    public static void startKeepAliveServer(Context context) {
        context.startService(new Intent(context, KeepAliveService.class));
    }

    public static boolean isCameraStoragePermission(Context context) {
        return getPermission(context, "camera_storage");
    }

    public static void saveCameraStoragePermission(Context context, boolean agree) {
        savePermission(context, "camera_storage", agree);
    }

    public static boolean isCameraPermission(Context context) {
        return getPermission(context, "camera");
    }

    public static void saveCameraPermission(Context context, boolean agree) {
        savePermission(context, "camera", agree);
    }

    public static boolean isAudioPermission(Context context) {
        return getPermission(context, "audio");
    }

    public static void saveAudioPermission(Context context, boolean agree) {
        savePermission(context, "audio", agree);
    }

    private static boolean getPermission(Context context, String key) {
        return context.getSharedPreferences(PERMISSION, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private static void savePermission(Context context, String key, boolean agree) {
        context.getSharedPreferences(PERMISSION, Context.MODE_PRIVATE).edit().putBoolean(key, agree).commit();
    }
}
