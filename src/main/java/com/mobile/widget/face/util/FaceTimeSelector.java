package com.mobile.widget.face.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 人脸时间选择器: picks a date and a time ("yyyy-MM-dd HH:mm") between a start and an end
 * given in that format, and writes the choice into the TextView it is shown for.
 */
public class FaceTimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private Context context;
    private ResultHandler handler;
    private Date startDate;
    private Date endDate;
    private AlertDialog dialog;

    public FaceTimeSelector(Context context, ResultHandler handler, String startTime, String endTime) {
        this.context = context;
        this.handler = handler;
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.getDefault());
        try {
            startDate = sdf.parse(startTime);
            endDate = sdf.parse(endTime);
        } catch (ParseException e) {
            startDate = new Date(0);
            endDate = new Date();
        }
    }

    /**
     * Opens the picker at the time the TextView shows (or the end of the range); Confirm writes the
     * chosen time, kept inside the range, into the TextView.
     */
    public void show(final TextView textView) {
        final SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.getDefault());
        Calendar current = Calendar.getInstance();
        current.setTime(endDate);
        try {
            if (textView != null && textView.getText().length() > 0) {
                current.setTime(sdf.parse(textView.getText().toString()));
            }
        } catch (ParseException e) {
            current.setTime(endDate);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(startDate.getTime());
        datePicker.setMaxDate(endDate.getTime());
        datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(current.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(current.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        Date date = chosen.getTime();
                        if (date.before(startDate)) {
                            date = startDate;
                        } else if (date.after(endDate)) {
                            date = endDate;
                        }
                        String time = sdf.format(date);
                        if (textView != null) {
                            textView.setText(time);
                        }
                        if (handler != null) {
                            handler.handle(time);
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
