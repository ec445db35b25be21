/*
 * Records when a screen pauses and, on resume, opens the gesture unlock screen through TRouter if
 * a pattern is stored and more than ten minutes have passed.
 */
package com.mobile.support.common.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mobile.support.common.router.TRouter;

import java.util.Date;

/**
 * 进入后台10分钟后，再切回前台，跳转到手势密码解锁界面
 */
public class RegeisterUnlockBridge {

    private Activity baseActivity;
    /**
     * Static, so a pause in one screen is measured by the resume of another; -1 means no pending
     * pause.
     */
    private static long pauseTime = -1;

    public RegeisterUnlockBridge(Activity activity) {
        baseActivity = activity;
    }


    public void onPause() {
        pauseTime = new Date().getTime();
    }

    /**
     * 逻辑：进入后台10分钟后，再回来时，解锁手势密码，其他时间回来，不用解锁手势密码
     */
    public void onResume() {

        if (!setGesturePassword()) return;
        if (pauseTime == -1) return;


        // 600000 ms, strictly greater: resuming after 11 minutes unlocks, after exactly 10 it does
        // not; both branches reset pauseTime.
        if ((new Date().getTime() - pauseTime) > 1000 * 60 * 10) {
            pauseTime = -1;
            Intent intent = TRouter.getIntent(baseActivity, "unlock_gesture_password");
            intent.putExtra("from", "RegeisterUnlockBridge");
            baseActivity.startActivity(intent);

        } else {
            pauseTime = -1;
        }
    }


    /**
     * 判断是否设置手势密码
     */
    private boolean setGesturePassword() {
        SharedPreferences settings = baseActivity.getSharedPreferences("pattern",
            baseActivity.MODE_PRIVATE);
        String set = settings.getString("pattern", "");
        return !TextUtils.isEmpty(set);
    }
}
