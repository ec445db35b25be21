/*
 * Loads a device channel's pre-record and delay-record settings, lets the user edit them and
 * writes them back. getBundleData takes the host, the channel and the login handle from the
 * launching intent. onCreateFunc then binds the view and starts an asynchronous get task. Replies
 * arrive in MessageNotify, which routes each one by comparing its fd with the stored get and set
 * task handles. Times picked in MfrmSelectTimeActivity come back through onActivityResult and go
 * into the view, and the view hands its edited AlarmRule to onClickSave. onDestroy stops any task
 * still held.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.po.AlarmRule;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道参数设置界面
 */
public class MfrmRemoteSettingRecordParamConfigurationController extends BaseController
        implements MfrmRemoteSettingRecordParamConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {

    /**
     * Login handle for the host, looked up in getBundleData; -1 makes the screen refuse to load or
     * save.
     */
    private int logonHostfd = -1;
    private MfrmRemoteSettingRecordParamConfigurationView mfrmRemoteSettingRecordParamConfigurationView;
    private Channel channel;
    private Host host;

    /**
     * Handle of the running set-config task, or -1 when there is none; MessageNotify matches reply
     * fds against it and onDestroy stops it.
     */
    private int settingRecordParamfd = -1;

    /**
     * Plays the same role as settingRecordParamfd, but for the get-config task that fills the
     * form.
     */
    private int gettingRecordParamfd = -1;

    private int position = -1;
    /**
     * Last time read from a picker result; it lives for the whole screen, not per request.
     */
    private int time;
    /**
     * Picker result codes: ONE to FIVE each name the extra that carries the time, e.g. result TWO
     * reads TWOQUANTUM; NO_CHANGE means keep the current value.
     */
    private final int ONE = 1;
    private final int TWO = 2;
    private final int THREE = 3;
    private final int FOUR = 4;
    private final int FIVE = 5;
    private final int NO_CHANGE = 6;
    /**
     * Used both as the picker's "type" extra and as the request code, so onActivityResult can tell
     * which field a result is for.
     */
    private final int PRE_RECORD = 0;
    private final int DELAY_RECORD = 1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mfrmremote_setting_param_config_controller);
        mfrmRemoteSettingRecordParamConfigurationView = (MfrmRemoteSettingRecordParamConfigurationView)
                findViewById(R.id.remotesetting_param_configview);
        // The view must be bound and its delegate set before loading, since the load shows the
        // view's progress bar and its reply fills the view.
        mfrmRemoteSettingRecordParamConfigurationView.setDelegate(this);
        setTittle();
        getSettingAlarmParam();
    }

    private void setTittle() {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        String title = channel.getStrCaption();
        mfrmRemoteSettingRecordParamConfigurationView.setTittle(title);
    }

    /**
     * 获取报警参数
     */
    private void getSettingAlarmParam() {
        // Stays -1 when the intent had no extras, so in that case the screen shows a message and
        // closes instead of querying.
        if (logonHostfd == -1) {
            T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this,
                    getResources().getString(R.string.device_detail_cannotSet));
            onClickBackChannel();
            return;
        }

        // The earlier get task is stopped so that only one get task is live and tracked at a time.
        if (gettingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(gettingRecordParamfd);
            gettingRecordParamfd = -1;
        }
        mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.showProgressBar();
        // The device channel id is the zero-based channel index plus one, e.g. iNum 0 is sent as
        // 1. The AlarmRule passed here is not read again; the form is filled from the JSON reply
        // in MessageNotify.
        AlarmRule alarmRule = new AlarmRule();
        //获取配置  参数：登录Fd,通道id，获取配置的命令，用于获取或设置的JAVA对象
        gettingRecordParamfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd,
                channel.getiNum() + 1, 31, alarmRule, messageCallBack);
        // -1 means the task could not be created; the screen has no data to show, so it closes.
        if (gettingRecordParamfd == -1) {
            if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null) {
                mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
            }
            T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this,
                    getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBackChannel();
            return;
        }

        // A return of 0 counts as started; the result then arrives later in MessageNotify, which
        // hides the progress bar.
        if (BusinessController.getInstance().startTask(gettingRecordParamfd) == 0) {
            return;
        }

        // Any other return means the task did not start, and it is handled like a failed creation.
        if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null) {
            mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
        }
        L.e("!startTask");
        T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this,
                getResources().getString(R.string.remote_setting_get_param_failed));
        onClickBackChannel();
    }

    @Override
    protected void getBundleData() {
        final Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        // position must be present as an Integer; it indexes the host's channel list, so it must
        // lie within that list.
        position = (int) bundle.getSerializable("position");
        host = (Host) bundle.getSerializable("Host");
        channel = host.getChannels().get(position);
        logonHostfd = LogonController.getInstance().getLogonFd(host.getStrId());
    }

    /**
     * 返回按钮进行的操作
     */
    @Override
    public void onClickBackChannel() {
        finish();
    }

    @Override
    public void onClickPreRecordTime() {
        Intent intent = new Intent();
        intent.setClass(MfrmRemoteSettingRecordParamConfigurationController.this,
                MfrmSelectTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", PRE_RECORD);
        bundle.putInt("devType", host.getiDevTypeId());
        intent.putExtras(bundle);
        startActivityForResult(intent, PRE_RECORD);
    }

    @Override
    public void onClickDelayRecordTime() {
        // Differs from onClickPreRecordTime only in the type extra and the request code.
        Intent intent = new Intent();
        intent.setClass(MfrmRemoteSettingRecordParamConfigurationController.this,
                MfrmSelectTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", DELAY_RECORD);
        bundle.putInt("devType", host.getiDevTypeId());
        intent.putExtras(bundle);
        startActivityForResult(intent, DELAY_RECORD);
    }

    /**
     * 保存按钮进行的操作
     */
    @Override
    public void onClickSave(AlarmRule alarmRule) {
        // Nothing is sent without a rule and a channel. A missing login shows a toast but, unlike
        // a failed load, leaves the screen open.
        if (alarmRule == null || channel == null) {
            L.e("alarmRule == null || channel == null");
            return;
        }

        if (logonHostfd == -1) {
            T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this,
                    getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // 如果有一个相同的ID在查询，那么取消查询
        if (settingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(settingRecordParamfd);
            settingRecordParamfd = -1;
        }
        mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.showProgressBar();
        // The rule's channel list is replaced by this single one-based channel, so the saved rule
        // always targets the open channel.
        alarmRule.setChannal(new int[]{channel.getiNum() + 1});
        // 设置配置  参数：登录Fd,通道id，设置配置的命令，用于获取或设置的JAVA对象
        settingRecordParamfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,
                channel.getiNum() + 1, 32, alarmRule, this.messageCallBack);
        // A failed create or start only hides the spinner (and logs, for a start failure); no
        // toast is shown.
        if (settingRecordParamfd == -1) {
            if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null) {
                mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
            }
            return;
        }
        if (BusinessController.getInstance().startTask(settingRecordParamfd) == 0) {
            return;
        }

        if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null) {
            mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
        }
        L.e("!startTask");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code outside ONE to FIVE, NO_CHANGE and a cancel leaves time as it was, and
        // that value is still applied below.
        if (NO_CHANGE == resultCode || Activity.RESULT_CANCELED == resultCode) {
            return;
        }
        // Each of these codes reads its own extra, so data must carry extras whenever the picker
        // returns one of them.
        if (ONE == resultCode) {
            Bundle extra = data.getExtras();
            time = extra.getInt("ONEQUANTUM");
        }
        if (TWO == resultCode) {
            Bundle extra = data.getExtras();
            time = extra.getInt("TWOQUANTUM");
        }
        if (THREE == resultCode) {
            Bundle extra = data.getExtras();
            time = extra.getInt("THREEQUANTUM");
        }
        if (FOUR == resultCode) {
            Bundle extra = data.getExtras();
            time = extra.getInt("FOURQUANTUM");
        }
        if (FIVE == resultCode) {
            Bundle extra = data.getExtras();
            time = extra.getInt("FIVEQUANTUM");
        }
        // The request code picks the target field: PRE_RECORD updates the pre-record time and any
        // other code updates the delay time; the view ignores a time of 0.
        if (requestCode == PRE_RECORD) {
            mfrmRemoteSettingRecordParamConfigurationView.setPreRecordTimeView(time);
        } else {
            mfrmRemoteSettingRecordParamConfigurationView.setDelayRecordTimeView(time);
        }
    }

    @Override
    public void MainNotifyFun(int nFD, int nParam, String strParam, int nByteArray, Object object) {

    }

    @Override
    public void MessageNotify(int fd, String buf, int subType, int maintype) {
        // Replies for either task come here; fds that match neither handle are ignored.
        try {
            // 保存
            if (settingRecordParamfd == fd) {
                // The spinner is hidden before the reply is checked, so an empty reply still
                // clears it.
                if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null) {
                    mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(buf);
                // ret 0 means success; any other value shows the failure toast but keeps the
                // screen and the user's edits.
                int retValue = json.getInt("ret");
                if (retValue == 0) {
                    String string = getResources()
                            .getString(R.string.mfrmremote_settingprerecord_param_success);
                    T.showShort(MfrmRemoteSettingRecordParamConfigurationController
                            .this, string);
                } else {
                    String string = getResources()
                            .getString(R.string.mfrmremote_settingprerecord_param_failed);
                    T.showShort(MfrmRemoteSettingRecordParamConfigurationController
                            .this, string);
                }
            } else if (gettingRecordParamfd == fd) {
                if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null) {
                    // 隐藏进度条
                    mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(buf);
                int retValue = json.getInt("ret");
                // Only preEnable, delayTime and preTime are copied into a fresh rule for the view;
                // e.g. content {preEnable:1, delayTime:10, preTime:5} shows 5s, 10s and the switch
                // on.
                if (retValue == 0) {
                    JSONObject mJSONObject = json.getJSONObject("content");
                    AlarmRule alarmRule = new AlarmRule();
                    alarmRule.setChannal(new int[]{channel.getiNum() + 1});
                    alarmRule.setPre_enable(mJSONObject.getInt("preEnable"));
                    alarmRule.setDelay_time(mJSONObject.getInt("delayTime"));
                    alarmRule.setPre_time(mJSONObject.getInt("preTime"));
                    mfrmRemoteSettingRecordParamConfigurationView.initData(alarmRule);
                } else {
                    T.showShort(MfrmRemoteSettingRecordParamConfigurationController
                            .this, getResources().getString(R.string.remote_setting_get_param_failed));
                    // A failed load closes the screen, the same as the other load failures.
                    onClickBackChannel();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are stopped and their handles reset, so neither keeps running after the
        // screen is gone.
        if (gettingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(gettingRecordParamfd);
            gettingRecordParamfd = -1;
        }

        if (settingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(settingRecordParamfd);
            settingRecordParamfd = -1;
        }
    }
}
