/*
 * Shows and edits the alarm switches of each channel on one logged-in host. onCreateFunc draws a
 * default channel list, then channelGetConfig starts an asynchronous read of the host's
 * alarm-enable config. Each switch change from the view goes through one of four methods that send
 * a set request and keep its task handle in a matching field. MessageNotify tells replies apart by
 * comparing their fd with those handles. On a failed change it flips the stored enable flag back
 * and redraws. The positions of the switch being changed are kept in groupPosition and
 * childPosition until that reply arrives.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.os.Bundle;
import android.util.Log;

import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmRemoteSettingAlarmConfigurationController extends BaseController implements MfrmRemoteSettingAlarmConfigurationView.MfrmRemoteSettingAlarmConfigurationDelegate {

    private MfrmRemoteSettingAlarmConfigurationView alarmConfigurationView;
    private Host host;
    private List<Channel> channelinfo;
    /**
     * Task handles, one per request kind, where -1 means nothing is tracked. MessageNotify
     * compares each reply's fd against these handles, and an fd that matches none of them is
     * ignored.
     */
    private int setMotionAlarmEnabledfd = -1;
    private int setLoseAlarmEnabledfd = -1;
    private int setCoverAlarmEnabledfd = -1;
    private int setSmartAlarmEnabledfd = -1;
    private int getChannelConfigFd = -1;
    /**
     * Group index into channelinfo and child index into that channel's alarm list, for the latest
     * change request. All four change kinds share this one pair, so a second change made before
     * the first reply arrives overwrites the position that the first reply's revert will use.
     */
    private int groupPosition;
    private int childPosition;

    @Override
    protected void getBundleData() {
        // host is set only when extras exist. onCreateFunc reads host.getChannels() straight away,
        // so it needs host to be set by then.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mfrmremote_settingalarmconfig_controller);

        channelinfo = host.getChannels();

        alarmConfigurationView = (MfrmRemoteSettingAlarmConfigurationView) findViewById(R.id.remotesetting_alarm_view);
        alarmConfigurationView.setDelegate(this);
        // A default group built from channelinfo is shown first, so the screen has rows while the
        // fetch runs. A successful fetch reply replaces it in MessageNotify.
        alarmConfigurationView.showAlarmGroup(AlarmEnableDecodeUtils.defaultIt(this, channelinfo));
        // If no login handle exists, or the fetch cannot be created, or it cannot be started, the
        // screen closes at once. initData runs only when the fetch was started.
        if (!channelGetConfig()) {
            L.e("MfrmRemoteSettingAlarmConfigurationController");
            onClickBack();
            return;
        }
        alarmConfigurationView.initData(host);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Starts the asynchronous read of all channels' alarm-enable config and returns true only if a
     * task was both created and started. The result arrives later in MessageNotify under
     * getChannelConfigFd. MessageNotify also calls this again when a fetch reply comes back empty.
     */
    private boolean channelGetConfig() {
        boolean flag = true;
        // -1 from getLogonFd means there is no login session for this host, so no request is made.
        int fId = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fId == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return false;
        }
        if (alarmConfigurationView.circleProgressBarView != null) {
            alarmConfigurationView.circleProgressBarView.showProgressBar();
        }
        AlarmChannelInfo alarmChannelInfo = new AlarmChannelInfo();
        // The request holds one slot per channel, so a host with 4 channels gets an int[4].
        alarmChannelInfo.alarmEnabled = new int[channelinfo.size()];

        // Any fetch still tracked is stopped first, so only one fetch handle is held at a time.
        if (getChannelConfigFd!=-1) {
            BusinessController.getInstance().stopTask(getChannelConfigFd);
            getChannelConfigFd=-1;
        }

        getChannelConfigFd = BusinessController.getInstance().sdkGetConfigEx(fId, 0, 40, alarmChannelInfo, messageCallBack);

        if (getChannelConfigFd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
            return false;
        }

        // A non-zero startTask result is treated as failure: the progress bar is hidden and false
        // is returned. getChannelConfigFd still keeps the handle, so onDestroy will stop it.
        if (BusinessController.getInstance().startTask(getChannelConfigFd) != 0) {
            Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
            flag = false;
        }
        return flag;
    }


    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        // The positions are stored before the null check, so even a call that is rejected replaces
        // the positions a pending reply will read.
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (alarmEnable == null) {
            L.e("alarmEnable == null");
            return;
        }

        int fId = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fId == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (alarmConfigurationView.circleProgressBarView != null) {
            alarmConfigurationView.circleProgressBarView.showProgressBar();
        }

        // The channel number sent is one more than the channel's iNum. For example, iNum 0 is sent
        // as 1 and iNum 2 as 3.
        int channel = channelinfo.get(groupPosition).getiNum() + 1;

        // An earlier motion request that is still tracked is stopped, so only the newest request's
        // reply is acted on.
        if (setMotionAlarmEnabledfd!=-1) {
            BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
            setMotionAlarmEnabledfd=-1;
        }

        setMotionAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fId, channel, 1, alarmEnable, messageCallBack);
        if (setMotionAlarmEnabledfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
            return;
        }

        // If the task fails to start, only the progress bar is hidden. This controller does not
        // revert the switch here, because no reply will come.
        if (BusinessController.getInstance().startTask(setMotionAlarmEnabledfd) != 0) {
            Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {


        if (host.getiDevTypeId() == com.mobile.wiget.util.EnumUtil.DevType.IpCamera.getValue()) {
            T.showShort(this, getResources().getString(R.string.remote_setting_alarm_configuation_ipc_no_support_setlosealarm));
            return;
        }

        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        int fId = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fId == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (alarmConfigurationView.circleProgressBarView != null) {
            alarmConfigurationView.circleProgressBarView.showProgressBar();
        }

        int channel = channelinfo.get(groupPosition).getiNum() + 1;

        if (setLoseAlarmEnabledfd!=-1) {
            BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
            setLoseAlarmEnabledfd=-1;
        }

        setLoseAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fId, channel, 1, alarmEnable, messageCallBack);
        if (setLoseAlarmEnabledfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(setLoseAlarmEnabledfd) != 0) {
            Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

        int fId = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fId == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (alarmConfigurationView.circleProgressBarView != null) {
            alarmConfigurationView.circleProgressBarView.showProgressBar();
        }

        int channel = channelinfo.get(groupPosition).getiNum() + 1;

        if (setCoverAlarmEnabledfd!=-1) {
            BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
            setCoverAlarmEnabledfd=-1;
        }

        setCoverAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fId, channel, 1, alarmEnable, messageCallBack);
        if (setCoverAlarmEnabledfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfail);
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(setCoverAlarmEnabledfd) != 0) {
            Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void intelligentAnalysis(ConfigAlarmEnable configAlarmEnable, int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

        int fId = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fId == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (alarmConfigurationView.circleProgressBarView != null) {
            alarmConfigurationView.circleProgressBarView.showProgressBar();
        }

        int channel = channelinfo.get(groupPosition).getiNum() + 1;

        if (setSmartAlarmEnabledfd!=-1) {
            BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
            setSmartAlarmEnabledfd=-1;
        }

        setSmartAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fId, channel, 1, configAlarmEnable,  messageCallBack);

        if (setSmartAlarmEnabledfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(setSmartAlarmEnabledfd) != 0) {
            Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void MainNotifyFun(final int what, int arg1, String msg, final int arg2, Object obj) {

    }


    @Override
    public void MessageNotify(final int fd, final String buf, final int arg1, final int arg2) {
        try {
            if (getChannelConfigFd == fd) {
                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
                // An empty fetch reply starts a new fetch instead of failing, and that fetch
                // replaces getChannelConfigFd. If replies keep arriving empty, this keeps
                // repeating.
                if (buf == null || "".equals(buf)) {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    channelGetConfig();
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {//success
                    // On success the content.alarm_enable array is decoded against the host into a
                    // new list and shown. channelinfo itself is not reassigned, and the revert
                    // branches below work on channelinfo.
                    JSONArray jsonArray = jsonObject.getJSONObject("content").getJSONArray("alarm_enable");
                    List<Channel> list1 = AlarmEnableDecodeUtils.decode(host, getApplicationContext(), jsonArray);
                    alarmConfigurationView.showAlarmGroup(list1);
                } else {
                    // Any non-zero ret on the fetch closes the screen.
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
                    onClickBack();
                }
            } else if (setMotionAlarmEnabledfd == fd) {
                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }

                // An empty reply to a change counts as a failure, so the switch is reverted below.
                int ret = -1;
                if (buf == null || "".equals(buf)) {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                } else {
                    ret = new JSONObject(buf).getInt("ret");
                }
                if (ret == 0) {//success
                    return;
                }
                // ret -2 gets its own not-supported message. Any other failure, including an empty
                // reply where ret stays -1, gets the generic failure message.
                if (ret == -2) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
                } else {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
                }
                // revert the switch state shown in the UI
                AlarmEnable alarmEnable = channelinfo.get(groupPosition).getLists().get(childPosition);
                // The flag is flipped: 0 becomes 1 and any other value becomes 0. The whole
                // channelinfo list is then shown again.
                if (alarmEnable.getEnable() == 0) {
                    channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(1);
                } else {
                    channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(0);
                }
                alarmConfigurationView.showAlarmGroup(channelinfo);
            } else if (setLoseAlarmEnabledfd == fd) {
                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }

                int ret = -1;
                if (buf == null || "".equals(buf)) {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                } else {
                    ret = new JSONObject(buf).getInt("ret");
                }
                if (ret == 0) {//success
                    return;
                }
                if (ret == -2) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
                } else {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
                }


                // revert the switch state shown in the UI
                AlarmEnable alarmEnable = channelinfo.get(groupPosition).getLists().get(childPosition);
                if (alarmEnable.getEnable() == 0) {
                    channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(1);
                } else {
                    channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(0);
                }
                alarmConfigurationView.showAlarmGroup(channelinfo);
            } else if (setCoverAlarmEnabledfd == fd) {
                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }

                int ret = -1;
                if (buf == null || "".equals(buf)) {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                } else {
                    ret = new JSONObject(buf).getInt("ret");
                }
                if (ret == 0) {//success
                    return;
                }
                // Here every non-zero ret, -2 included, gets the same failure message.
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfail);

                // revert the switch state shown in the UI
                AlarmEnable alarmEnable = channelinfo.get(groupPosition).getLists().get(childPosition);
                if (alarmEnable.getEnable() == 0) {
                    channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(1);
                } else {
                    channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(0);
                }
                alarmConfigurationView.showAlarmGroup(channelinfo);
            } else if (setSmartAlarmEnabledfd == fd) {
                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
                int ret = -1;
                if (buf == null || "".equals(buf)) {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                } else {
                    ret = new JSONObject(buf).getInt("ret");
                }
                if (ret == 0) {//success
                    return;
                }
                if (ret == -2) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
                } else {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
                }
                // revert the switch state shown in the UI
                AlarmEnable alarmEnable = channelinfo.get(groupPosition).getLists().get(childPosition);
                if (alarmEnable.getEnable() == 0) {
                    channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(1);
                } else {
                    channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(0);
                }
                alarmConfigurationView.showAlarmGroup(channelinfo);
            }
        } catch (Exception e) {
            // JSON errors, bad casts and out-of-range positions all end here. A failed fetch
            // closes the screen; otherwise the UI is left as it was.
            e.printStackTrace();
            if (getChannelConfigFd == fd) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
                onClickBack();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (setLoseAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
            setLoseAlarmEnabledfd=-1;
        }
        if (setMotionAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
            setMotionAlarmEnabledfd=-1;
        }
        if (getChannelConfigFd != -1) {
            BusinessController.getInstance().stopTask(getChannelConfigFd);
            getChannelConfigFd=-1;
        }
        if (setSmartAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
            setSmartAlarmEnabledfd=-1;
        }
        if (setCoverAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
            setCoverAlarmEnabledfd=-1;
        }
    }
}
