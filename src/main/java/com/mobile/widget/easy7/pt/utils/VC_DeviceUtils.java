/*
 * Stores device ids and video-collection settings in private SharedPreferences files. A device id
 * uses the caller's key both as the file name and as the entry key. Camera data is stored as Gson
 * JSON under its numeric id, and the level and direction choices are plain ints with fixed
 * fallbacks. Every save uses commit, which writes synchronously; its boolean result is ignored.
 */
package com.mobile.widget.easy7.pt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.widget.easy7.pt.common.VideoCollectionCameraData;

public class VC_DeviceUtils {

    /**
     * Shared by the read and the write of camera data, so both use the same JSON mapping.
     */
    private static Gson gson = new Gson();

    public static String getDeviceId(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // Returns null when nothing has been saved under this key.
        return sp.getString(key,null);
    }

    public static void saveDeviceId(Context context, String deviceid,String key) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        sp.edit().putString(key, deviceid).commit();
    }

    public static VideoCollectionCameraData getVideoCollectionData(Context context, int id) {
        SharedPreferences sp = context.getSharedPreferences("videoCollectionData", Context.MODE_PRIVATE);
        // Ids are stored as decimal strings, so they cannot clash with the "level" entry in the
        // same file.
        String str = sp.getString(id +"", "");
        // The empty default makes Gson return null, so callers get null for an id that was never
        // saved.
        return gson.fromJson(str,VideoCollectionCameraData.class);
    }

    public static void saveVideoCollectionData(Context context, int id, VideoCollectionCameraData data) {
        String str =  gson.toJson(data);
        SharedPreferences sp = context.getSharedPreferences("videoCollectionData", Context.MODE_PRIVATE);
        sp.edit().putString(id +"", str).commit();
    }

    public static void saveVideoCollectionSelect(Context context, int defaultLevel) {
        SharedPreferences sp = context.getSharedPreferences("videoCollectionData", Context.MODE_PRIVATE);
        // This shares a file with the per-id JSON entries but uses its own int key.
        sp.edit().putInt("level",defaultLevel).commit();
    }

    public static int getVideoCollectionSelect(Context context) {
        SharedPreferences sp = context.getSharedPreferences("videoCollectionData", Context.MODE_PRIVATE);
        // 2002 is returned until a level has been saved.
        return  sp.getInt("level",2002);
    }

    public static void saveVideoCollectionDefultSelect(Context context, int defaultLevel) {
        // The default choice lives in its own file, apart from the current one, and falls back to
        // 3002.
        SharedPreferences sp = context.getSharedPreferences("videoCollectionDefultData", Context.MODE_PRIVATE);
        sp.edit().putInt("level",defaultLevel).commit();
    }

    public static int getVideoCollectionDefultSelect(Context context) {
        SharedPreferences sp = context.getSharedPreferences("videoCollectionDefultData", Context.MODE_PRIVATE);
        return  sp.getInt("level",3002);
    }

    public static void saveVideoCollectionDirection(Context context, int defaultDirection) {
        SharedPreferences sp = context.getSharedPreferences("videoCollectionDirection", Context.MODE_PRIVATE);
        sp.edit().putInt("choose",defaultDirection).commit();
    }

    public static int getVideoCollectionDirection(Context context) {
        SharedPreferences sp = context.getSharedPreferences("videoCollectionDirection", Context.MODE_PRIVATE);
        // Returns 0 until a direction has been saved.
        return sp.getInt("choose",0);
    }
}
