/*
 * Shows the detail screen for one alarm, using the Alarm and Bitmap handed to initData. The
 * picture area is sized from the screen width, and the picture, type name, time, device name,
 * channel caption and composed description are filled in. Clicks are routed by view id to the
 * delegate whenever it implements MfrmAlarmDetailViewDelegate. A request for the police list leads
 * the caller to call showSendThePoliceDialog, which builds the dialog once and reuses it
 * afterwards. The dialog's sure button hands the selected stations back through onClickSendPolice,
 * and its cancel button only dismisses the dialog.
 */
package com.mobile.widget.easy7.device.alarm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.alarm.util.AlarmTypeUtils;
import com.mobile.support.common.alarm.AlarmDetailPoliceAdapter;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

/**
 * 告警详情（告警图片层）。<br/>
 * 告警信息和告警图片直接从外部传入<br/>
 */
public class MfrmAlarmDetailView extends BaseView {

    private ImageView alarmBackImg;// 头部返回键
    public ImageView alarmDealImg; // 修改告警状态

    protected RelativeLayout alarmRemotePlayRL;
    protected RelativeLayout alarmPictureRL;// 图片区域
    protected RelativeLayout alarmVidioPlayRL;
    protected RelativeLayout alarmDeviceNameRL;
    /**
     * 告警状态设置区域
     */
    protected RelativeLayout alarmDealStateRl;
    protected TextView alarmDealStateTxt;

    /**
     * 发送告警到警局
     */
    protected RelativeLayout alarmSendPoliceRl;
    public ImageView alarmSendPoliceImg;

    protected TextView alarmDetailTopTxt;
    protected TextView alarmTypeText;
    protected TextView alarmTimeText;
    protected TextView alarmDeviceNameText;
    protected TextView alarmChannelText;
    protected TextView alarmDescriptiopnText;

    /**
     * Set by initData; while it is null, showAlarmInfo does nothing.
     */
    protected Alarm alarm;
    /**
     * Created together with the dialog on the first showSendThePoliceDialog call; the sure button
     * reads the selection from it.
     */
    private AlarmDetailPoliceAdapter alarmDetailPoliceAdapter;// 警局适配器

    /**
     * Built lazily on first use and kept for later showings.
     */
    private Dialog sendThePoliceDlg;//发送告警到警局对话框
    private ListView pliceListView;//警局列表

    public MfrmAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as root, so the layout's views become its children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_easy7_alarmdetail_view, this);
    }

    private ImageView alarmPicture;

    private Bitmap bitmap;


    @Override
    public void initData(Object... obj) {
        // Only a null array is rejected. obj[0] must be an Alarm and obj[1] a Bitmap or null; a
        // wrong type fails the cast, and an array with fewer than two elements throws out of
        // bounds.
        if (obj == null) {
            return;
        }
        alarm = (Alarm) obj[0];
        bitmap = (Bitmap) obj[1];

        showAlarmInfo();
    }

    protected void showAlarmInfo() {

        if (alarm == null) {
            return;
        }

        alarmPicture.setImageBitmap(bitmap);

        // The type name is derived from the type id instead of the alarm's own type string.
        alarmTypeText.setText(AlarmTypeUtils.getAlarmTypeName(getContext(), alarm.getiAlarmTypeId()));


        alarmTimeText.setText(alarm.getDtTime() + "");

        // If no host matches the alarm's host id, the device, channel and description fields keep
        // whatever text they had before.
        Host host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        if (host != null) {
            alarmDeviceNameText.setText(host.getStrCaption());
            // The channel number must be a valid index into the host's channels. For example, with
            // 4 channels, numbers 0 to 3 fill in the caption and description, while 4 or more, or
            // any negative number, leaves both unset.
            if (alarm.getiChannelNum() < host.getChannels().size()) {
                if (alarm.getiChannelNum() < 0) {
                    return;
                }
                host.getChannels().get(alarm.getiChannelNum());
                alarmChannelText.setText(host.getChannels().get(alarm.getiChannelNum()).getStrCaption());
                alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
            }
        }
    }

    @Override
    protected void initViews() {

        alarmPicture = (ImageView) findViewById(R.id.alarm_alarmpicture);
        alarmBackImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
        alarmRemotePlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);
        alarmVidioPlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_right);
        alarmTypeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmname);
        alarmTimeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmtime);
        alarmDeviceNameText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_devicename);
        alarmChannelText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmchannel);
        alarmDescriptiopnText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmstate);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        alarmPictureRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
        alarmDeviceNameRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarm_device_name);

        alarmDetailTopTxt = (TextView) findViewById(R.id.txt_alarmdetail_top);
        alarmDealStateRl = (RelativeLayout) findViewById(R.id.rl_alarm_deal_state);
        alarmDealStateTxt = (TextView) findViewById(R.id.txt_alarm_detail_state);
        alarmDealImg = (ImageView) findViewById(R.id.img_easy7_deal_alarm);

        alarmSendPoliceRl = (RelativeLayout) findViewById(R.id.rl_easy7_alarm_send_police);
        alarmSendPoliceImg = (ImageView) findViewById(R.id.img_eas7_alarm_send_police);

        // Runs after alarmPictureRL has been looked up, because it reads that view's layout
        // params.
        setAlarmPictureSize();
    }


    /**
     * 设置告警图片根布局的大小
     */
    private void setAlarmPictureSize() {
        // The cast requires the picture area's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) alarmPictureRL.getLayoutParams();
        // Height is four fifths of the screen width; for example, a screen 1080 px wide gives 864
        // px.
        layoutParams.height = ScreenUtils.getScreenWidth(context) * 4 / 5;
        alarmPictureRL.setLayoutParams(layoutParams);
    }

    @Override
    protected void addListener() {
        // The dialog's cancel and sure buttons are registered later, in showSendThePoliceDialog,
        // and share this same listener.
        alarmBackImg.setOnClickListener(this);
        alarmRemotePlayRL.setOnClickListener(this);
        alarmVidioPlayRL.setOnClickListener(this);
        alarmPicture.setOnClickListener(this);
        alarmDealImg.setOnClickListener(this);
        alarmSendPoliceRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The first six branches forward the click only when the delegate implements
        // MfrmAlarmDetailViewDelegate; otherwise the click is ignored.
        int id = v.getId();
        if (id == R.id.img_alarmpicture_top_return) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickBack();
            }

        } else if (id == R.id.relativelayout_alarmpicture_bottom_left) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickRemotePlay();
            }

        } else if (id == R.id.relativelayout_alarmpicture_bottom_right) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickVidioPlay();
            }

        } else if (id == R.id.alarm_alarmpicture) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickDownAlarmPicture();
            }

        } else if (id == R.id.img_easy7_deal_alarm) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickUpdateIntelligentAlarmStatus();
            }

        } else if (id == R.id.rl_easy7_alarm_send_police) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickGetPoliceList();
            }

        } else if (id == R.id.txt_send_the_police_cancel) {//取消发送告警到警局
            dismissSendThePoliceDialog();

        } else if (id == R.id.txt_send_the_police_sure) {//确定发送告警到警局
            // At least one station must be selected. Otherwise a short toast asks for one and the
            // dialog stays open.
            List<Police> listPolice = alarmDetailPoliceAdapter.getSelectPolice();
            if (listPolice == null || listPolice.size() <= 0) {
                T.showShort(context, R.string.yl_alarm_please_select_send_police);
                return;
            }
            // The dialog is dismissed before the delegate is called, and only when the delegate
            // implements the interface; otherwise a valid selection leaves the dialog open.
            if (delegate != null && delegate instanceof MfrmAlarmDetailViewDelegate) {
                dismissSendThePoliceDialog();
                ((MfrmAlarmDetailViewDelegate) delegate).onClickSendPolice(listPolice);
            }
        }
    }

    /**
     * 展示警局对话框
     */
    public void showSendThePoliceDialog(List<List<Police>> strFatherPolice) {
        // The first call builds the dialog, the list and the adapter. Later calls only replace the
        // adapter's data, keeping the same dialog and button listeners.
        if (sendThePoliceDlg == null) {
            sendThePoliceDlg = new Dialog(context, R.style.dialog);
            sendThePoliceDlg.setContentView(R.layout.dialog_alarm_details_send_the_police);
            pliceListView = (ListView) sendThePoliceDlg.findViewById(R.id.lv_send_the_police);
            alarmDetailPoliceAdapter = new AlarmDetailPoliceAdapter(context, strFatherPolice);
            pliceListView.setAdapter(alarmDetailPoliceAdapter);

            TextView cancelTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_cancel);
            TextView sureTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_sure);
            cancelTxt.setOnClickListener(this);
            sureTxt.setOnClickListener(this);
        } else {
            alarmDetailPoliceAdapter.updataList(strFatherPolice);
            // Tells the list to redraw with the newly supplied police groups.
            alarmDetailPoliceAdapter.notifyDataSetChanged();
        }

        sendThePoliceDlg.show();
    }

    /**
     * 隐藏发送告警到警局对话框
     */
    public void dismissSendThePoliceDialog() {
        // Does nothing before the dialog has been built or while it is hidden.
        if (sendThePoliceDlg != null && sendThePoliceDlg.isShowing()) {
            sendThePoliceDlg.dismiss();
        }
    }

    /**
     * 圆圈进度条
     */
    public CircleProgressBarView circleProgressBarView;

    /**
     * Receives each click this view forwards; the sure button's callback comes only after a
     * non-empty selection.
     */
    public interface MfrmAlarmDetailViewDelegate {

        void onClickBack();


        void onClickRemotePlay();


        void onClickVidioPlay();


        void onClickDownAlarmPicture();


        void onClickUpdateIntelligentAlarmStatus();

        /**
         * 获取警局列表
         */
        void onClickGetPoliceList();


        /**
         * Gets the non-empty list of selected stations after the dialog has been dismissed.
         */
        void onClickSendPolice(List<Police> listPolice);
    }
}
