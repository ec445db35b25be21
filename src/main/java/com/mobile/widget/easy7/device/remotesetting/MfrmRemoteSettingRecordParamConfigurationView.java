/*
 * Form for a channel's recording times: a title, an on/off switch, pre-record and delay-record
 * time rows, and a save button. It holds one AlarmRule, which initData replaces with the loaded
 * rule and which the switch and the time setters then edit in place. Clicks on back, the time rows
 * and save go to a delegate that must implement MfrmRemoteSettingChannelConfigurationViewDelegate.
 * On save the held rule object itself is passed to that delegate.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.AlarmRule;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

public class MfrmRemoteSettingRecordParamConfigurationView extends BaseView {

    /**
     * 头部返回按钮
     */
    private ImageView backImg;
    /**
     * 头部标题
     */
    private TextView txtParamTittle;

    private ImageButton imgBtnSwitch;

    /**
     * Public so the controller can show and hide it around its device requests.
     */
    public CircleProgressBarView circleProgressBarView;

    private ImageButton imgBtnPreRecordTime;

    private ImageButton imgBtnDelayRecordTime;

    private Button btnSave;

    private ImageView imgSave;

    private TextView txtPreRecordTime;

    private TextView txtDelayRecordTime;

    /**
     * Mirrors the switch image and decides both enable flags at save time.
     */
    private boolean flagSwitch;

    private RelativeLayout rlPreRecordtime;

    private RelativeLayout rlDelayRecordtime;

    /**
     * Starts as an empty rule, so edits made before initData go into it; initData then replaces it
     * and those edits are lost.
     */
    private AlarmRule alarmRule = new AlarmRule();

    public MfrmRemoteSettingRecordParamConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as its root.
        view = LayoutInflater.from(context).inflate(R.layout.activity_mfrmremote_setting_param_config_view, this);
    }

    /**
     * 初始化界面数据
     */
    @Override
    public void initData(Object... objects) {
        // Only the first argument is used, and it must be an AlarmRule; that object is kept, so
        // later edits change the caller's instance.
        if (objects[0] == null) {
            return;
        }
        alarmRule = (AlarmRule) objects[0];
        txtPreRecordTime.setText(alarmRule.getPre_time() + "s");
        txtDelayRecordTime.setText(alarmRule.getDelay_time() + "s");
        // Only preEnable drives the switch; delay_enable is not read here and is set from the
        // switch on save.
        if (alarmRule.getPre_enable() == 1) {
            imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
            flagSwitch = true;
        } else {
            imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
            flagSwitch = false;
        }
    }

    @Override
    protected void initViews() {
        txtParamTittle = (TextView) findViewById(R.id.txt_remote_setting_param_tittle);
        backImg = (ImageView) findViewById(R.id.img_setting_channleparameter_back);
        imgBtnSwitch = (ImageButton) findViewById(R.id.imgbtn_channel_switch);
        imgBtnPreRecordTime = (ImageButton) findViewById(R.id.imgbtn_pre_recordtime);
        imgBtnDelayRecordTime = (ImageButton) findViewById(R.id.imgbtn_delay_recordtime);
        btnSave = (Button) findViewById(R.id.btn_delay_recordtime_save);
        imgSave = (ImageView) findViewById(R.id.img_delay_recordtime_save);
        txtPreRecordTime = (TextView) findViewById(R.id.txt_pre_recordtime);
        txtDelayRecordTime = (TextView) findViewById(R.id.txt_delay_recordtime);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circle_progress_bar_view);
        rlDelayRecordtime = (RelativeLayout) findViewById(R.id.rl_delay_recordtime);
        rlPreRecordtime = (RelativeLayout) findViewById(R.id.rl_pre_recordtime);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        imgBtnSwitch.setOnClickListener(this);
        imgBtnPreRecordTime.setOnClickListener(this);
        imgBtnDelayRecordTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        // Both the rows and their buttons get listeners, so either one opens the picker.
        rlDelayRecordtime.setOnClickListener(this);
        rlPreRecordtime.setOnClickListener(this);
    }

    /**
     * 设置主题
     *
     * @param title 主题名称
     */
    public void setTittle(String title) {
        txtParamTittle.setText(title);
    }

    /**
     * 向显示的预录录像时间中添加数据
     */
    public void setPreRecordTimeView(int time) {
        // 0 counts as no value and leaves the field and the rule unchanged; e.g. 10 sets pre_time
        // to 10 and shows 10s.
        if (time == 0) {
            return;
        }
        alarmRule.setPre_time(time);
        txtPreRecordTime.setText(time + "s");
    }

    /**
     * 向显示的延录录像时间中添加数据
     */
    public void setDelayRecordTimeView(int time) {
        // Follows the same rule as setPreRecordTimeView, but for the delay time.
        if (time == 0) {
            return;
        }
        alarmRule.setDelay_time(time);
        txtDelayRecordTime.setText(time + "s");
    }

    @Override
    protected void onClickListener(View v) {

        switch (v.getId()) {

            case R.id.img_setting_channleparameter_back:
                // Each forward is skipped when no delegate of the expected type is set.
                if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickBackChannel();
                }
                break;
            case R.id.imgbtn_channel_switch:
                // A toggle sets both enable flags together; delay has no separate control.
                if (flagSwitch) {
                    imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
                    flagSwitch = false;
                    alarmRule.setDelay_enable(0);
                    alarmRule.setPre_enable(0);
                } else {
                    imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
                    flagSwitch = true;
                    alarmRule.setDelay_enable(1);
                    alarmRule.setPre_enable(1);
                }
                break;
            case R.id.rl_pre_recordtime:
            case R.id.imgbtn_pre_recordtime:
                if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickPreRecordTime();
                }
                break;
            case R.id.rl_delay_recordtime:
            case R.id.imgbtn_delay_recordtime:
                if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickDelayRecordTime();
                }
                break;
            case R.id.img_delay_recordtime_save:
            case R.id.btn_delay_recordtime_save:
                if (delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    // Both flags are rewritten from flagSwitch here because initData never sets
                    // delay_enable from the loaded data.
                    if (flagSwitch) {
                        alarmRule.setDelay_enable(1);
                        alarmRule.setPre_enable(1);
                    } else {
                        alarmRule.setDelay_enable(0);
                        alarmRule.setPre_enable(0);
                    }
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) delegate).onClickSave(alarmRule);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Callbacks the controller implements; each one is called from the click handling above.
     */
    public interface MfrmRemoteSettingChannelConfigurationViewDelegate {

        void onClickBackChannel();

        void onClickPreRecordTime();

        void onClickDelayRecordTime();

        /**
         * Receives the view's own rule with the edited times and enable flags.
         */
        void onClickSave(AlarmRule alarmRule);

    }

}
