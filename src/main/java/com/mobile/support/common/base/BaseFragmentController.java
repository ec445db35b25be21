package com.mobile.support.common.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

/**
 * Base fragment (android.app) of the sliding-menu frame: builds the message callback and reads its
 * arguments before the subclass inflates its view.
 */
public abstract class BaseFragmentController extends Fragment implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {
    protected Context context;//上下文
    protected MessageCallBackController messageCallBack;//消息管理类

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageCallBack = new MessageCallBackController(this);
        getBundleData();
        View view = onCreateViewFunc(inflater, container, savedInstanceState);
        context = view.getContext();
        return view;
    }

    protected abstract void getBundleData();

    protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void MainNotifyFun(int type, int sub_type, String msg, int resID, Object object) {

    }

    /**
     * 侧滑菜单滑动时调用
     */
    public void onSliding() {

    }
}
