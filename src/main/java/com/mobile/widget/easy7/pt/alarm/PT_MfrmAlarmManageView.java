/*
 * Extends the alarm list screen with title filter and clear buttons and two drop-down pickers, one
 * for alarm type and one for time range, anchored to the top bar through XPopup. Each picker is
 * built on its first tap and toggled between shown and dismissed on later taps. An arrow icon per
 * picker shows whether it is open, and the popup's dismiss callback resets it. This view is the
 * delegate for both pickers. A confirmed time range is checked and then forwarded, while a
 * confirmed type selection only closes its picker. initPtView must run before any of this works.
 */
package com.mobile.widget.easy7.pt.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;
import com.mobile.support.common.alarm.popWindow.AlarmType;
import com.mobile.support.common.alarm.popWindow.AlarmTypeWidows;
import com.mobile.support.common.alarm.util.AlarmTypeUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmManageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 报警管理
 */
public class PT_MfrmAlarmManageView extends MfrmAlarmManageView implements AlarmTimeWidows.TimePopWindowsDelegate,AlarmTypeWidows.TypePopWindowsDelegate{
    public TextView alarmStartTime;
    public TextView alarmEndTime;

    private ImageView img_title_pt_filter;
    private ImageView img_title_pt_filterclear;

    private FrameLayout alarmTop;
    private LinearLayout topLin;
    private AlarmTimeWidows alarmTimeWidows;
    private AlarmTypeWidows alarmTypeWidows;

    private RelativeLayout alrmTopTypeRl;
    private ImageView alrmTopTypeImg;
    private TextView alrmTopTypeTv;
    private RelativeLayout alrmTopTimeRl;
    private ImageView alrmTopTimeImg;
    private TextView alrmTopTimeTv;

    /**
     * Filled from AlarmTypeUtils in initPtView and passed to the type picker when that picker is
     * first built.
     */
    private List<AlarmType> alarmTypes=new ArrayList<>();

    public PT_MfrmAlarmManageView(Context context,AttributeSet attr) {
        super(context,attr);

    }

    public void initPtView(){
        titleDeleteImg.setVisibility(View.GONE);
        titleSginImg.setVisibility(View.GONE);
        alarmReadLayout.setVisibility(View.GONE);

        img_title_pt_filter = (ImageView) findViewById(R.id.img_title_pt_filter);// 顶展筛选按钮
        img_title_pt_filter.setVisibility(View.VISIBLE);
        img_title_pt_filterclear = (ImageView) findViewById(R.id.img_title_pt_filterclear);// 顶栏清空按钮
        img_title_pt_filterclear.setVisibility(View.VISIBLE);

        // Both buttons share this view as their listener, so what they do is decided by the
        // inherited click handling.
        img_title_pt_filter.setOnClickListener(this);// 顶展筛选按钮
        img_title_pt_filterclear.setOnClickListener(this);// 顶展清空按钮


        topLin=findViewById(R.id.alarm_top_lin);
        alarmTop=findViewById(R.id.alarm_top);
        alrmTopTypeRl = (RelativeLayout) findViewById(R.id.alrm_top_type_rl);
        alrmTopTypeTv = (TextView) findViewById(R.id.alrm_top_type_tv);
        alrmTopTypeImg = (ImageView) findViewById(R.id.alrm_top_type_img);
        alrmTopTimeRl = (RelativeLayout) findViewById(R.id.alrm_top_time_rl);
        alrmTopTimeTv = (TextView) findViewById(R.id.alrm_top_time_tv);
        alrmTopTimeImg = (ImageView) findViewById(R.id.alrm_top_time_img);

        alarmTypes= AlarmTypeUtils.getAlarmTypes(context);

        // Tapping the type bar turns the type arrow up and the time arrow down. The first tap
        // builds the popup with autoDismiss, and its onDismiss callback resets the arrow. Later
        // taps dismiss the popup if it is showing and show it again otherwise.
        alrmTopTypeRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTypeOpen(true);
                setTimeOpen(false);
                if(alarmTypeWidows==null){
                    alarmTypeWidows= (AlarmTypeWidows) new XPopup.Builder(getContext())
                            .atView(alarmTop)  // 依附于alarmTop，内部会自动判断在上方或者下方显示
                            .autoDismiss(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    setTypeOpen(false);
                                }
                            })
                            .asCustom(new AlarmTypeWidows(getContext(),alarmTypes));

                    alarmTypeWidows.setTypePopWindowsDelegate(PT_MfrmAlarmManageView.this);
                    alarmTypeWidows.show();
                }else{
                    if(alarmTypeWidows.isShow()){
                        alarmTypeWidows.dismiss();
                        setTypeOpen(false);
                    }else {
                        alarmTypeWidows.show();
                    }
                }
            }
        });

        // Follows the same toggle pattern as the type bar. The difference is that the delegate is
        // set again before every re-show, not only when the popup is built.
        alrmTopTimeRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setTypeOpen(false);
                setTimeOpen(true);
                if(alarmTimeWidows==null){
                    alarmTimeWidows= (AlarmTimeWidows) new XPopup.Builder(getContext())
                            .atView(alarmTop)  // 依附于alarmTop，内部会自动判断在上方或者下方显示
                            .autoDismiss(true)
                            .autoOpenSoftInput(true)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onDismiss() {
                                    setTimeOpen(false);
                                }
                            })
                            .asCustom(new AlarmTimeWidows(getContext()));
                    alarmTimeWidows.setDelegate(PT_MfrmAlarmManageView.this);
                    alarmTimeWidows.show();
                }else{
                    if (alarmTimeWidows.isShow()){
                        alarmTimeWidows.dismiss();
                        setTimeOpen(false);
                    }else{
                        alarmTimeWidows.setDelegate(PT_MfrmAlarmManageView.this);
                        alarmTimeWidows.show();
                    }
                }
            }
        });
    }

    /**
     * Swaps the arrow between the up and down mipmaps. A missing resource is printed and an
     * IllegalStateException is logged, so neither failure escapes into the click handler.
     */
    private void setTypeOpen(boolean open){
        try {
            if(open){
                alrmTopTypeImg.setImageResource(R.mipmap.hr_tab_up);
            }else {
                alrmTopTypeImg.setImageResource(R.mipmap.hr_tab_down);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IllegalStateException e1){
            Log.e("setTypeOpen",""+e1);
        }
    }
    private void setTimeOpen(boolean open){
        try {
            if(open){
                alrmTopTimeImg.setImageResource(R.mipmap.hr_tab_up);
            }else {
                alrmTopTimeImg.setImageResource(R.mipmap.hr_tab_down);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }catch (IllegalStateException e1){
            Log.e("setTimeOpen",""+e1);
        }
    }

    @Override
    protected void onClickListener(View v){
        super.onClickListener(v);
        v.getId();
    }

    /**
     * Returns true when the range is reversed, meaning the start is strictly later than the end.
     * Both strings are parsed as yyyy-MM-dd HH:mm. For example, a start of 10:00 and an end of
     * 09:00 on the same day returns true, and equal times return false. A parse failure is printed
     * and falls through to false, so it counts as a valid range.
     */
    private boolean checkTimeRange(String startTime,String endTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar.getInstance();
        try {
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            if(startDate.getTime()>endDate.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A reversed range shows a toast and returns, leaving the picker open. Otherwise the strings
     * go unchanged to the delegate, but only if it implements PT_MfrmAlarmManageViewDelegate. Only
     * in that case is the time picker closed and its arrow reset. With any other delegate nothing
     * happens and the picker stays open.
     */
    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {
        if(checkTimeRange(startTime,endTime)){
            T.showShort(context,getResources().getString(R.string.pt_alarmmanage_filterdlg_selecttime_error));
            return;
        }
        if(delegate instanceof PT_MfrmAlarmManageViewDelegate){
            ((PT_MfrmAlarmManageViewDelegate) delegate).onClickFilterConfirm(startTime,endTime);
            if (alarmTimeWidows != null && alarmTimeWidows.isShow()) {
                alarmTimeWidows.dismiss();
                setTimeOpen(false);
            }
        }

    }

    /**
     * Has no body; the picker's clear action changes nothing here.
     */
    @Override
    public void clearSelect() {
    }

    public void dissPopUpWindow(){
    }

    /**
     * Has no body, so a single-type selection has no effect on this view.
     */
    @Override
    public void closeTypeWindows(AlarmType alarmType) {

    }

    /**
     * Only closes the type picker if it is showing and turns its arrow down. The selected-type map
     * goes no further than this method.
     */
    @Override
    public void closeTypeWindows(Map<String, AlarmType> mSelectTypeMap) {
        if (alarmTypeWidows != null && alarmTypeWidows.isShow()) {
            alarmTypeWidows.dismiss();
            setTypeOpen(false);
        }
    }

    public void changeRedPointState(boolean hasNewAlarm) {
    }

    // 清空数据
    public void clearList(){
        // A null list skips clear() but is still passed to the adapter. A non-null list is emptied
        // in place, so the adapter receives that same, now empty, list before being told to
        // redraw.
        if (null != alarmList) alarmList.clear();
        alarmManageAdapter.setData(alarmList);
        alarmManageAdapter.notifyDataSetChanged();

    }

    /**
     * The screen's delegate must implement this to receive filter actions. onClickFilterConfirm
     * gets the picker's start and end strings only after the range check passes. Nothing in this
     * class calls onClickFilterClear.
     */
    public interface PT_MfrmAlarmManageViewDelegate{
        void onClickFilterConfirm(String start,String end);
        void onClickFilterClear();// 顶展清空按钮
    }
}
