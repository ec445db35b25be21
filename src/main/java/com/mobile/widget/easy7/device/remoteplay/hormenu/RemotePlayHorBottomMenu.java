/*
 * A landscape bottom bar that inflates a layout holding a date button, a seek-seconds label and a
 * timeline view. Its setters pass data straight to those child views. Clicks on the date go to a
 * PBMHorBottomMenuDelegate if one is set, and the timeline's own callbacks are wired through
 * setTimeShaftDelegate. All three constructors call initView to look up the children, so the other
 * methods rely on the layout containing tv_date, tv_seconds and time_shaft.
 */
package com.mobile.widget.easy7.device.remoteplay.hormenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.common.vo.HardPlayFile;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.remoteplay.common.PressEffectTextView;
import com.mobile.widget.easy7.device.remoteplay.timeshaft.CWTimeShaft;

import java.util.Calendar;
import java.util.List;

/**
 * 说明:    横屏详情页底部菜单
 */
public class RemotePlayHorBottomMenu extends FrameLayout {
    /*快进后退时间*/
    private TextView mTvSeconds;
    /*日期*/
    private PressEffectTextView mTvDate;
    /*时间轴*/
    private CWTimeShaft mTimeShaft;

    /**
     * Returns the current listener, which is null until one is registered.
     */
    public PBMHorBottomMenuDelegate getPBMHorBottomMenuDelegate() {
        return mPBMHorBottomMenuDelegate;
    }

    public void setPBMHorBottomMenuDelegate(PBMHorBottomMenuDelegate pbmHorBottomMenuDelegate) {
        this.mPBMHorBottomMenuDelegate = pbmHorBottomMenuDelegate;
    }

    /*底部菜单Listener*/
    PBMHorBottomMenuDelegate mPBMHorBottomMenuDelegate;

    public RemotePlayHorBottomMenu(Context context) {
        super(context);
        initView(context);
    }

    public RemotePlayHorBottomMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RemotePlayHorBottomMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.easy7_remote_hor_bottom_menu, this);

        mTvDate = findViewById(R.id.tv_date);
        mTvSeconds = findViewById(R.id.tv_seconds);
        mTimeShaft = findViewById(R.id.time_shaft);

        // The press tint is handled inside the PressEffectTextView; this listener only forwards
        // the click, and drops it when no delegate is set.
        mTvDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPBMHorBottomMenuDelegate!=null){
                    mPBMHorBottomMenuDelegate.hbm_onCalendarClick();
                }
            }
        });
    }

    /**
     * 全部按钮是否可用
     * @param enable    是否可用
     */
    public void setAllBtnsEnable(boolean enable) {
        // Only the date view is toggled; the seconds label and the timeline are left as they are.
        // PressEffectTextView.setEnabled also switches the date view to its disabled colours.
        mTvDate.setEnabled(enable);
    }

    /**
     * 时间轴更新数据
     * @param times                 时间轴录像请求结果
     * @param playTime              录像回放时间
     */
    public void refreshTimeShaft(List<HardPlayFile> times, Calendar playTime){
        // Both arguments are handed to the timeline unchanged; this bar keeps no copy of them.
        mTimeShaft.refreshTimeShaft(times, playTime);
    }

    /**
     * 更新时间轴录像回放时间
     * @param playTime      录像回放时间
     */
    public void updatePlayTime(Calendar playTime){
        // The current position is forwarded to the timeline on each call.
        mTimeShaft.updatePlayTime(playTime);
    }

    /**
     * 设置日期文本
     * @param dateTxt   日期文本
     */
    public void setDateText(String dateTxt){
        mTvDate.setText(dateTxt);
    }

    /**
     * 设置时间轴回调
     * @param delegate      时间轴回调
     */
    public void setTimeShaftDelegate(CWTimeShaft.TimeShaftViewDelegate delegate){
        // Timeline callbacks go straight to the given delegate rather than through
        // PBMHorBottomMenuDelegate.
        mTimeShaft.setDelegate(delegate);
    }

    /**
     * 设置时间轴录像快进或后退秒数
     * @param secondsTxt 秒数文本
     */
    public void setSecondsText(String secondsTxt){
        // The label only shows the text it is given; no seconds value is computed here.
        mTvSeconds.setText(secondsTxt);
    }

    /**
     * 横屏详情页底部菜单回调
     */
    public interface PBMHorBottomMenuDelegate{
        /**
         * 日历按钮被点击
         */
        void hbm_onCalendarClick();
    }

}
