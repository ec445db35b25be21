/*
 * Base fragment for pager tabs. onCreateView first lets the subclass read its arguments, then has
 * it build the view, and keeps that view's context. Whenever the pager marks the fragment visible,
 * isVisible is set and lazyLoad runs. Hiding the fragment clears the flag and calls the empty
 * onInvisible hook.
 */
package com.mobile.smartkit.deloymentmanagement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @ClassName: PublicBaseFragment
 * @Description: 控制Fragment
 */
public abstract class PublicBaseFragment extends Fragment {

    /**
     * fragment界面绘制view
     */
    private View currentView;
    protected Context context;

    /**
     * isVisible:控制显示隐藏
     */
    protected boolean isVisible;

    /**
     * 获取上个界面传递进来的数据
     */
    protected abstract void getBundleData();

    /**
     *fragment绑定并绘制界面
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before onCreateViewFunc so the subclass can use them while building
        // its view.
        getBundleData();
        currentView = onCreateViewFunc(inflater, container, savedInstanceState);
        // onCreateViewFunc must return a non-null view, since the context is taken from it.
        context = currentView.getContext();
        return currentView;
    }

    /**
     * fragment绑定并绘制界面
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,
                                             Bundle savedInstanceState);

    /**
     * 数据向服务器请求接口分发
     */
    protected abstract void lazyLoad();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 点击别的界面时相应处理
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyLoad runs on every change to visible, not just once. If the hint arrives before
        // onCreateView, context is still null when lazyLoad runs.
        if (isVisibleToUser) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 显示时触发
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 隐藏时触发
     */
    protected void onInvisible(){}
}
