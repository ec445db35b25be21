/*
 * Popup that holds a RemotePlayCalendar and passes month, selected-day, record-day and
 * click-listener calls straight through to it. isHor picks the horizontal or the vertical layout
 * when the content view is built. Every forwarding method uses the calendar found in that view, so
 * none of them may run before the content view exists.
 */
package com.mobile.widget.easy7.device.remoteplay.vermenu;

import android.content.Context;
import android.view.View;

import com.mobile.widget.easy7.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CalendarWindow extends BasePopupWindow {

    private RemotePlayCalendar mPbmCalendar;
    private boolean isHor;


    /**
     * Passes true for delayInit so the superclass does not build the content yet; isHor is set
     * first, then delayInit() builds it with the right layout.
     */
    public CalendarWindow(Context context, boolean isHor) {
        super(context, true);
        this.isHor= isHor;
        delayInit();
    }

    /**
     * When delayInit is true the caller must trigger content creation; isHor is already set by
     * then.
     */
    public CalendarWindow(Context context, boolean delayInit, boolean isHor) {
        super(context, delayInit);
        this.isHor= isHor;
    }

    public CalendarWindow(Context context, int width, int height, boolean isHor) {
        super(context, width, height, true);
        this.isHor= isHor;
        delayInit();
    }

    public CalendarWindow(Context context, int width, int height, boolean delayInit, boolean isHor) {
        super(context, width, height, delayInit);
        this.isHor= isHor;
    }

    @Override
    public View onCreateContentView() {
        setBackground(0);
        View view = createPopupById(isHor ? R.layout.easy7_remote_hor_calendar_window :R.layout.easy7_remote_calendar_window);
        mPbmCalendar = view.findViewById(R.id.calendar);
        return view;
    }

    public void setMonth(String month) {
        mPbmCalendar.setMonth(month);
    }

    public void setSelectedDay(Calendar calendar) {
        mPbmCalendar.setSelectedDay(calendar);
    }

    public void monthChange(int p) {
        mPbmCalendar.monthChange(p);
    }

    public void setSelectedDayByRecord(List<Integer> days, boolean has) {
        mPbmCalendar.setSelectedDayByRecord(days, has);
    }

    public void setDelegate(RemotePlayCalendar.onCalendarClickListener listener) {
        mPbmCalendar.setCustomCalendarClickListener(listener);
    }

    public Date getCurrentMonth() {
        return mPbmCalendar.getMonth();
    }
}
