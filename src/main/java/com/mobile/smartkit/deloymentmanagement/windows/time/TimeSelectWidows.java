package com.mobile.smartkit.deloymentmanagement.windows.time;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.smartkit.R;
import com.mobile.support.common.loopview.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Popup with wheel columns for a start and/or an end time. The eight flags hide, in order: the
 * start part, the end part, the start date, the end date, the start hour, the start minute, the
 * end hour and the end minute. A part shown with its date gives "yyyy-MM-dd HH:mm"
 * (onClickSelectStartTime/EndTime), a part without its date gives "HH:mm" (a daily period,
 * onClickSelectStartPeriod/EndPeriod); with both parts shown onClickFilterConfirm gets both.
 */
public class TimeSelectWidows extends PartShadowPopupView implements View.OnClickListener {
    private static final int YEARS_BACK = 5;
    private static final int YEARS_AHEAD = 10;

    private final boolean[] gone;
    private LoopView[] startViews;
    private LoopView[] endViews;
    private TimeSelectWidowsDelegate delegate;

    public interface TimeSelectWidowsDelegate {
        void onClickSelectStartTime(String time);

        void onClickSelectEndTime(String time);

        void onClickSelectStartPeriod(String period);

        void onClickSelectEndPeriod(String period);

        void onClickFilterConfirm(String startTime, String endTime);
    }

    public TimeSelectWidows(@NonNull Context context, boolean startGone, boolean endGone,
                            boolean startDateGone, boolean endDateGone, boolean startHourGone,
                            boolean startMinGone, boolean endHourGone, boolean endMinGone) {
        super(context);
        gone = new boolean[]{startGone, endGone, startDateGone, endDateGone, startHourGone,
                startMinGone, endHourGone, endMinGone};
    }

    public void setDelegate(TimeSelectWidowsDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.smartkit_dlg_time_view;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        startViews = new LoopView[]{(LoopView) findViewById(R.id.smartkit_alarm_start_year_view),
                (LoopView) findViewById(R.id.smartkit_alarm_start_month_view),
                (LoopView) findViewById(R.id.smartkit_alarm_start_day_view),
                (LoopView) findViewById(R.id.smartkit_alarm_start_hour_view),
                (LoopView) findViewById(R.id.smartkit_alarm_start_min_view)};
        endViews = new LoopView[]{(LoopView) findViewById(R.id.smartkit_alarm_end_year_view),
                (LoopView) findViewById(R.id.smartkit_alarm_end_month_view),
                (LoopView) findViewById(R.id.smartkit_alarm_end_day_view),
                (LoopView) findViewById(R.id.smartkit_alarm_end_hour_view),
                (LoopView) findViewById(R.id.smartkit_alarm_end_min_view)};
        findViewById(R.id.smartkit_linear_senior_filter_starttime).setVisibility(gone[0] ? GONE : VISIBLE);
        findViewById(R.id.smartkit_linear_senior_filter_endtime).setVisibility(gone[1] ? GONE : VISIBLE);
        Calendar now = Calendar.getInstance();
        init(startViews, now, gone[2], gone[4], gone[5]);
        init(endViews, now, gone[3], gone[6], gone[7]);
        ((TextView) findViewById(R.id.smartkit_txt_alarm_top_cancle)).setOnClickListener(this);
        ((TextView) findViewById(R.id.smartkit_txt_alarm_top_post)).setOnClickListener(this);
    }

    private void init(LoopView[] views, Calendar now, boolean dateGone, boolean hourGone, boolean minGone) {
        int year = now.get(Calendar.YEAR);
        views[0].setItems(numbers(year - YEARS_BACK, year + YEARS_AHEAD, "%04d"));
        views[0].setCurrentPosition(YEARS_BACK);
        views[1].setItems(numbers(1, 12, "%02d"));
        views[1].setCurrentPosition(now.get(Calendar.MONTH));
        views[2].setItems(numbers(1, 31, "%02d"));
        views[2].setCurrentPosition(now.get(Calendar.DAY_OF_MONTH) - 1);
        views[3].setItems(numbers(0, 23, "%02d"));
        views[3].setCurrentPosition(now.get(Calendar.HOUR_OF_DAY));
        views[4].setItems(numbers(0, 59, "%02d"));
        views[4].setCurrentPosition(now.get(Calendar.MINUTE));
        for (int i = 0; i < 3; i++) {
            views[i].setVisibility(dateGone ? GONE : VISIBLE);
        }
        views[3].setVisibility(hourGone ? GONE : VISIBLE);
        views[4].setVisibility(minGone ? GONE : VISIBLE);
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    /**
     * "yyyy-MM-dd HH:mm" of the columns, the day kept within its month; "HH:mm" without the date.
     */
    private String selected(LoopView[] views, boolean dateGone) {
        int year = Calendar.getInstance().get(Calendar.YEAR) - YEARS_BACK + views[0].getSelectedItem();
        int month = views[1].getSelectedItem();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        int day = Math.min(views[2].getSelectedItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        String time = String.format(Locale.US, "%02d:%02d", views[3].getSelectedItem(), views[4].getSelectedItem());
        if (dateGone) {
            return time;
        }
        return String.format(Locale.US, "%04d-%02d-%02d ", year, month + 1, day) + time;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.smartkit_txt_alarm_top_cancle) {
            dismiss();
        } else if (id == R.id.smartkit_txt_alarm_top_post) {
            if (delegate == null) {
                return;
            }
            String start = gone[0] ? null : selected(startViews, gone[2]);
            String end = gone[1] ? null : selected(endViews, gone[3]);
            if (start != null && end != null) {
                delegate.onClickFilterConfirm(start, end);
            } else if (start != null) {
                if (gone[2]) {
                    delegate.onClickSelectStartPeriod(start);
                } else {
                    delegate.onClickSelectStartTime(start);
                }
            } else if (end != null) {
                if (gone[3]) {
                    delegate.onClickSelectEndPeriod(end);
                } else {
                    delegate.onClickSelectEndTime(end);
                }
            }
        }
    }
}
