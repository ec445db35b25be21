/*
 * Adjusts the inherited alarm detail screen. initPtView hides the video, picture and device-name
 * rows. showAlarmInfo lets the superclass fill the view first, then overwrites the type, channel
 * and description text from the alarm. Last, it sets the handling and send-police rows from the
 * alarm's status.
 */
package com.mobile.widget.easy7.pt.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmDetailView;

/**
 *	报警详情界面
 */
public class PT_MfrmAlarmDetailView extends MfrmAlarmDetailView {


    public PT_MfrmAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public void initPtView(){
        alarmVidioPlayRL.setVisibility(View.GONE);
        alarmPictureRL.setVisibility(View.GONE);
        alarmDeviceNameRL.setVisibility(View.GONE);
    }

    @Override
    protected void showAlarmInfo() {
        super.showAlarmInfo();
        // Concatenating with "" turns a null getter result into the text "null" instead of
        // throwing.
        alarmTypeText.setText(""+ alarm.getStrAlarmType());
        alarmChannelText.setText(""+ alarm.getChannelCaption());

        alarmDescriptiopnText.setText(""+ alarm.getStrDescription());

        alarmDetailTopTxt.setText(getResources().getString(R.string.device_alarm_details));

        setAlarmState(alarm.getiAlarmStatus());
    }

    /**
     * Position 1 shows the send-police row, but any status other than 3 or 2 hides it again below.
     * For example, position 1 with status 2 shows both rows, disables the deal image and removes
     * the row's click listener. Position 1 with status 5 hides both rows.
     */
    public void setAlarmState(int status){
        if(alarm.getPosition()==1) {
            alarmSendPoliceRl.setVisibility(VISIBLE);
        }else{
            alarmSendPoliceRl.setVisibility(GONE);
        }

        if(status==3){
            alarmDealStateRl.setVisibility(VISIBLE);
            alarmDealImg.setImageResource(R.drawable.alarm_deal_enable);
            alarmDealImg.setEnabled(true);
            alarmDealStateTxt.setText(R.string.alarm_has_push);
            alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_the_police);
        }else if(status==2){
            alarmDealStateRl.setVisibility(VISIBLE);
            alarmDealImg.setImageResource(R.drawable.alarm_deal_unable);
            alarmDealImg.setEnabled(false);
            alarmDealStateTxt.setText(R.string.alarm_has_deal);
            alarmSendPoliceRl.setOnClickListener(null);
            alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_police_enable);
        }else{
            alarmDealStateRl.setVisibility(GONE);
            alarmSendPoliceRl.setVisibility(GONE);
        }
    }

}
