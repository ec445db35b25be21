/*
 * Shows the details of one normal alarm and opens live or recorded video for it. The alarm arrives
 * as the serializable "info" extra. onCreateFunc sets the layout, loads the user, looks up the
 * views and binds the data, and onNewIntent repeats that for a new intent that carries an alarm.
 * Taps on the return button close the screen. The live button opens video play with the device id
 * and name. The bottom-left button reads the alarm's video file JSON as an AMRecord and opens
 * remote playback, first asking the web model for a device id when the record names an NVR.
 */
package com.mobile.alarmkit.AMNormalAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonSyntaxException;
import com.mobile.alarmkit.AMRemotePlay.AMRemotePlayViewController;
import com.mobile.alarmkit.AMVideoPlay.AMVideoPlayViewController;
import com.mobile.alarmkit.AMWebService.AMAlarmWebModel;
import com.mobile.alarmkit.AMWebService.bean.AMNormalAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.AMRecord;
import com.mobile.alarmkit.R;
import com.mobile.bean.AKUser;
import com.mobile.net.NetCallback;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;

public class AMNormalAlarmDetailViewController extends BaseController implements View.OnClickListener {

    private RelativeLayout mTopReturnRlAlarmpicture, mAlarmpictureBottomLeftRelativelayout, mAlarmpictureTopTitleRelativelayout, mAlarmLiveVideoRlRelativelayout;
    private ImageView mAlarmpictureTopReturnImg, mAlarmpictureBottomLeftImg, mAlarmpictureLiveVideoImg;
    private TextView mAlarmdetailTopTxt, mAlarmTypeCaseNumTv, mNomalTypeTxt, mNomalLevelTxt, mNomalTimeTxt, mNomalChannelTxt;
    private View mAlarmPositionShowLine;
    private AMNormalAlarmInfo info;
    /**
     * Loaded in onCreateFunc and passed to the web model when an NVR id has to be resolved to a
     * device id.
     */
    private AKUser user;

    @Override
    protected void getBundleData() {

        // A missing extra leaves info null; bindData and the video buttons then do nothing.
        info = (AMNormalAlarmInfo) this.getIntent().getSerializableExtra("info");
    }

    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_amnormal_alarm_detail_view_controller);
        user = AKUserUtils.getUserInfo(this);
        initView();
        bindData();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The new intent must be stored first, because getBundleData reads from getIntent().
            setIntent(intent);
            getBundleData();
            // If the new intent has no alarm, info is now null but the previous views stay on
            // screen, and only the return button still acts.
            if (info != null) {
                // Setting the layout again replaces every view, so initView has to look them up
                // again and reattach the click listeners before bindData fills them.
                setContentView(R.layout.activity_amnormal_alarm_detail_view_controller);
                initView();
                bindData();
            }
        }
    }

    private void bindData() {
        // Each field is written only when its value is non-empty; otherwise the layout's own text,
        // color and size stay as they are. When a value is present, its text gets the txt_color
        // color and size 15, which setTextSize(float) reads as scaled pixels.
        if (info == null) return;

        String type = "";
        String typeName = info.getSAlarmEventName();
        if (!TextUtil.isEmpty(typeName)) type += typeName;
        if (!TextUtil.isEmpty(type)) {
            mNomalTypeTxt.setText(type);
            mNomalTypeTxt.setTextColor(getResources().getColor(R.color.txt_color));
            mNomalTypeTxt.setTextSize(15);
        }

        String levelName = info.getSAlarmLevelName();
        if (!TextUtil.isEmpty(levelName)) {
            mNomalLevelTxt.setText(levelName);
            mNomalLevelTxt.setTextColor(getResources().getColor(R.color.txt_color));
            mNomalLevelTxt.setTextSize(15);
        }

        String time = info.getDtTime();
        if (!TextUtil.isEmpty(time)) {
            mNomalTimeTxt.setText(time);
            mNomalTimeTxt.setTextColor(getResources().getColor(R.color.txt_color));
            mNomalTimeTxt.setTextSize(15);
        }

        String deviceName = info.getSDeviceName();
        if (!TextUtil.isEmpty(deviceName)) {
            mNomalChannelTxt.setText(deviceName);
            mNomalChannelTxt.setTextColor(getResources().getColor(R.color.txt_color));
            mNomalChannelTxt.setTextSize(15);
        }
    }

    private void initView() {
        mAlarmpictureTopReturnImg = findViewById(R.id.img_alarmpicture_top_return);
        mTopReturnRlAlarmpicture = findViewById(R.id.alarmpicture_top_return_rl);
        mTopReturnRlAlarmpicture.setOnClickListener(this);
        mAlarmdetailTopTxt = findViewById(R.id.txt_alarmdetail_top);
        mAlarmpictureTopTitleRelativelayout = findViewById(R.id.relativelayout_alarmpicture_top_title);
        mAlarmTypeCaseNumTv = findViewById(R.id.tv_alarm_type_case_num);
        mNomalTypeTxt = findViewById(R.id.txt_nomal_type);
        mAlarmPositionShowLine = findViewById(R.id.line_alarm_position_show);
        mNomalLevelTxt = findViewById(R.id.txt_nomal_level);
        mNomalTimeTxt = findViewById(R.id.txt_nomal_time);
        mNomalChannelTxt = findViewById(R.id.txt_nomal_channel);
        mAlarmpictureLiveVideoImg = findViewById(R.id.img_alarmpicture_live_video);
        mAlarmLiveVideoRlRelativelayout = findViewById(R.id.relativelayout_alarm_live_video_rl);
        mAlarmLiveVideoRlRelativelayout.setOnClickListener(this);
        mAlarmpictureBottomLeftImg = findViewById(R.id.img_alarmpicture_bottom_left);
        mAlarmpictureBottomLeftRelativelayout = findViewById(R.id.relativelayout_alarmpicture_bottom_left);
        mAlarmpictureBottomLeftRelativelayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The return button is checked before the null test, so closing works even when no alarm
        // was loaded.
        if (id == R.id.alarmpicture_top_return_rl) { // 左上角返回
            finish();
        } else if (info == null) {
            return;
        } else if (id == R.id.relativelayout_alarm_live_video_rl) { // 直播
            gotoVideoPlayController(info.getSDeviceId());
        } else if (id == R.id.relativelayout_alarmpicture_bottom_left) { // 录像
            gotoAMRemotePlayController(info.getSDeviceId(), info.getDtTime());
        }

    }


    /**
     * The dev_id and str_time arguments are not read. The record comes only from the alarm's
     * sVideoFile, and an empty value shows the no-video toast instead of opening playback.
     */
    private void gotoAMRemotePlayController(String dev_id, String str_time) {
        final String sVideoFile = info.getSVideoFile();

        if (TextUtil.isEmpty(sVideoFile)) {
            ToastUtils.showShort(R.string.alarm_no_video);
        } else {
            try {
                final AMRecord amRecord = GsonUtils.getGson().fromJson(sVideoFile, AMRecord.class);
                // The record is marked as a recording and given the FROM_NOMAL origin on every
                // path before it is sent as the "record" extra.
                amRecord.setRec(true);
                String nvrId = amRecord.getNvrId();
                // Without an NVR id, playback opens at once with an empty "dev_id".
                if (nvrId == null) {
                    Intent intent = new Intent(this, AMRemotePlayViewController.class);
                    amRecord.setFrom(AMRecord.FROM_NOMAL);
                    intent.putExtra("record", amRecord);
                    intent.putExtra("dev_id", "");
                    startActivity(intent);
                } else {
                    // The lookup is asynchronous, so playback opens from the callback. On success
                    // the returned string becomes "dev_id"; on failure playback still opens, with
                    // an empty "dev_id".
                    AMAlarmWebModel.getInstance().queryVideoID(user, nvrId, new NetCallback<String>() {

                        @Override
                        public void onSuccessed(String s) {
                            Intent intent = new Intent(AMNormalAlarmDetailViewController.this,
                                    AMRemotePlayViewController.class);
                            amRecord.setFrom(AMRecord.FROM_NOMAL);
                            intent.putExtra("record", amRecord);
                            intent.putExtra("dev_id", s);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailed(int i) {
                            Intent intent = new Intent(AMNormalAlarmDetailViewController.this,
                                    AMRemotePlayViewController.class);
                            amRecord.setFrom(AMRecord.FROM_NOMAL);
                            intent.putExtra("record", amRecord);
                            intent.putExtra("dev_id", "");
                            startActivity(intent);
                        }
                    });
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // an unreadable video file is no recording to play (the playback screen reads an AMRecord)
                ToastUtils.showShort(R.string.alarm_no_video);
            }
        }
    }

    /**
     * The dev_id argument becomes the "strId" extra and the alarm's device name becomes
     * "channelName"; both are passed on even if empty.
     */
    private void gotoVideoPlayController(String dev_id) {
        Intent intent = new Intent(this, AMVideoPlayViewController.class);
        intent.putExtra("strId", dev_id);
        intent.putExtra("channelName", info.getSDeviceName());
        startActivity(intent);
    }

    @Override
    public void MessageNotify(int msgType, String error, int error_code, int flowId) {

    }

    @Override
    public void MainNotifyFun(int msgType, int arg1, String error, int arg2, Object arg3) {

    }

}
