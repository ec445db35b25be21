package com.mobile.support.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.support.common.R;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.widget.timeselector.CustomTimeSelector;

import java.util.Calendar;

/**
 * 时间选择窗口：type 1 选一个日期(如生日)，type 2 选开始、结束时间；
 * 确定时把 "yyyy-MM-dd HH:mm:ss" 交给代理
 */
public class TimeSelectWindows extends PartShadowPopupView implements View.OnClickListener {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final int type;
    private CustomTimeSelector startTimeSelector;
    private CustomTimeSelector endTimeSelector;
    private TimeSelectWindowsDelegate delegate;

    public interface TimeSelectWindowsDelegate {
        void onClickFilterConfirm(String time);

        void onClickFilterConfirm(String startTime, String endTime);
    }

    public TimeSelectWindows(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setDelegate(TimeSelectWindowsDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.alarm_time_windows_base_support;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        startTimeSelector = (CustomTimeSelector) findViewById(R.id.timeselecter_alarm_start_time);
        endTimeSelector = (CustomTimeSelector) findViewById(R.id.timeselecter_alarm_end_time);
        findViewById(R.id.txt_alarm_time_reset).setOnClickListener(this);
        findViewById(R.id.txt_alarm_time_ok).setOnClickListener(this);
        if (type == 1) {
            findViewById(R.id.txt_alarm_time_end_label).setVisibility(GONE);
            endTimeSelector.setVisibility(GONE);
        }
        initTimeSlot();
    }

    /**
     * 可选范围 1900-01-01 00:00 到今天 23:59；默认今天(全天)
     */
    private void initTimeSlot() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        String end = CommonUtil.timeToString(calendar.getTimeInMillis(), FORMAT);
        startTimeSelector.setSelecterTime("1900-01-01 00:00", end);
        endTimeSelector.setSelecterTime("1900-01-01 00:00", end);
        endTimeSelector.show(end);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        startTimeSelector.show(CommonUtil.timeToString(calendar.getTimeInMillis(), FORMAT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_alarm_time_ok) {
            String start = CommonUtil.timeToString(startTimeSelector.selectedCalender.getTimeInMillis(), FORMAT) + ":00";
            String end = CommonUtil.timeToString(endTimeSelector.selectedCalender.getTimeInMillis(), FORMAT) + ":59";
            if (delegate != null) {
                if (type == 1) {
                    delegate.onClickFilterConfirm(start);
                } else {
                    delegate.onClickFilterConfirm(start, end);
                }
            }
            dismiss();
        } else if (id == R.id.txt_alarm_time_reset) {
            initTimeSlot();
        }
    }
}
