/*
 * Shows a popup with two date-time pickers for a start and an end time, and reports the chosen
 * range to a delegate. The constructor builds the popup once and sets both pickers to a default of
 * today from 00:00 to 23:59. showPopubWindow displays the popup under an anchor view and can
 * preset both pickers. Tapping the OK label checks that the start comes before the end, passes
 * both strings to the delegate and dismisses the popup; the reset label restores the default.
 * Every dismissal reaches the delegate through onClickTimeDissmiss.
 */
package com.mobile.support.common.widget.timeselector;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.R;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;

import java.util.Calendar;

public class MdlgSelectTimeView implements View.OnClickListener {

    private Context context;

    private int styleId;

    private PopupWindow selectTimePopupwindow;

    private RelativeLayout selectTimeRl;

    private CustomTimeSelector startTimeSelector;

    private CustomTimeSelector endTimeSelecter;

    private TextView alarmTimeReset;

    private TextView alarmTimeSure;

    /**
     * Set through setDelegate. While it is null, confirmations and dismissals are not reported.
     */
    private MdlgSelectTtimeViewDelegate delegate;

    public interface MdlgSelectTtimeViewDelegate {
        void onClickTimeSure(String startTime, String endTime);

        void onClickTimeDissmiss();
    }

    public MdlgSelectTimeView(Context context, int styleId) {
        this.context = context;
        this.styleId = styleId;
        initViews();
    }

    private void initViews() {
        selectTimeRl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_select_time_view, null);
        alarmTimeReset = (TextView) selectTimeRl.findViewById(R.id.txt_select_time_reset);
        alarmTimeSure = (TextView) selectTimeRl.findViewById(R.id.txt_select_time_ok);

        startTimeSelector = (CustomTimeSelector) selectTimeRl.findViewById(R.id.timeselecter_start_time);
        endTimeSelecter = (CustomTimeSelector) selectTimeRl.findViewById(R.id.timeselecter_end_time);

        initTimeSlot();

        alarmTimeReset.setOnClickListener(this);
        alarmTimeSure.setOnClickListener(this);

        // The popup takes no focus and closes on outside touches. The background is a fully
        // transparent ColorDrawable (color 0).
        selectTimePopupwindow = new PopupWindow(selectTimeRl);
        selectTimePopupwindow.setFocusable(false);
        selectTimePopupwindow.setOutsideTouchable(true);
        selectTimePopupwindow.setBackgroundDrawable(new ColorDrawable(0));
        selectTimePopupwindow.setAnimationStyle(styleId);

        selectTimePopupwindow.setWidth(ScreenUtils.getScreenWidth(context));
        // The popup is full screen width and three quarters of screen height, e.g. 1080 by 1440 on
        // a 1080x1920 screen.
        selectTimePopupwindow.setHeight(ScreenUtils.getScreenHeight(context) * 3 / 4);

        selectTimePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (delegate != null) {
                    delegate.onClickTimeDissmiss();
                }
            }
        });
    }

    /**
     * Both pickers allow the range from the fixed start string up to today 23:59. The end picker
     * is shown today 23:59 first. Only then is the same calendar moved to 00:00 for the start
     * picker, so this order matters.
     */
    private void initTimeSlot() {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        String endTime = CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm");
        String startTime = "1970-01-01 00:00";
        startTimeSelector.setSelecterTime(startTime, endTime);
        endTimeSelecter.setSelecterTime(startTime, endTime);

        String showtime = CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm");
        endTimeSelecter.show(showtime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        showtime = CommonUtil.timeToString(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm");

        startTimeSelector.show(showtime);
    }

    public void hidePopupWindow() {
        if (selectTimePopupwindow != null)
            selectTimePopupwindow.dismiss();
    }

    public boolean isShowing() {
        return selectTimePopupwindow == null ? false : selectTimePopupwindow.isShowing();
    }

    public void setDelegate(MdlgSelectTtimeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The popup is shown first. If either time is null or a picker is missing, the pickers keep
     * what they showed before, such as the default or the last choice.
     */
    public void showPopubWindow(View view, int x, String startTime, String endTime) {
        selectTimePopupwindow.showAsDropDown(view, x, 0);
        if (startTime == null || endTime == null)
            return;
        if (startTimeSelector == null || endTimeSelecter == null) {
            return;
        }
        startTimeSelector.show(startTime);
        endTimeSelecter.show(endTime);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_select_time_ok) {
            strStartTime = CommonUtil.timeToString(startTimeSelector.selectedCalender.getTimeInMillis(), "yyyy-MM-dd HH:mm");
            strEndTime = CommonUtil.timeToString(endTimeSelecter.selectedCalender.getTimeInMillis(), "yyyy-MM-dd HH:mm");

            // Seconds are added so the start covers the whole first minute and the end the whole
            // last one. For example, start 10:00 and end 10:00 become 10:00:00 and 10:00:59 and
            // pass. Start 10:01 with end 10:00 fails, and the popup stays open.
            strStartTime = strStartTime + ":00";
            strEndTime = strEndTime + ":59";
            if (CommonUtil.calendarFromString(strStartTime).getTimeInMillis() >= CommonUtil.calendarFromString(strEndTime).getTimeInMillis()) {

                T.showShort(context, R.string.filemanage_time_error);
                return;
            }

            if (delegate != null) {
                delegate.onClickTimeSure(strStartTime, strEndTime);

            }
            // This dismissal also fires the dismiss listener, so the delegate gets
            // onClickTimeDissmiss right after onClickTimeSure.
            hidePopupWindow();
        } else if (id == R.id.txt_select_time_reset) {
            // Reset only restores the default range. It neither notifies the delegate nor closes
            // the popup.
            initTimeSlot();
        }
    }

    /**
     * These hold the last confirmed range, with seconds added. They are written and read only
     * inside onClick.
     */
    private String strStartTime;
    private String strEndTime;

    /**
     * Forwards cancelTimer to each picker that was found in the layout.
     */
    public void cancelTimer() {
        if (startTimeSelector != null) {
            startTimeSelector.cancelTimer();
        }

        if (endTimeSelecter != null) {
            endTimeSelecter.cancelTimer();
        }
    }
}
