/*
 * Stores small app values in private SharedPreferences, each in its own preferences file under a
 * key of the same name: a device id, a check type, and the person collection records. The records
 * are kept as one JSON array converted with Gson. Every write uses commit, which writes
 * synchronously on the calling thread.
 */
package com.mobile.smartkit.personcollection.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.smartkit.personcollection.common.bean.SaveCollRecordCallbackBean;

import java.util.ArrayList;
import java.util.List;

public class PC_SharedPreferencesUtils {
    private static Gson gson = new Gson();

    public static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        return preferences.getString("device_id", null);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        SharedPreferences preferences = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        preferences.edit().putString("device_id", deviceId).commit();
    }

    public static void savePersonCollection(Context context, SaveCollRecordCallbackBean bean){
        SharedPreferences preferences = context.getSharedPreferences("personCollectionData", Context.MODE_PRIVATE);
        // Saving loads the full stored list, appends the bean and writes the whole array back, so
        // each save costs a full parse and rewrite.
        List<SaveCollRecordCallbackBean> data=   getPersonCollection(context);
        data.add(bean);
        preferences.edit().putString("personCollectionData",gson.toJson(data)).commit();
    }
    public static List<SaveCollRecordCallbackBean> getPersonCollection(Context context){
        SharedPreferences preferences = context.getSharedPreferences("personCollectionData", Context.MODE_PRIVATE);
        String configs= preferences.getString("personCollectionData", "");
        List<SaveCollRecordCallbackBean> data=new ArrayList<>();
        // A missing or empty value yields a new empty list, so callers get a list to add to rather
        // than null.
        if (!StringUtil.isEmpty(configs)){
            data = gson.fromJson(configs,new TypeToken<List<SaveCollRecordCallbackBean>>(){}.getType());
        }
        return data;
    }

    public static void resetPersonCollection(Context context){
        SharedPreferences preferences = context.getSharedPreferences("personCollectionData", Context.MODE_PRIVATE);
        List<SaveCollRecordCallbackBean> data=new ArrayList<>();
        // Writes "[]" instead of removing the key, and a later read parses it to an empty list.
        preferences.edit().putString("personCollectionData",gson.toJson(data)).commit();
    }

    public static String getCheckType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("check_type", Context.MODE_PRIVATE);
        return preferences.getString("check_type", null);
    }

    /**
     * The value passed as deviceId is stored as the check type.
     */
    public static void saveCheckType(Context context, String deviceId) {
        SharedPreferences preferences = context.getSharedPreferences("check_type", Context.MODE_PRIVATE);
        preferences.edit().putString("check_type", deviceId).commit();
    }
}
