package com.mobile.support.common.view;

import android.content.Context;
import android.view.View;

import com.mobile.support.common.widget.timeselector.MdlgSelectTimeView;

/**
 * 按时间段筛选的弹窗：选开始、结束时间，确定时把 "yyyy-MM-dd HH:mm:ss" 交给代理；
 * 弹窗由代理在接受时间段后关闭
 */
public class PT_MdlgFilterAlarmByTimeView implements MdlgSelectTimeView.MdlgSelectTtimeViewDelegate {

    private final MdlgSelectTimeView selectTimeView;
    private PT_MdlgFilterAlarmByTimeViewDelegate delegate;

    public interface PT_MdlgFilterAlarmByTimeViewDelegate {
        void onClickFilterConfirm(String startTime, String endTime);
    }

    public PT_MdlgFilterAlarmByTimeView(Context context) {
        selectTimeView = new MdlgSelectTimeView(context, 0);
        selectTimeView.setDelegate(this);
    }

    public void setDelegate(PT_MdlgFilterAlarmByTimeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 在view下方弹出
     */
    public void showPopWindow(View view, int width, int height) {
        selectTimeView.showPopubWindow(view, 0, null, null);
    }

    public void dissPopupWindow() {
        selectTimeView.hidePopupWindow();
    }

    @Override
    public void onClickTimeSure(String startTime, String endTime) {
        if (delegate != null) {
            delegate.onClickFilterConfirm(startTime, endTime);
        }
    }

    @Override
    public void onClickTimeDissmiss() {
    }
}
