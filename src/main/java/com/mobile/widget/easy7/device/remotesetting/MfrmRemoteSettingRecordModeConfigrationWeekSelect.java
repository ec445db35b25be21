/*
 * Shows a week-day picker as a full-width window. Tapping one of seven day rows returns that day
 * to the caller and closes the picker; touching anywhere the rows do not handle closes it without
 * a day. onCreate inflates the layout, looks up the seven rows, makes this activity their click
 * listener and stretches the window width. onClick matches the tapped row's id, puts the day's
 * localized name under the key "Week" in a fresh Intent, and sets a result code from 11 (Monday)
 * to 17 (Sunday) before finishing. The caller tells the day apart by the result code, not by the
 * name.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.R;

/**
 * Returns its pick only through setResult, and keeps no state beyond the views and the last built
 * Intent and Bundle.
 */
public class MfrmRemoteSettingRecordModeConfigrationWeekSelect extends Activity implements View.OnClickListener
{
    // 星期一
    private int SELECT_WEEK_MONDAY = 11;
    
    // 星期二
    private int SELECT_WEEK_TUESDAY = 12;
    
    // 星期三
    private int SELECT_WEEK_WEDNESDAY = 13;
    
    // 星期四
    private int SELECT_WEEK_THURSDAY = 14;
    
    // 星期五
    private int SELECT_WEEK_FRIDAY = 15;
    
    // 星期六
    private int SELECT_WEEK_SATURDAY = 16;
    
    // 星期日
    private int SELECT_WEEK_SUNDAY = 17;
    
    // 什么也不点击
    private int CLICK_BACK = 1;
    
    // 星期一
    private LinearLayout llRemoteSettingRecordModeMonday;
    
    // 星期二
    private LinearLayout llRemoteSettingRecordModeTuesday;
    
    // 星期三
    private LinearLayout llRemoteSettingRecordModeWednesday;
    
    // 星期四
    private LinearLayout llRemoteSettingRecordModeThursday;
    
    // 星期五
    private LinearLayout llRemoteSettingRecordModeFriday;
    
    // 星期六
    private LinearLayout llRemoteSettingRecordModeSaturday;
    
    // 星期天
    private LinearLayout llRemoteSettingRecordModeSunday;
    
    // Intent
    private Intent intent;
    
    /**
     * Like intent, this is rebuilt on every day click, and only the one built for the tapped row
     * is handed back.
     */
    private Bundle bundle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before initViews, since findViewById searches the content set here.
        setContentView(R.layout.activity_remote_setting_record_mode_select_week);
        
        // Views are looked up before addLinstener registers listeners on them; swapping the two
        // calls would leave the fields null when setOnClickListener runs.
        initViews();
        
        addLinstener();
        
        // 设置布局大小
        setViewStyle();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * 设置布局大小
     */
    @SuppressWarnings("deprecation")
    private void setViewStyle()
    {
        // Reads the current display width through the deprecated Display API, hence the
        // suppression.
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // The factor 1.0 leaves the width unchanged, so on a 1080-pixel-wide display the window
        // width becomes 1080 and fills the screen horizontally; the height is left untouched.
        p.width = (int) (d.getWidth() * 1.0);
        // The changed attributes only take effect once written back to the window.
        getWindow().setAttributes(p);
    }
    
    /**
     * 初始化控件
     */
    private void initViews()
    {
        llRemoteSettingRecordModeMonday =
            (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_monday);
        llRemoteSettingRecordModeTuesday =
            (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_tuesday);
        llRemoteSettingRecordModeWednesday =
            (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_wednesday);
        llRemoteSettingRecordModeThursday =
            (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_thursday);
        llRemoteSettingRecordModeFriday =
            (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_friday);
        llRemoteSettingRecordModeSaturday =
            (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_saturday);
        llRemoteSettingRecordModeSunday =
            (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_sunday);
    }
    
    /**
     * 注册监听器
     */
    private void addLinstener()
    {
        // All seven rows share one listener, and onClick tells them apart by view id.
        llRemoteSettingRecordModeMonday.setOnClickListener(this);
        llRemoteSettingRecordModeTuesday.setOnClickListener(this);
        llRemoteSettingRecordModeWednesday.setOnClickListener(this);
        llRemoteSettingRecordModeThursday.setOnClickListener(this);
        llRemoteSettingRecordModeFriday.setOnClickListener(this);
        llRemoteSettingRecordModeSaturday.setOnClickListener(this);
        llRemoteSettingRecordModeSunday.setOnClickListener(this);
    }
    
    // 监听点击事件
    @Override
    public void onClick(View v)
    {
        // An id that matches no day row falls through every branch and leaves the activity open.
        int id = v.getId();
        if (R.id.ll_remote_setting_record_mode_monday == id)
        {
            intent = new Intent();
            bundle = new Bundle();
            // The caller reads this name back with getStringExtra("Week") and shows it; the text
            // depends on the device language.
            bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_monday));
            intent.putExtras(bundle);
            // Monday's code 11 is what the controller maps to day index 0, and the codes run up to
            // 17 for Sunday at index 6, so they must stay in step with the controller's switch.
            this.setResult(SELECT_WEEK_MONDAY, intent);
            // finish hands the result set just above back to the caller.
            finish();
        }
        else if (R.id.ll_remote_setting_record_mode_tuesday == id)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                getResources().getString(R.string.remote_setting_record_mode_configration_week_tuesday));
            intent.putExtras(bundle);
            this.setResult(SELECT_WEEK_TUESDAY, intent);
            finish();
        }
        else if (R.id.ll_remote_setting_record_mode_wednesday == id)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                getResources().getString(R.string.remote_setting_record_mode_configration_week_wednesday));
            intent.putExtras(bundle);
            this.setResult(SELECT_WEEK_WEDNESDAY, intent);
            finish();
        }
        else if (R.id.ll_remote_setting_record_mode_thursday == id)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                getResources().getString(R.string.remote_setting_record_mode_configration_week_thursday));
            intent.putExtras(bundle);
            this.setResult(SELECT_WEEK_THURSDAY, intent);
            finish();
        }
        else if (R.id.ll_remote_setting_record_mode_friday == id)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                getResources().getString(R.string.remote_setting_record_mode_configration_week_friday));
            intent.putExtras(bundle);
            this.setResult(SELECT_WEEK_FRIDAY, intent);
            finish();
        }
        else if (R.id.ll_remote_setting_record_mode_saturday == id)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                getResources().getString(R.string.remote_setting_record_mode_configration_week_saturday));
            intent.putExtras(bundle);
            this.setResult(SELECT_WEEK_SATURDAY, intent);
            finish();
        }
        else if (R.id.ll_remote_setting_record_mode_sunday == id)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                getResources().getString(R.string.remote_setting_record_mode_configration_week_sunday));
            intent.putExtras(bundle);
            // Sunday uses 17, the highest day code.
            this.setResult(SELECT_WEEK_SUNDAY, intent);
            finish();
        }
    }
    
    /**
     * 监听触摸事件，点击弹框之外关闭弹框
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Reached only for touches no row consumed, such as a tap outside the rows. Result code 1
        // carries no Intent, so the caller's null-data check ends its handling.
        setResult(CLICK_BACK);
        finish();
        // Returning true marks the event consumed, and the first such event already finishes the
        // activity.
        return true;
    }
    
}
