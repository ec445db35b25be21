/*
 * Base activity that wires common setup into the lifecycle. onCreate creates the message callback,
 * calls getBundleData, initialises the status bar, then calls onCreateFunc. onStart adds a
 * watermark when it is enabled, and onDestroy stops any business task held in bussFd. A class-wide
 * isActive flag is cleared in onStop once the app is no longer foreground, and set again in
 * onResume, which then calls LogonController once per return from the background. Restoring saved
 * state relaunches the app rather than rebuilding this screen.
 */
package com.mobile.support.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.StatusBarUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.L;

import java.util.List;

public abstract class BaseController extends Activity implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {
    protected MessageCallBackController messageCallBack;//消息管理类
    /**
     * Handle of a business task owned by this screen; -1 means none, and onDestroy stops and
     * resets any other value.
     */
    public int bussFd = -1;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the watermark check repeats each time the screen becomes
        // visible.
        if (WaterMarkForModuleUtil.getWaterMaker(BaseController.this)) {
            final WaterMakerUtil util = new WaterMakerUtil(BaseController.this);
            util.addWaterMarkView(BaseController.this, 12);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before both subclass hooks so that getBundleData and onCreateFunc can already
        // use messageCallBack.
        messageCallBack = new MessageCallBackController(this);
        getBundleData();
        StatusBarUtils.with(this).init();
        onCreateFunc(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (-1 != bussFd) {
            com.mobile.wiget.business.BusinessController.getInstance().stopTask(bussFd);
            bussFd = -1;
        }
    }

    protected abstract void getBundleData();

    protected abstract void onCreateFunc(Bundle savedInstanceState);

    public void addGuide(int x, int y, int draw, int text, boolean next) {

    }

    public void continueGuide() {

    }

    /**
     * Static, so it is shared by all BaseController screens: moving from one screen to another
     * leaves it true and does not repeat the resume action.
     */
    private static boolean isActive = false;

    protected void onStop() {
        super.onStop();
        if (isAppOnForeground() == false) {
            L.d("isActive false");
            isActive = false;
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        if (isActive == false) {
            L.d("isActive true");
            isActive = true;
            // Only reached on the first resume after onStop found the app in the background.
            LogonController.getInstance().setThreadLoopType(2);
        }
    }

    /**
     * True only when a running process named like this package has foreground importance; a null
     * process list gives false.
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

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PackageManager packageManager = getBaseContext().getPackageManager();
        // The app's launch intent is started with CLEAR_TOP, then killSelfService is started for
        // this package with a delay of 0, so a restored screen is replaced by a fresh launch.
        Intent intent = packageManager.getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Intent killIntent = new Intent(this, killSelfService.class);
        killIntent.putExtra("PackageName", getPackageName());
        killIntent.putExtra("Delayed", 0);
        startService(killIntent);
    }
}
