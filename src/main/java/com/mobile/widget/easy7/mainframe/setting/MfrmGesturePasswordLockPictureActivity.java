/*
 * Shows a guide screen for the gesture password that leads the user into creating one. onCreate
 * inflates the layout, finds the three clickable views, registers this activity as their click
 * listener and then sets up the status bar. Any exception during that setup is caught and printed.
 * Tapping the create row or its button opens MfrmSettingGesturePasswordLockActivity for a result,
 * and this screen closes itself when that screen returns result code 0. The back icon returns
 * result 10 and finishes.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.mobile.support.common.common.StatusBarUtil;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;

/**
 * 手势密码引导界面
 */
public class MfrmGesturePasswordLockPictureActivity extends Activity implements View.OnClickListener {
    private RelativeLayout rlSettingPasswordCreat;
    private Button btnSetingGesturePassword;

    private Intent intent;

    private ImageView imgEditGestureBack;


    @Override
    protected void onStart() {
        super.onStart();
        // The watermark overlay is requested on every onStart when the module flag is true, so
        // coming back to this screen requests it again.
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because every setup step is inside this try, an exception is only printed and the
        // activity stays open, possibly with views that were not found or listeners that were not
        // set.
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gesture_password_lockpicture);

            // initView must run before initClickListener, since the listeners are attached to the
            // fields it assigns and would otherwise hit null.
            initView();

            initClickListener();
            // setStatusBarImmersion returns false in this class, so the BarUtils color call is
            // skipped unless a subclass overrides it.
            if (setStatusBarImmersion()) {
                //设置沉浸式statusbar
                BarUtils.setStatusBarColor(this, 0);
            }
            //当fitsSystemWindow = true时起作用,这个设置statusBar字体颜色
            BarUtils.setStatusBarLightMode(this, getStatusBarLightMode());
            //设置statusBar是否可见
            BarUtils.setStatusBarVisibility(this, isStatusBarVisible());
            // On API 19 and later, the translucent flag is cleared and content is laid out behind
            // a fully transparent status bar. These calls run after the BarUtils ones, so their
            // color and light mode take effect last.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                StatusBarUtil.setStatusBarColor(this, 0x00000000);
                StatusBarUtil.StatusBarLightMode(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 设置点击监听
     */
    private void initClickListener() {
         btnSetingGesturePassword.setOnClickListener(this);
         imgEditGestureBack.setOnClickListener(this);
        rlSettingPasswordCreat.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        rlSettingPasswordCreat = (RelativeLayout) findViewById(R.id.btn_setting_password_creat);
        btnSetingGesturePassword = (Button) findViewById(R.id.btn_seting_GesturePassword);
        imgEditGestureBack =(ImageView) findViewById(R.id.img_edit_gesture_back);
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The create row and the button behave the same: both open the setting screen with request
        // code 0.
        if (id == R.id.btn_setting_password_creat || id == R.id.btn_seting_GesturePassword) {
            intent = new Intent(MfrmGesturePasswordLockPictureActivity.this, MfrmSettingGesturePasswordLockActivity.class);
            startActivityForResult(intent, 0);
        } else if (id == R.id.img_edit_gesture_back) {
            // Result code 10 lets the caller tell that the user left through the back icon.
            setResult(10);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Result 0 equals Activity.RESULT_CANCELED, so the child
        // finishing without setting a result also closes this guide.
        if (resultCode == 0) {
            finish();
        }
    }


    /**
     * This hook and the next two return constants that onCreate reads: light status bar text on,
     * status bar visible, immersion off.
     */
    public boolean getStatusBarLightMode() {
        return true;
    }


    public boolean isStatusBarVisible() {
        return  true;
    }


    public boolean setStatusBarImmersion() {
        return false;
    }
}
