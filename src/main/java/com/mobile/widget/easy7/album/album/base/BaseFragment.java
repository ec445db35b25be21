/*
 * Base fragment that fixes the setup order for subclasses and offers a shared loading dialog.
 * onCreateView runs initVariables, inflates getLayout() without attaching it, stores the context,
 * then runs initPresenter. onViewCreated then runs initView, loadData and addListener in that
 * order, and onDestroy hands cleanup to onMyDetach. The dialog is built lazily, reused while it
 * exists, and discarded on hide so the next show builds a new one.
 */
package com.mobile.widget.easy7.album.album.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.widget.easy7.album.album.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView after inflation, so initVariables runs before it is set and
     * initPresenter is the first hook that can rely on it.
     */
    public Context context;

    public View view;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initVariables();
        view = inflater.inflate(getLayout(), container, false);
        context = getContext();
        initPresenter();
        return view;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        loadData();
        addListener();
    }

    public abstract int getLayout();

    protected abstract void addListener();

    protected abstract void loadData();

    protected abstract void initView(View view);

    protected abstract void initPresenter();

    protected abstract void initVariables();

    @Override
    public void onDestroy() {
        super.onDestroy();
        onMyDetach();
    }



    //    - - - - - - - - -菊花进度条-LoadingDialog-- -  -  -  -  -  -
    //点击事件时用到的进度条
    private LoadingDialog mLoadingDialog;

    //开始显示进度条
    public void showMyProgressDialog() {
        try {
            // Settings are applied only when the dialog is built; an existing dialog keeps its
            // cancelable flag.
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
                mLoadingDialog.setTitle(null);
                mLoadingDialog.setCancelable(false);
            }

            // Skips showing while the activity is finishing or the dialog is already up, so
            // repeated calls are harmless.
            if (!getActivity().isFinishing() && (!mLoadingDialog.isShowing())) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMyProgressDialog(boolean isCance) {
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(getActivity());
                mLoadingDialog.setTitle(null);
                // isCance matters only when this call creates the dialog.
                mLoadingDialog.setCancelable(isCance);
            }

            // Unlike the no-argument version, this also checks that the fragment is attached to an
            // activity.
            if (getActivity() != null && (!getActivity().isFinishing()) && (!mLoadingDialog.isShowing())) {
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
                if (mLoadingDialog.animation != null) {
                    mLoadingDialog.animation.reset();
                }
                mLoadingDialog.dismiss();
                // Dropping the reference makes the next show create a fresh dialog with the
                // cancelable flag of that call.
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected abstract void onMyDetach();
}
