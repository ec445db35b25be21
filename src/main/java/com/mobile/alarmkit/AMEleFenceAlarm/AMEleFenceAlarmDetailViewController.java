/*
 * Shows the details of one electronic-fence alarm, passed in as the serializable "info" extra, and
 * lets the user go back or open video play for the alarm's device. The intent extra is read in
 * getBundleData into info, then onCreateFunc inflates the layout, looks up the views and fills
 * them from info. onClick uses the same info to start AMVideoPlayViewController, and reads its
 * device id and device name as it does so.
 */
package com.mobile.alarmkit.AMEleFenceAlarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.alarmkit.AMVideoPlay.AMVideoPlayViewController;
import com.mobile.alarmkit.AMWebService.bean.AMEleFenceAlarmInfo;
import com.mobile.alarmkit.R;
import com.mobile.bean.AKUser;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;

/**
 * 电围报警详情
 */
public class AMEleFenceAlarmDetailViewController extends BaseController implements View.OnClickListener {

    private AKUser user;

    private RelativeLayout mTopReturnRlAlarmpicture;
    private TextView mAlarmTypeCaseNumTv;
    private TextView mNomalTypeTxt;
    private View mAlarmPositionShowLine;
    private TextView mNomalLevelTxt;
    private TextView mNomalTimeTxt;
    private TextView mNomalChannelTxt;
    private ImageView mAlarmpictureLiveVideoImg;
    private RelativeLayout mAlarmLiveVideoRlRelativelayout;
    private ImageView mAlarmpictureBottomLeftImg;
    private RelativeLayout mAlarmpictureBottomLeftRelativelayout;
    private RelativeLayout mAlarmpictureTopTitleRelativelayout;
    private TextView mAlarmdetailTopTxt;
    private ImageView mAlarmpictureTopReturnImg;
    private TextView txt_alarmdetail_top;

    private AMEleFenceAlarmInfo info;

    @Override
    protected void getBundleData() {
        // The list screen stores an AMEleFenceAlarmInfo under this same key; if the extra is
        // missing, info stays null and both bindData and the video click do nothing with it.
        info = (AMEleFenceAlarmInfo) getIntent().getSerializableExtra("info");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_amelefence_alarm_detail_view_controller);
        user = AKUserUtils.getUserInfo(this);
        // initView must run before bindData, because bindData writes into the views that initView
        // looks up.
        initView();
        bindData();
    }

    private void bindData() {
        // With no alarm, the views keep whatever text the layout gives them.
        if(info == null){
            return;
        }
        info.getAlarmdescribe();
        // The type label is fixed text rather than a field of info, since this screen only shows
        // electronic-fence alarms.
        mNomalTypeTxt.setText("电围报警");
        mNomalTypeTxt.setTextColor(getResources().getColor(R.color.txt_color));
        mNomalTypeTxt.setTextSize(15);
        String nomalAlarmTime = info.getCreatetime();
        // Time and channel are set only when non-empty, so an empty value leaves the layout's own
        // text in place.
        if (!TextUtil.isEmpty(nomalAlarmTime)) {
            mNomalTimeTxt.setText(nomalAlarmTime);
            mNomalTimeTxt.setTextColor(getResources().getColor(R.color.txt_color));
            mNomalTimeTxt.setTextSize(15);
        }
        // The channel row shows the tollgate name from the alarm.
        String nomalCameraName = info.getTollgatename();
        if (!TextUtil.isEmpty(nomalCameraName)) {
            mNomalChannelTxt.setText(nomalCameraName);
            mNomalChannelTxt.setTextColor(getResources().getColor(R.color.txt_color));
            mNomalChannelTxt.setTextSize(15);
        }
        txt_alarmdetail_top.setText("电围报警详细");
    }

    private void initView() {
        mAlarmpictureTopReturnImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
        mTopReturnRlAlarmpicture = (RelativeLayout) findViewById(R.id.alarmpicture_top_return_rl);
        mTopReturnRlAlarmpicture.setOnClickListener(this);
        mAlarmdetailTopTxt = (TextView) findViewById(R.id.txt_alarmdetail_top);
        mAlarmpictureTopTitleRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_top_title);
        mAlarmTypeCaseNumTv = (TextView) findViewById(R.id.tv_alarm_type_case_num);
        mNomalTypeTxt = (TextView) findViewById(R.id.txt_nomal_type);
        mAlarmPositionShowLine = findViewById(R.id.line_alarm_position_show);
        mNomalLevelTxt = (TextView) findViewById(R.id.txt_nomal_level);
        // This uses the same id as mAlarmdetailTopTxt, so both fields point to the one title view.
        txt_alarmdetail_top = (TextView) findViewById(R.id.txt_alarmdetail_top);
        mNomalTimeTxt = (TextView) findViewById(R.id.txt_nomal_time);
        mNomalChannelTxt = (TextView) findViewById(R.id.txt_nomal_channel);
        mAlarmpictureLiveVideoImg = (ImageView) findViewById(R.id.img_alarmpicture_live_video);
        mAlarmLiveVideoRlRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_alarm_live_video_rl);
        // Three areas get this activity as click listener; onClick tells them apart by view id.
        mAlarmLiveVideoRlRelativelayout.setOnClickListener(this);
        mAlarmpictureBottomLeftImg = (ImageView) findViewById(R.id.img_alarmpicture_bottom_left);
        mAlarmpictureBottomLeftRelativelayout = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);
        mAlarmpictureBottomLeftRelativelayout.setOnClickListener(this);

    }


    @Override
    public void MainNotifyFun(int Type, int eventType, String eventCont, int eventFlag, Object handler) {

    }

    @Override
    public void MessageNotify(int Type, String Data, int Mode, int size) {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The back area closes the screen; the live-video area needs a loaded alarm before it can
        // open video play.
        if( R.id.alarmpicture_top_return_rl == vId){
            finish();
        }else if(R.id.relativelayout_alarm_live_video_rl == vId && info != null){
            gotoVideoPlayController(info.getDeviceid());
        }
    }
    private void gotoVideoPlayController(String channelId){
        Intent intent = new Intent(this, AMVideoPlayViewController.class);
        // The device id is sent as "strId" and the device name as "channelName"; this is only
        // called after onClick has checked that info is not null.
        intent.putExtra("strId",channelId);
        intent.putExtra("channelName",info.getDevicename());
        startActivity(intent);
    }
}
