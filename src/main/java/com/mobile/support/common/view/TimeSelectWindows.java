package com.mobile.support.common.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mobile.support.common.alarm.popWindow.AlarmTimeWidows;

/**
 * 时间选择窗口：type 1 选一个日期(如生日)，type 2 选开始、结束时间，可选自 1900-01-01 起；
 * 确定时把 "yyyy-MM-dd HH:mm:ss" 交给代理并关闭窗口
 */
public class TimeSelectWindows extends AlarmTimeWidows {

    private TimeSelectWindowsDelegate delegate;

    public interface TimeSelectWindowsDelegate {
        void onClickFilterConfirm(String time);

        void onClickFilterConfirm(String startTime, String endTime);
    }

    public TimeSelectWindows(@NonNull Context context, int type) {
        super(context, type == 1, "1900-01-01 00:00");
        setSingleTimeSelectorDelegate(new SingleTimeSelectorDelegate() {
            @Override
            public void onClickFilterConfirm(String time) {
                if (delegate != null) {
                    delegate.onClickFilterConfirm(time);
                }
                dismiss();
            }
        });
        setDelegate(new TimePopWindowsDelegate() {
            @Override
            public void onClickFilterConfirm(String startTime, String endTime) {
                if (delegate != null) {
                    delegate.onClickFilterConfirm(startTime + ":00", endTime + ":59");
                }
                dismiss();
            }
        });
    }

    public void setDelegate(TimeSelectWindowsDelegate delegate) {
        this.delegate = delegate;
    }
}
