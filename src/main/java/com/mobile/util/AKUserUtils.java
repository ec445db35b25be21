/*
 * Persists app state in three private SharedPreferences files. The logged-in user is stored as
 * Gson JSON in ak_user_login, a map of models as one JSON object in SIGN, and a boolean auth flag
 * in auth_data. The readers return null or false when nothing was saved. getLocalModels and
 * getSuppotModels both read the SIGN map through getHashMapData; one returns its keys, the other
 * the whole map.
 */
package com.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.bean.AKUser;
import com.mobile.bean.ProjectControlInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AKUserUtils {
    private static Gson gson = new Gson();
    private static final String MODELS="recognizeUserMap";

    /**
     * 根据传入的context获取SharedPreferences中保存的用户信息
     *
     * @param context
     * @return
     */
    public static AKUser getUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ak_user_login", Context.MODE_PRIVATE);
        String user = preferences.getString("user_info", "");
        // With nothing saved, the default is an empty string, for which Gson returns null. Callers
        // therefore get null until saveUserInfo has run.
        return gson.fromJson(user, AKUser.class);
    }

    /**
     * 保存用户信息
     *
     * @param context
     * @param user
     */
    public static void saveUserInfo(Context context, AKUser user) {
        SharedPreferences preferences = context.getSharedPreferences("ak_user_login", Context.MODE_PRIVATE);
        // commit writes to disk synchronously, unlike the apply used by the other setters.
        preferences.edit().putString("user_info", gson.toJson(user)).commit();
    }


    /**
     * 将项目支持的功能保存到SIGN文件中
     *
     * @param context
     */

    public static <K, V> boolean putHashMapData(Context context, Map<K, V> datas) {
        boolean isSave = false;
        SharedPreferences.Editor sp = context.getSharedPreferences("SIGN", Context.MODE_PRIVATE).edit();

        try {
            // The whole earlier map is replaced by this one. If serialization throws, nothing is
            // put, apply runs on an unchanged editor, and false is returned.
            sp.putString(MODELS, new Gson().toJson(datas));
            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSave = false;
        }

        sp.apply();
        return isSave;
    }

    /**
     * 从本地保存的数据中获取获取支持的功能
     *
     * @param context
     * @param cls
     * @param <V>
     * @return
     */
    public static <V> HashMap<String, V> getHashMapData(Context context, Class<V> cls) {

        SharedPreferences sp = context.getSharedPreferences("SIGN", Context.MODE_PRIVATE);

        // Needs a map saved by putHashMapData first; returns null when nothing has been saved.
        String data = sp.getString(MODELS, "");
        if (data.isEmpty())
            return null;
        HashMap<String, V> datas = new HashMap<String, V>();
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            // Every stored value must be a JSON object; a primitive or array value makes this cast
            // throw. Keys come back as strings whatever type they were saved with.
            JsonObject value = (JsonObject) entry.getValue();
            V info = gson.fromJson(value, cls);
            datas.put(key, info);
        }

        return datas;
    }

    /**
     * 从本地保存的数据中获取获取支持的功能
     *
     * @param context
     * @return
     */
    public static List<String> getLocalModels(Context context) {
        List<String> permissions=new ArrayList<>();

        HashMap<String, ProjectControlInfo.ContentBean.MoudleListBean> datas = getHashMapData(context, ProjectControlInfo.ContentBean.MoudleListBean.class);
        if (datas==null)
            return null;
        // The key order follows HashMap iteration and is unspecified.
        permissions.addAll(datas.keySet());
        return permissions;
    }

    /**
     * 从本地保存的数据中获取获取支持的功能
     *
     * @param context
     * @return
     */
    public static HashMap<String, ProjectControlInfo.ContentBean.MoudleListBean> getSuppotModels(Context context) {
        HashMap<String, ProjectControlInfo.ContentBean.MoudleListBean> datas = getHashMapData(context, ProjectControlInfo.ContentBean.MoudleListBean.class);
        if (datas==null)
            return null;
        return datas;
    }

    /**
     * apply writes in the background, but isAuth in the same process sees the new value at once.
     */
    public static void saveAuth(Context context,boolean isAuth){
        SharedPreferences sharedPreferences = context.getSharedPreferences("auth_data", Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putBoolean("auth_tag", isAuth)
                .apply();
    }

    /**
     * 获取是否鉴权成功的标记
     * @param context
     * @return
     */

    public static boolean isAuth(Context context) {
        // Defaults to false when saveAuth has never been called.
        boolean auth_tag = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("auth_data", Context.MODE_PRIVATE);
        auth_tag = sharedPreferences.getBoolean("auth_tag", false);
        return auth_tag;
    }

}
