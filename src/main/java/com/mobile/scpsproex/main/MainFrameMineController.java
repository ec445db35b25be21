/*
 * Shows the "mine" page: it fills platform user details from the stored AKUser, opens the album,
 * collection record, help, local setting and account-switch screens on taps, and sends a sign-in
 * request over HTTP for the logged-in PTUser. onCreateViewFunc runs initView, addListener and
 * initData in that order, and onResume runs initData again. The sign request is posted on a NoHttp
 * RequestQueue with this fragment as listener. The queue answers through onStart, onSucceed or
 * onFailed, and onFinish, which drive the progress bar, toasts and the shared
 * CommonMacro.SIGN_QUERY_BYSERVER flag. onDestroy stops the queue.
 */
package com.mobile.scpsproex.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.bean.AKUser;
import com.mobile.scpsproex.R;
import com.mobile.smartkit.collectionrecord.CRCollectionRecordController;
import com.mobile.support.common.base.BaseFragmentV4Controller;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.album.album.view.MMAlbumActivity;
import com.mobile.widget.easy7.mainframe.about.MfrmHelpAboutController;
import com.mobile.widget.easy7.mainframe.setting.MfrmLocalSettingController;
import com.mobile.widget.easy7.pt.manager.PT_MfrmManagerController;
import com.mobile.support.common.util.PT_LoginUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: MainFrameMineController 
 * @Description: 主界面我的
 */
public class MainFrameMineController extends BaseFragmentV4Controller implements View.OnClickListener, OnResponseListener<String> {

    private RelativeLayout      photoAlbumRl;
    private RelativeLayout      localSettingRl;
    private RelativeLayout      collectionRecordRl;
    private RelativeLayout      helpAboutRl;
    private TextView            txtPtIp;
    private TextView            txtPtPort;
    private TextView            txtPtUserName;
    private TextView            txtPtName;
    private TextView            txtPtSign;
    private TextView            tvSwitchAccount;

    /**
     * These are the 'what' codes handed to the queue and passed back to every callback, so the
     * callbacks can tell which request answered; the sign tap sends SIGN.
     */
    private final int           SIGN             = 2;
    private final int           QUERY_SIGN_STATE = 1;
    private CircleProgressBarView circleProgressBarView;
    /**
     * Null until the first sign tap; onDestroy stops it and sets it back to null.
     */
    private RequestQueue        signRequestQueue;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_frame_mine, null);
        // initView must come first because addListener and initData dereference the view fields it
        // assigns.
        initView(view);
        addListener();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored user again each time the page returns to the front, so a change made on
        // another screen shows up here.
        initData();
    }

    private void initData() {

        AKUser akUser = AKUserUtils.getUserInfo(getContext());
        // With no stored user the text views keep what they already show, either the layout
        // defaults or the last values set.
        if (null == akUser) {
            return;
        }
        txtPtUserName.setText(akUser.getUserName());
        // The "" prefix turns the numeric port into a String, so the setText(CharSequence)
        // overload is used and not setText(int), which would treat the number as a resource id.
        txtPtPort.setText("" + akUser.getPlatformPort());
        txtPtIp.setText(akUser.getPlatformIP());
        txtPtName.setText(akUser.getStrName());

    }

    private void addListener() {
        localSettingRl.setOnClickListener(this);
        collectionRecordRl.setOnClickListener(this);
        photoAlbumRl.setOnClickListener(this);
        helpAboutRl.setOnClickListener(this);
        txtPtSign.setOnClickListener(this);
        tvSwitchAccount.setOnClickListener(this);
    }

    private void initView(View view) {
        photoAlbumRl = (RelativeLayout) view.findViewById(R.id.rl_mine_album);
        localSettingRl = (RelativeLayout) view.findViewById(R.id.rl_mine_local_setting);
        collectionRecordRl = (RelativeLayout) view.findViewById(R.id.rl_mine_collection_record);
        helpAboutRl = (RelativeLayout) view.findViewById(R.id.rl_mine_help_about);

        txtPtIp = (TextView) view.findViewById(R.id.txt_mine_ip);
        txtPtPort = (TextView) view.findViewById(R.id.txt_mine_port);
        txtPtUserName = (TextView) view.findViewById(R.id.txt_user_name);
        txtPtSign = (TextView) view.findViewById(R.id.txt_mine_sign);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.mine_circleProgressBarView);
        txtPtName = (TextView) view.findViewById(R.id.txt_mine_ptname);
        tvSwitchAccount = (TextView) view.findViewById(R.id.tv_switch_account);

    }

    @Override
    public void MessageNotify(int ntype, String obj, int arg1, int arg2) {
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen; only the sign text sends a network request.
        switch (v.getId()) {
            case R.id.rl_mine_album:
                startActivity(new Intent(getActivity(), MMAlbumActivity.class));
                break;
            case R.id.rl_mine_collection_record:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CRCollectionRecordController.class);
                startActivity(intent);
                break;
            case R.id.rl_mine_help_about:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), MfrmHelpAboutController.class);
                startActivity(intent1);
                break;
            case R.id.rl_mine_local_setting:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), MfrmLocalSettingController.class);
                startActivity(intent2);
                break;
            case R.id.tv_switch_account:
                // 切换账号
                startActivity(new Intent(getActivity(), PT_MfrmManagerController.class));

                break;
            case R.id.txt_mine_sign:
                // 签到
                PTUser ptUser = PT_LoginUtils.getUserInfo(getActivity());
                if (null == ptUser) {
                    T.showShort(getActivity(), R.string.pt_not_login);
                    return;
                }
                // One queue is made on the first tap and reused; the request runs asynchronously
                // and results come back through this fragment's listener methods.
                if (null == signRequestQueue) {
                    signRequestQueue = NoHttp.newRequestQueue();
                }
                RequestQueue mRequestQueue = signRequestQueue;
                // The flag is set before any answer. onSucceed, the JSON error path and onFailed
                // set it back to false on failure.
                CommonMacro.SIGN_QUERY_BYSERVER = true;
                // The target is built from the PTUser's platform IP and port over plain HTTP.
                String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/apps/WebService/AddLog.jsp";
                Request<String> request = NoHttp.createStringRequest(url);

                // The same user id fills all three id parameters; Type and Description complete
                // the record, and the description is the user name plus the localized sign string.
                request.add("CurrentUserId", ptUser.getUserId());
                request.add("UserId", ptUser.getUserId());
                request.add("ObjId", ptUser.getUserId());
                request.add("Type", 402);
                request.add("Description", ptUser.getUserName() + " " + getResources().getString(R.string.pt_sign));

                // SIGN comes back as 'what' in every callback, and passing this makes the
                // fragment's own listener methods receive the result.
                mRequestQueue.add(SIGN, request, this);
                break;
        }
    }

    @Override
    public void onStart(int what) {
        // onStart and onFinish bracket each request, so the progress bar is visible exactly while
        // a request is in flight.
        circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // An unsuccessful HTTP response only shows the generic failure toast.
            if (response.isSucceed()) {
                JSONObject json = new JSONObject(response.get());
                // The body must be a JSON object whose "ret" is 0. A reply such as {"ret":1} or
                // one without "ret" counts as a failure: it shows the toast, clears the flag and
                // returns before the switch.
                if (!json.has("ret") || json.getInt("ret") != 0) {
                    T.showShort(getActivity(), R.string.pt_signin_failed);
                    CommonMacro.SIGN_QUERY_BYSERVER = false;
                    return;
                }
                switch (what) {
                    case QUERY_SIGN_STATE:
                        // Reads content.signStatus. Only the value 1 sets the flag; any other
                        // integer clears it. A missing key throws JSONException and lands in the
                        // catch below.
                        JSONObject content = json.getJSONObject("content");
                        int signState = content.getInt("signStatus");
                        if (signState == 1) {
                            CommonMacro.SIGN_QUERY_BYSERVER = true;
                        } else {
                            CommonMacro.SIGN_QUERY_BYSERVER = false;
                        }
                        break;
                    case SIGN:
                        T.showShort(getActivity(), R.string.pt_signin_success);
                        break;
                }

            } else {
                T.showShort(getActivity(), R.string.pt_getsignin_failed);
            }
        } catch (JSONException e) {
            // The toast text for a parse failure depends on which request failed, and the flag is
            // cleared in either case.
            if (what == QUERY_SIGN_STATE) {
                T.showShort(getActivity(), R.string.pt_getsignin_failed);
            } else {
                if (what == SIGN) {
                    T.showShort(getActivity(), R.string.pt_signin_failed);
                }
            }
            CommonMacro.SIGN_QUERY_BYSERVER = false;
            e.printStackTrace();
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Only SIGN has failure handling; any other what value is ignored here.
        switch (what) {
            case SIGN:
                T.showShort(getActivity(), R.string.pt_signin_failed);
                CommonMacro.SIGN_QUERY_BYSERVER = false;
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the queue ends pending requests so no callbacks arrive after destruction;
        // nulling it makes a later tap build a fresh queue.
        if (null != signRequestQueue) {
            signRequestQueue.stop();
            signRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so the bar started in onStart is always hidden.
        circleProgressBarView.hideProgressBar();
    }
}
