/*
 * Base FragmentActivity whose onCreate creates a MessageCallBackController bound to this activity,
 * reads intent data through getBundleData, applies status bar settings from three overridable
 * hooks, and only then calls onCreateFunc. onStart adds a watermark view when the module setting
 * enables it. onResume and onStop keep a static foreground flag that every subclass shares.
 */
package com.mobile.widget.easy7.album.video;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.L;

import java.util.List;

public abstract class BaseController extends FragmentActivity implements MessageCallBackController.MessageCallBackControllerListener,BusinessController.MainNotifyListener{
    protected MessageCallBackController messageCallBack;
    public int bussFd = -1;
    /**
     * Static, so one value covers all activities extending this class; it is set on any resume and
     * cleared only in onStop when the app's process is no longer foreground.
     */
    private static boolean isActive = false; // 是否在前台显示

    @Override
    protected void onStart() {
        super.onStart();
        if(WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this,12);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the subclass hooks so that getBundleData and onCreateFunc can already use
        // it.
        messageCallBack = new MessageCallBackController(this);
        getBundleData();
        setStatusBar();
        onCreateFunc(savedInstanceState);
    }

    private void setStatusBar(){
        // The transparent colour is applied only when a subclass opts in, while light mode and
        // visibility are applied on every create.
        if(setStatusBarImmersion()) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorTran));
        }
        BarUtils.setStatusBarLightMode(this, getStatusBarLightMode());
        BarUtils.setStatusBarVisibility(this,isStatusBarVisible());
    }

    protected abstract void onCreateFunc(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only resets the stored handle to -1; nothing else is released here.
        if( -1 != bussFd){
            bussFd = -1;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When moving between this app's own activities the process stays foreground, so the flag
        // stays true.
        if (!this.isAppOnForeground()) {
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
        if (!isActive) {
            L.d("isActive true");
            isActive = true;
        }
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        // A null process list counts as not foreground; a match needs both this package's process
        // name and IMPORTANCE_FOREGROUND.
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName)
                        && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected  abstract void getBundleData();
    /**
     * Defaults are no immersive colour, a light status bar and a visible bar.
     */
    public boolean  setStatusBarImmersion(){
        return false;
    }
    public boolean   getStatusBarLightMode(){
        return true;
    }
    public boolean isStatusBarVisible(){
        return true;
    }

}
