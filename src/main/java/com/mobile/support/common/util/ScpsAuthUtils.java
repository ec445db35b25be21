package com.mobile.support.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.mobile.bean.AKUser;
import com.mobile.support.common.po.ScpsAuth;
import com.mobile.util.AKUserUtils;

/**
 * 平台下发的功能权限(插件)，按登录用户保存
 */
public class ScpsAuthUtils {

    private static final String SCPS_AUTH = "scps_auth";

    /**
     * 保存当前登录用户的权限列表
     */
    public static void saveScpsInfo(Context context, ScpsAuth scpsAuth) {
        AKUser user = AKUserUtils.getUserInfo(context);
        String userId = user == null ? "" : user.getUserId();
        context.getSharedPreferences(SCPS_AUTH, Context.MODE_PRIVATE).edit()
                .putString(userId, new Gson().toJson(scpsAuth)).commit();
    }

    /**
     * 用户是否有该插件权限
     */
    public static boolean isSupport(Context context, String userId, String plugin) {
        String json = context.getSharedPreferences(SCPS_AUTH, Context.MODE_PRIVATE).getString(userId == null ? "" : userId, "");
        if (TextUtil.isEmpty(json)) {
            return false;
        }
        ScpsAuth scpsAuth = new Gson().fromJson(json, ScpsAuth.class);
        return scpsAuth != null && scpsAuth.getStringPermissions() != null
                && scpsAuth.getStringPermissions().contains(plugin);
    }
}
