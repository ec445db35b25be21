/*
 * Base activity that fixes the start-up order for subclasses. The status bar is set up first, and
 * initVariables and initPresenter run before setContentView(getLayout()), so the presenter exists
 * before any view is bound. initView, addListener and loadData follow. onStart adds a watermark
 * when the module setting asks for one, onDestroy hands cleanup to onDetach, rxClick throttles
 * clicks, and subclasses share a lazily built, non-cancelable loading dialog.
 */
package com.mobile.widget.easy7.album.album.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jakewharton.rxbinding3.view.RxView;
import com.mobile.support.common.common.StatusBarUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.album.album.dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public abstract class BaseFragmentActivity extends FragmentActivity {
    private boolean useBuffer = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        initVariables();
        initPresenter();
        setContentView(getLayout());
        initView(savedInstanceState);
        // Here listeners are attached before data loads, the reverse of the fragment base.
        addListener();
        loadData();
    }

    protected abstract void initVariables();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDetach();
    }

    /**
     * 初始化状态栏
     */
    private void setStatusBar() {
        StatusBarUtils.with(this).init();
    }

    /**
     * 获取状态栏字体颜色
     *
     * @return true 表示黑色字体
     */
    public boolean getStatusBarLightMode() {
        return true;
    }


    /**
     * 是否使用沉浸式，不使用沉浸式则会默认多一个状态栏高度的空白
     *
     * @return true 表示沉浸式，false，则反之
     */
    public boolean setStatusBarImmersion() {
        return false;
    }


    /**
     * 是否显示状态栏
     *
     * @return true 表示显示，false 表示隐藏
     */
    public boolean isStatusBarVisible() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        //是否有水印
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

//    - - - - - - - - - -  -  -  -  -RxJava  - - - - - - - - - - - - - -
//>> 监听view的点击事件，防止快速点击（间隔1秒）
    public <T extends View> Disposable rxClick(T view, Consumer<Object> consumer) {
        return RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS)//1秒内只允许点击1次
                .subscribe(consumer);
    }


//    - - - - - - - - -菊花进度条-LoadingDialog-- -  -  -  -  -  -
    //点击事件时用到的进度条
    private LoadingDialog mLoadingDialog;

    //开始显示进度条
    public void showMyProgressDialog() {
        try {
            if (mLoadingDialog == null) {
                // Created once and reused until hiddenProgressDialog drops it; the user cannot
                // cancel it.
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setTitle(null);
                mLoadingDialog.setCancelable(false);
            }

            // No show while finishing, and no second show of a visible dialog.
            if (!isFinishing() && (!mLoadingDialog.isShowing())) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //结束显示进度条
    public void hiddenProgressDialog() {
        try {
            if (mLoadingDialog != null) {
                // Resets the dialog's public animation, if one was set, before dismissal; clearing
                // the reference afterwards makes the next show build a new dialog.
                if (mLoadingDialog.animation != null) {
                    mLoadingDialog.animation.reset();
                }
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public abstract int getLayout();

    protected abstract void addListener();

    protected abstract void loadData();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initPresenter();

    protected abstract void onDetach();
}
