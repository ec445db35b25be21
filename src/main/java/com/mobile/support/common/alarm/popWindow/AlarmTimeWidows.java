package com.mobile.support.common.alarm.popWindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.support.common.R;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.widget.timeselector.CustomTimeSelector;

import java.util.Calendar;

/**
 * 时间筛选的窗口：选开始、结束时间(精确到分钟)，确定时把 "yyyy-MM-dd HH:mm" 交给代理；
 * 单时间模式只选一个时间，确定时把 "yyyy-MM-dd HH:mm:ss" 交给SingleTimeSelectorDelegate
 */
public class AlarmTimeWidows extends PartShadowPopupView implements View.OnClickListener {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private static final String EARLIEST = "1970-01-01 00:00";

    private CustomTimeSelector startTimeSelector;
    private CustomTimeSelector endTimeSelector;
    private String startTime;
    private String endTime;
    private TimePopWindowsDelegate delegate;
    private SingleTimeSelectorDelegate singleTimeSelectorDelegate;
    private final boolean single;
    private final String earliest;

    public interface TimePopWindowsDelegate {
        void onClickFilterConfirm(String startTime, String endTime);
    }

    public interface SingleTimeSelectorDelegate {
        void onClickFilterConfirm(String time);
    }

    public AlarmTimeWidows(@NonNull Context context) {
        this(context, false, EARLIEST);
    }

    /**
     * 时间段选择，同AlarmTimeWidows(Context)
     */
    public AlarmTimeWidows(@NonNull Context context, boolean showTime) {
        this(context, false, EARLIEST);
    }

    /**
     * 时间段选择，同AlarmTimeWidows(Context)
     */
    public AlarmTimeWidows(@NonNull Context context, boolean showDate, boolean showTime) {
        this(context, false, EARLIEST);
    }

    /**
     * 单时间选择(如生日)
     */
    public AlarmTimeWidows(@NonNull Context context, boolean showYear, boolean showMonth, boolean showDay, boolean showTime) {
        this(context, true, EARLIEST);
    }

    /**
     * @param earliest 可选的最早时间("yyyy-MM-dd HH:mm")
     */
    protected AlarmTimeWidows(@NonNull Context context, boolean single, String earliest) {
        super(context);
        this.single = single;
        this.earliest = earliest;
    }

    public void setDelegate(TimePopWindowsDelegate delegate) {
        this.delegate = delegate;
    }

    public void setSingleTimeSelectorDelegate(SingleTimeSelectorDelegate singleTimeSelectorDelegate) {
        this.singleTimeSelectorDelegate = singleTimeSelectorDelegate;
    }

    /**
     * 选中的时间段("yyyy-MM-dd HH:mm"，可带秒)，窗口创建前设置的在创建时选中
     */
    public void setmTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        showTime();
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
        ((TextView) findViewById(R.id.txt_alarm_time_reset)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_alarm_time_ok)).setOnClickListener(this);
        if (single) {
            findViewById(R.id.txt_alarm_time_end_label).setVisibility(GONE);
            endTimeSelector.setVisibility(GONE);
        }
        initTimeSlot();
        showTime();
    }

    /**
     * 可选范围 earliest 到今天 23:59，默认今天全天
     */
    private void initTimeSlot() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        String end = CommonUtil.timeToString(calendar.getTimeInMillis(), FORMAT);
        startTimeSelector.setSelecterTime(earliest, end);
        endTimeSelector.setSelecterTime(earliest, end);
        endTimeSelector.show(end);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        startTimeSelector.show(CommonUtil.timeToString(calendar.getTimeInMillis(), FORMAT));
    }

    private void showTime() {
        if (startTimeSelector == null || startTime == null || endTime == null) {
            return;
        }
        startTimeSelector.show(toMinute(startTime));
        endTimeSelector.show(toMinute(endTime));
    }

    private static String toMinute(String time) {
        return time.length() > FORMAT.length() ? time.substring(0, FORMAT.length()) : time;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_alarm_time_ok) {
            String start = CommonUtil.timeToString(startTimeSelector.selectedCalender.getTimeInMillis(), FORMAT);
            String end = CommonUtil.timeToString(endTimeSelector.selectedCalender.getTimeInMillis(), FORMAT);
            if (single) {
                if (singleTimeSelectorDelegate != null) {
                    singleTimeSelectorDelegate.onClickFilterConfirm(start + ":00");
                }
            } else if (delegate != null) {
                delegate.onClickFilterConfirm(start, end);
            }
        } else if (id == R.id.txt_alarm_time_reset) {
            initTimeSlot();
        }
    }
}
