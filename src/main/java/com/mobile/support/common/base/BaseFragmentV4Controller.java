/*
 * Base support fragment. onCreateView creates the message callback, reads arguments through
 * getBundleData, then lets the subclass build the view, which it keeps for the layout-parameter
 * helpers. The notification and orientation hooks are empty for subclasses to override.
 */
package com.mobile.support.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

public abstract class BaseFragmentV4Controller extends Fragment implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {
    protected Context context;//上下文
    protected MessageCallBackController messageCallBack;//消息管理类
    private View current_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageCallBack = new MessageCallBackController(this);
        getBundleData();
        // The subclass must return a non-null view, since its context is read next; the context
        // field is not yet set from this view while onCreateViewFunc runs.
        current_view = onCreateViewFunc(inflater, container, savedInstanceState);
        context = current_view.getContext();
        return current_view;

    }

    protected abstract void getBundleData();

    protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void MainNotifyFun(int type, int sub_type, String msg, int resID, Object object) {

    }

    public void changeOrientationSet() {

    }

    public void toLand() {

    }

    public void toPort() {

    }

    public void setCurrentViewPararms(android.widget.FrameLayout.LayoutParams params) {
        current_view.setLayoutParams(params);
    }

    public android.widget.FrameLayout.LayoutParams getCurrentViewParams() {
        // Null until onCreateView has run; the cast expects FrameLayout layout parameters on the
        // view.
        if (current_view == null)
            return null;
        return (android.widget.FrameLayout.LayoutParams) current_view.getLayoutParams();
    }
}
