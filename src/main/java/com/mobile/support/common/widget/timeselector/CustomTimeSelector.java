package com.mobile.support.common.widget.timeselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.loopview.LoopView;
import com.mobile.support.common.loopview.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 年、月、日、时、分五个滚轮组成的时间选择器。选中的时间在 selectedCalender 中，
 * 始终限制在 setSelecterTime 给出的范围内（格式 yyyy-MM-dd HH:mm）。
 */
public class CustomTimeSelector extends LinearLayout implements OnItemSelectedListener {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    public Calendar selectedCalender = Calendar.getInstance();

    private Calendar startCalendar = Calendar.getInstance();
    private Calendar endCalendar = Calendar.getInstance();

    private final SpecialCalendar specialCalendar = new SpecialCalendar();
    private final LoopView yearView;
    private final LoopView monthView;
    private final LoopView dayView;
    private final LoopView hourView;
    private final LoopView minuteView;

    public CustomTimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearView = addWheel(null);
        monthView = addWheel("-");
        dayView = addWheel("-");
        hourView = addWheel(" ");
        minuteView = addWheel(":");
        monthView.setItems(numbers(1, 12));
        hourView.setItems(numbers(0, 23));
        minuteView.setItems(numbers(0, 59));
        selectedCalender.set(Calendar.SECOND, 0);
        selectedCalender.set(Calendar.MILLISECOND, 0);
        startCalendar.setTimeInMillis(0);
        yearView.setItems(numbers(startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR)));
        updateWheels();
    }

    private LoopView addWheel(String separator) {
        if (separator != null) {
            TextView text = new TextView(getContext());
            text.setText(separator);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        LoopView wheel = new LoopView(getContext());
        wheel.setNotLoop();
        wheel.setListener(this);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    /**
     * 可选范围，格式 yyyy-MM-dd HH:mm；格式不对的一端保持原值
     */
    public void setSelecterTime(String startTime, String endTime) {
        Calendar start = parse(startTime);
        Calendar end = parse(endTime);
        if (start != null) {
            startCalendar = start;
        }
        if (end != null) {
            endCalendar = end;
        }
        yearView.setItems(numbers(startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR)));
        clampAndUpdate();
    }

    /**
     * 选中 time（yyyy-MM-dd HH:mm），超出范围时取最近的一端；格式不对时不变
     */
    public void show(String time) {
        Calendar calendar = parse(time);
        if (calendar == null) {
            return;
        }
        selectedCalender.setTimeInMillis(calendar.getTimeInMillis());
        clampAndUpdate();
    }

    /**
     * 停止正在进行的滚轮滚动
     */
    public void cancelTimer() {
        for (LoopView wheel : new LoopView[]{yearView, monthView, dayView, hourView, minuteView}) {
            wheel.setCurrentPosition(wheel.getSelectedItem());
        }
    }

    @Override
    public void onItemSelected(int index) {
        int year = startCalendar.get(Calendar.YEAR) + yearView.getSelectedItem();
        int month = monthView.getSelectedItem() + 1;
        int days = specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(year), month);
        int day = Math.min(dayView.getSelectedItem() + 1, days);
        selectedCalender.set(year, month - 1, day, hourView.getSelectedItem(), minuteView.getSelectedItem(), 0);
        clampAndUpdate();
    }

    private void clampAndUpdate() {
        if (selectedCalender.before(startCalendar)) {
            selectedCalender.setTimeInMillis(startCalendar.getTimeInMillis());
        } else if (selectedCalender.after(endCalendar)) {
            selectedCalender.setTimeInMillis(endCalendar.getTimeInMillis());
        }
        updateWheels();
    }

    private void updateWheels() {
        int year = selectedCalender.get(Calendar.YEAR);
        int month = selectedCalender.get(Calendar.MONTH) + 1;
        dayView.setItems(numbers(1, specialCalendar.getDaysOfMonth(specialCalendar.isLeapYear(year), month)));
        yearView.setCurrentPosition(year - startCalendar.get(Calendar.YEAR));
        monthView.setCurrentPosition(month - 1);
        dayView.setCurrentPosition(selectedCalender.get(Calendar.DAY_OF_MONTH) - 1);
        hourView.setCurrentPosition(selectedCalender.get(Calendar.HOUR_OF_DAY));
        minuteView.setCurrentPosition(selectedCalender.get(Calendar.MINUTE));
    }

    private static Calendar parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
