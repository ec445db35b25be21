/*
 * Header bar for an alarm list with two tappable boxes: a time range on the left and an alarm type
 * on the right. It inflates its layout, looks up its child views and fills the range with today
 * from 00:00 to 23:59. It then attaches click listeners that forward taps to an optional
 * AlarmTopContract delegate. Callers set the open or closed look of each box, replace the shown
 * range and type, and can ask for today's bounds as full timestamps.
 */
package com.mobile.alarmkit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.mobile.alarmkit.R;
import com.mobile.support.common.loopview.TimeUtil;

public class AlarmTopView extends LinearLayout implements View.OnClickListener {


    private TextView txtAlarmStart;      //开始时间
    private TextView txtAlarmOr;         //中间的箭头
    private TextView txtAlarmEnd;        //结束时间
    private ImageView imgLeftArrow;      //开始时间的箭头
    private LinearLayout linAlarmLeftIn;
    private LinearLayout linAlarmLeftOut;
    private TextView txtRightType;       //预警的类型
    private ImageView imgRightArrow;     //预警类型的箭头
    private LinearLayout linAlarmRightIn;
    private LinearLayout linAlarmRightOut;

    /**
     * Optional receiver of box taps; while it is unset, taps do nothing.
     */
    private AlarmTopContract dalegate;

    public void setDalegate(AlarmTopContract dalegate) {
        this.dalegate = dalegate;
    }

    public AlarmTopView(Context context) {
        super(context);
        // initView must run before addLinster, which sets listeners on views that initView looks
        // up.
        initView(context);
        addLinster();
    }

    public AlarmTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        addLinster();

    }

    public AlarmTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        addLinster();
    }


    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.alarm_top_view, this);

        txtAlarmStart = findViewById(R.id.txt_alarm_start);
        txtAlarmOr = findViewById(R.id.txt_alarm_or);
        txtAlarmEnd = findViewById(R.id.txt_alarm_end);
        imgLeftArrow = findViewById(R.id.img_left_arrow);
        linAlarmLeftIn = findViewById(R.id.lin_alarm_left_in);
        linAlarmLeftOut = findViewById(R.id.lin_alarm_left_out);
        txtRightType = findViewById(R.id.txt_right_type);
        imgRightArrow = findViewById(R.id.img_right_arrow);
        linAlarmRightIn = findViewById(R.id.lin_alarm_right_in);
        linAlarmRightOut = findViewById(R.id.lin_alarm_right_out);

        initDate();
    }

    private void addLinster() {
        linAlarmLeftIn.setOnClickListener(this);
        linAlarmRightIn.setOnClickListener(this);
    }


    /**
     * Builds the shown range from today's month and day only, in the form MM-dd 00:00 to MM-dd
     * 23:59, which matches the format setleftValue produces.
     */
    private void initDate() {
        String month = TimeUtil.getTimeString("MM");
        String day = TimeUtil.getTimeString("dd");

        String startDate = month + "-" + day + " 00:00";
        String endtDate = month + "-" + day + " 23:59";

        txtAlarmStart.setText(startDate);
        txtAlarmEnd.setText(endtDate);
    }


    /**
     * Returns the start of today in the form yyyy-MM-dd 00:00:00, unlike the shown text, which
     * omits the year and the seconds.
     */
    public String getStarTime() {
        String year = TimeUtil.getTimeString("yyyy");
        String month = TimeUtil.getTimeString("MM");
        String day = TimeUtil.getTimeString("dd");

        return year + "-" + month + "-" + day + " 00:00:00";
    }

    /**
     * Same pattern as getStarTime, ending at 23:59:59 so the range covers the whole day.
     */
    public String getEndTime() {
        String year = TimeUtil.getTimeString("yyyy");
        String month = TimeUtil.getTimeString("MM");
        String day = TimeUtil.getTimeString("dd");

        return year + "-" + month + "-" + day + " 23:59:59";
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the two inner boxes have listeners, so only these two ids reach this method.
        if (i == R.id.lin_alarm_left_in) {
            if (dalegate != null) {
                dalegate.ClickLeft();
            }

        } else if (i == R.id.lin_alarm_right_in) {
            if (dalegate != null) {
                dalegate.ClickRight();
            }

        }
    }

    /**
     * Open paints the three time texts in the highlight colour, shows the up arrow and gives both
     * boxes the open background; closed restores the dark text, the down arrow and separate outer
     * and inner closed backgrounds.
     */
    public void setleftState(boolean isOpen) {
        if (isOpen) {
            txtAlarmStart.setTextColor(Color.parseColor("#5FC121"));
            txtAlarmEnd.setTextColor(Color.parseColor("#5FC121"));
            txtAlarmOr.setTextColor(Color.parseColor("#5FC121"));

            imgLeftArrow.setImageResource(R.mipmap.alarm_up);
            linAlarmLeftOut.setBackgroundResource(R.drawable.alarm_open_bg);
            linAlarmLeftIn.setBackgroundResource(R.drawable.alarm_open_bg);
        } else {
            txtAlarmStart.setTextColor(Color.parseColor("#333333"));
            txtAlarmEnd.setTextColor(Color.parseColor("#333333"));
            txtAlarmOr.setTextColor(Color.parseColor("#333333"));

            imgLeftArrow.setImageResource(R.mipmap.alarm_down);
            linAlarmLeftOut.setBackgroundResource(R.drawable.alarm_out_close_bg);
            linAlarmLeftIn.setBackgroundResource(R.drawable.alarm_close_bg);
        }
    }

    /**
     * 设置右边的选择框的状态
     *
     * @param isOpen
     */
    public void setRightState(boolean isOpen) {
        if (isOpen) {

            txtRightType.setTextColor(Color.parseColor("#5FC121"));
            imgRightArrow.setImageResource(R.mipmap.alarm_up);
            linAlarmRightOut.setBackgroundResource(R.drawable.alarm_open_bg);
            linAlarmRightIn.setBackgroundResource(R.drawable.alarm_open_bg);

        } else {

            txtRightType.setTextColor(Color.parseColor("#333333"));
            imgRightArrow.setImageResource(R.mipmap.alarm_down);
            linAlarmRightOut.setBackgroundResource(R.drawable.alarm_out_close_bg);
            linAlarmRightIn.setBackgroundResource(R.drawable.alarm_close_bg);
        }
    }


    /**
     * Inputs are expected without seconds: appending :00 lets the library parse them with its
     * default yyyy-MM-dd HH:mm:ss pattern, and the result is reformatted without the year, so a
     * start of yyyy-MM-dd 08:30 shows as MM-dd 08:30.
     */
    public void setleftValue(String start, String end) {
        String startT = start + ":00";
        start = TimeUtils.date2String(TimeUtils.string2Date(startT), "MM-dd HH:mm");


        String endT = end + ":00";
        end = TimeUtils.date2String(TimeUtils.string2Date(endT), "MM-dd HH:mm");


        txtAlarmStart.setText(start);
        txtAlarmEnd.setText(end);
    }


    public void setRightValue(String type) {
        txtRightType.setText(type);
    }

    /**
     * Hides the outer container, so the whole right box and its tap area leave the layout, not
     * just its content.
     */
    public void hideRight(boolean isHide) {
        if (isHide) {
            linAlarmRightOut.setVisibility(GONE);
        } else {
            linAlarmRightOut.setVisibility(VISIBLE);
        }
    }

    /**
     * ClickLeft fires for taps on the time-range box and ClickRight for taps on the type box.
     */
    public interface AlarmTopContract {
        void ClickLeft();

        void ClickRight();
    }

}
