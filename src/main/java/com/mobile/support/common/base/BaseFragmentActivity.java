/*
 * Support-library counterpart of BaseController with the same lifecycle wiring. onCreate creates
 * the message callback, calls getBundleData, initialises the status bar, then calls onCreateFunc.
 * onStart adds the watermark when it is enabled, and onDestroy stops the business task in bussFd.
 * Its own static isActive flag, separate from BaseController's, makes onResume call
 * LogonController only on the first resume after the app left the foreground. Restored state
 * triggers a fresh app launch instead of rebuilding the screen.
 */
package com.mobile.support.common.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.StatusBarUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.L;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {
    protected MessageCallBackController messageCallBack;//消息管理类
    /**
     * -1 means no task; onDestroy stops any other handle through BusinessController and resets it
     * to -1.
     */
    public int bussFd = -1;

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every onStart, so the watermark is handled each time the screen becomes
        // visible again.
        if (WaterMarkForModuleUtil.getWaterMaker(BaseFragmentActivity.this)) {
            final WaterMakerUtil util = new WaterMakerUtil(BaseFragmentActivity.this);
            util.addWaterMarkView(BaseFragmentActivity.this, 12);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the subclass hooks run, so getBundleData and onCreateFunc can rely on
        // messageCallBack being set.
        messageCallBack = new MessageCallBackController(this);
        getBundleData();
        StatusBarUtils.with(this).init();
        onCreateFunc(savedInstanceState);
    }

    protected abstract void getBundleData();

    protected abstract void onCreateFunc(Bundle savedInstanceState);

    /**
     * Shared by every BaseFragmentActivity instance: switching between in-app screens keeps it
     * true, since the leaving screen's onStop still sees the app in the foreground.
     */
    private static boolean isActive = false;

    @Override
    protected void onStop() {
        super.onStop();
        if (isAppOnForeground() == false) {
            L.d("isActive false");
            isActive = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isActive == false) {
            L.d("isActive true");
            isActive = true;
            // Runs once per return from the background, because isActive is only cleared by onStop
            // when the app has lost the foreground.
            LogonController.getInstance().setThreadLoopType(2);
        }
    }

    /**
     * Scans running processes for one with this package's name and foreground importance; none
     * found or a null list gives false.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PackageManager packageManager = getBaseContext().getPackageManager();
        // Instead of restoring, the launch intent is started with CLEAR_TOP and killSelfService is
        // asked, with a delay of 0, to handle this package.
        Intent intent = packageManager.getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Intent killIntent = new Intent(this, killSelfService.class);
        killIntent.putExtra("PackageName", getPackageName());
        killIntent.putExtra("Delayed", 0);
        startService(killIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the task only when a handle was set, then resets bussFd so a second destroy does
        // nothing.
        if (-1 != bussFd) {
            com.mobile.wiget.business.BusinessController.getInstance().stopTask(bussFd);
            bussFd = -1;
        }
    }
}
