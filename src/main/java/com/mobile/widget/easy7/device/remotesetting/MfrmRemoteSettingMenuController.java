package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum.ConnType;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONObject;

/**
 * 远程配置
 *
 */
public class MfrmRemoteSettingMenuController extends BaseController implements MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate {
    private MfrmRemoteSettingMenuView mfrmRemoteSettingMenuView;

    //  报警推送开关
    private int getAlarmPushEnablefd = -1;
    private int setAlarmPushEnablefd = -1;

    private Host host;

    private int alarmPushEnable;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        // Without extras, host stays null and onCreateFunc leaves the title and push state unset.
        host = (Host) bundle.getSerializable("Host");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_setting_menu_controller);

        mfrmRemoteSettingMenuView = (MfrmRemoteSettingMenuView) findViewById(R.id.remote_setting_menu_view);
        mfrmRemoteSettingMenuView.setDelegate(this);

        // DDNS hosts get no push query, and initData hides their alarm rows. Other hosts show the
        // title now and get initData only after the query answers. A null host takes neither
        // branch.
        if (host != null && host.getiConnType() != ConnType.DDNS.getValue()) {
            mfrmRemoteSettingMenuView.remotesettingMenuTxt(host);
            //报警推送开关
            getAlarmPushEnable();
        } else if (host != null && host.getiConnType() == ConnType.DDNS.getValue()) {
            mfrmRemoteSettingMenuView.initData(host);
        }

    }

    private void getAlarmPushEnable()
    {
        // -1 means the device has no logon session, so nothing is sent and the spinner is never
        // shown.
        final int logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (-1 == logonfd) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        //转动菊花
        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        // Any earlier query still pending is stopped first, because only the newest handle is kept
        // and matched in MessageNotify.
        if (-1 != getAlarmPushEnablefd) {
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }
        ConfigAlarmEnable configAlarmEnableGet = null;
        configAlarmEnableGet = new ConfigAlarmEnable();
        configAlarmEnableGet.setType(0);

        getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, 0, 2, configAlarmEnableGet, this.messageCallBack);
        if (-1 == getAlarmPushEnablefd) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
            return;
        }

        // Any non-zero result counts as failure: the spinner is hidden and a toast is shown.
        int iResult = BusinessController.getInstance().startTask(getAlarmPushEnablefd);
        if (0 != iResult) {
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
        }
    }

    @Override
    public void onClickAlarmPushEnable(int status) {

        int logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (-1 == logonfd) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        //转动菊花
        if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }

        // Same as the query: only the newest set task's handle is kept and matched.
        if (-1 != setAlarmPushEnablefd) {
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }

        // Kept so MessageNotify can show the new state once the device answers with ret 0. Until
        // then the icon keeps the old state.
        alarmPushEnable = status;

        ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
        configAlarmEnable.setType(0);
        configAlarmEnable.setEnable(status);

        setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 1, configAlarmEnable, this.messageCallBack);

        if (-1 == setAlarmPushEnablefd) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_alarm_push_failed);
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
            return;
        }

        // Non-zero means the set did not start. The view keeps its old icon and next value.
        int iResult = BusinessController.getInstance().startTask(setAlarmPushEnablefd);
        if (0 != iResult) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_alarm_push_failed);
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        }

    }

    @Override
    public void onClickSystemConfiguration() {
        Intent systemIntent = new Intent();
        Bundle bundle = new Bundle();
        // Every child screen receives the same Host under the key "Host".
        bundle.putSerializable("Host", host);
        systemIntent.putExtras(bundle);
        systemIntent.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
        startActivity(systemIntent);
    }

    @Override
    public void onClickRecordConfiguration() {
        Intent recordIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        recordIntent.putExtras(bundle);
        recordIntent.setClass(this, MfrmRemoteSettingRecordConfigurationController.class);
        startActivity(recordIntent);
    }

    @Override
    public void onClickNetworkConfiguration() {
        Intent networkIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        networkIntent.putExtras(bundle);
        networkIntent.setClass(this, MfrmRemoteSettingNetworkConfigurationController.class);
        startActivity(networkIntent);
    }

    @Override
    public void onClickAccountConfiguration() {
        Intent accountIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        accountIntent.putExtras(bundle);
        accountIntent.setClass(this, MfrmRemoteSettingUsersManageController.class);
        startActivity(accountIntent);
    }

    @Override
    public void onClickAlarmConfiguration() {
        Intent alarmIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        alarmIntent.putExtras(bundle);
        alarmIntent.setClass(this, MfrmRemoteSettingAlarmConfigurationController.class);
        startActivity(alarmIntent);
    }

    @Override
    public void onClickPortAlarmConfiguration() {
        // A device reporting 0 or fewer alarm inputs gets a toast instead of the port alarm
        // screen.
        if (host.getiAlarmInCount() <= 0) {
            T.showShort(this, getResources().getString(R.string.remote_setting_menu_device_is_offline_or_no_suppotr));
            return;
        }
        Intent alarmIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        alarmIntent.putExtras(bundle);
        alarmIntent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
        startActivity(alarmIntent);
    }

    @Override
    public void onClickChannelConfiguration() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putInt("fromType", 3);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingChanneiListController.class);
        // Started for a result so onActivityResult can take a Host from the returned data.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null == data) {
            return;
        }

        // Only result code 0, the value of Activity.RESULT_CANCELED, replaces host, read from the
        // "Host" extra. Null data or other codes keep the current host, and the request code is
        // not checked.
        if (resultCode == 0) {
            host = (Host) data.getExtras().getSerializable("Host");
        }
    }

    @Override
    public void MainNotifyFun(int arg1, int arg2, String arg3, int arg4, Object bmp) {

    }

    @Override
    public void MessageNotify(int nMsgId, String content, int ret, int second) {
        try {
            // Replies are told apart only by task handle, so messages for any other handle are
            // ignored.
            if (nMsgId == getAlarmPushEnablefd) {
                // The spinner is hidden before the content checks. Empty or null replies still
                // stop it, but they show no toast.
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (content == null) {
                    return;
                }
                if ("".equals(content)) {
                    return;
                }

                // A malformed body or a missing ret, content or enabled key throws into the catch
                // below. No toast is shown, and the push icon keeps its layout default.
                JSONObject json = new JSONObject(content);
                int result = json.getInt("ret");
                if (0 == result) {
                    JSONObject contentJson = json.getJSONObject("content");
                    int enabled = contentJson.getInt("enabled");
                    mfrmRemoteSettingMenuView.initData(host, enabled);
                } else {
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
                }
            } else if (nMsgId == setAlarmPushEnablefd) {
                if (null != mfrmRemoteSettingMenuView.circleProgressBarView) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }

                if (content == null) {
                    return;
                }
                if ("".equals(content)) {
                    return;
                }

                JSONObject json = new JSONObject(content);
                int result = json.getInt("ret");

                if (0 == result) {
                    // Passing the requested value flips the icon and makes the next tap ask for
                    // the opposite. Example: the device reports enabled 1, so the view stores 0. A
                    // tap sends 0, and success here calls setAlarmPushEnableStatus(0), so the icon
                    // shows off and the next tap sends 1.
                    mfrmRemoteSettingMenuView.setAlarmPushEnableStatus(alarmPushEnable);
                } else {
                    T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_alarm_push_failed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Both pending tasks are stopped so no reply is handled after this screen is gone.
        super.onDestroy();
        if (getAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }
        if (setAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }
    }
}
