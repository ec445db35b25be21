package com.mobile.widget.easy7.album.search.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day between a first and a last date (texts "yyyy-MM-dd..." ) for the album's advanced
 * search and writes it, as yyyy-MM-dd, into the given text view; the handler, when set, hears it too.
 */
public class TimeSelectorByFileManager {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private final Context context;
    private final ResultHandler handler;
    private final long minDate;
    private final long maxDate;

    public TimeSelectorByFileManager(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.minDate = parse(startDate, 0);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(parse(endDate, System.currentTimeMillis()));
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        this.maxDate = end.getTimeInMillis();
    }

    private static long parse(String date, long fallback) {
        if (date == null || date.length() < FORMAT_DATE.length()) {
            return fallback;
        }
        try {
            return new SimpleDateFormat(FORMAT_DATE, Locale.US).parse(date.substring(0, FORMAT_DATE.length())).getTime();
        } catch (ParseException e) {
            return fallback;
        }
    }

    /** Opens the picker on the view's current date (today when it holds none). */
    public void show(final TextView target) {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(Math.min(maxDate, Math.max(minDate,
                parse(target.getText().toString().trim(), System.currentTimeMillis()))));
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                String text = new SimpleDateFormat(FORMAT_DATE, Locale.US).format(picked.getTime());
                target.setText(text);
                if (handler != null) {
                    handler.handle(text);
                }
            }
        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(minDate);
        dialog.getDatePicker().setMaxDate(maxDate);
        dialog.show();
    }
}
