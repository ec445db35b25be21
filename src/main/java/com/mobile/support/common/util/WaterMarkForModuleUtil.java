package com.mobile.support.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.mobile.support.common.po.WaterMaskInfo;

/**
 * 水印开关与平台水印信息的本地保存
 */
public class WaterMarkForModuleUtil {

    private static final String WATER_MARK = "water_mark";
    private static final String IS_WATER_MARK = "is_water_mark";
    private static final String WATER_MASK_INFO = "water_mask_info";

    /**
     * 是否显示水印
     */
    public static boolean getWaterMaker(Context context) {
        return context.getSharedPreferences(WATER_MARK, Context.MODE_PRIVATE).getBoolean(IS_WATER_MARK, false);
    }

    /**
     * 保存水印开关
     */
    public static void setWaterMaker(Context context, boolean isWaterMark) {
        context.getSharedPreferences(WATER_MARK, Context.MODE_PRIVATE).edit().putBoolean(IS_WATER_MARK, isWaterMark).commit();
    }

    /**
     * 保存平台水印信息
     */
    public static void saveWaterMaskInfo(Context context, WaterMaskInfo info) {
        context.getSharedPreferences(WATER_MARK, Context.MODE_PRIVATE).edit()
                .putString(WATER_MASK_INFO, info == null ? "" : new Gson().toJson(info)).commit();
    }

    /**
     * 获取平台水印信息，未保存时为null
     */
    public static WaterMaskInfo getWaterMaskInfo(Context context) {
        String json = context.getSharedPreferences(WATER_MARK, Context.MODE_PRIVATE).getString(WATER_MASK_INFO, "");
        return TextUtil.isEmpty(json) ? null : new Gson().fromJson(json, WaterMaskInfo.class);
    }
}
