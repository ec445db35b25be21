/*
 * Maps string route keys to Activity classes in a static table and builds explicit Intents from
 * them. init must run before getIntent, otherwise lookups find no entry and return null.
 */
package com.mobile.support.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.support.common.view.FlashActivity;
import com.mobile.support.common.view.IntroductionActivity;

import java.util.HashMap;
import java.util.Map;

public class TRouter {

    /**
     * Shared by all callers and not synchronized; keys are stored trimmed.
     */
    private static Map<String,Class<? extends Activity>> activityMap = new HashMap<>();

    /**
     * Throws even when reached by reflection, so the class stays static-only.
     */
    private TRouter(){
        throw new RuntimeException("this class can not be create!!");
    }

    /**
     * 初始化路由表
     * 注册格式  {模块名.路由路径}
     */
    public static void init(){
        register("common.flash", FlashActivity.class);
        register("common.introduction", IntroductionActivity.class);
    }

    /**
     * 注册 key不可有重复,若重复注册会直接忽略
     * @return 是否注册成功
     */
    public static boolean register(String key,Class<? extends Activity> activityClass){
        // Rejects null or blank keys, a null class, and keys already present after trimming, so
        // the first registration wins; for example, registering " common.flash " after init
        // returns false.
        if (key==null || key.trim().isEmpty() || activityClass == null || activityMap.get(key.trim())!=null){
            return false;
        }
        activityMap.put(key.trim(),activityClass);
        return true;
    }

    public static Intent getIntent(Context context, String rout){
        Intent intent = null;
        // Returns null for a null context, a blank route or an unknown key instead of throwing;
        // the route is trimmed so it matches the stored keys.
        if (context != null && rout != null && !rout.trim().isEmpty()) {
            if (activityMap.get(rout.trim()) != null) {
                intent  = new Intent(context, activityMap.get(rout.trim()));
            }
        }
        return intent;
    }
}
