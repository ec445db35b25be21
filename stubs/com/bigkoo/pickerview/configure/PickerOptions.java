// Stand-in for Android-PickerView's settings holder (com.bigkoo.pickerview.configure.PickerOptions):
// what the builders collect and the picker dialogs read.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;
    public int option1;
    public int dividerColor = Color.LTGRAY;
    public int textColorCenter = Color.BLACK;
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.GRAY;
    /** In sp. */
    public int contentTextSize = 18;
}
