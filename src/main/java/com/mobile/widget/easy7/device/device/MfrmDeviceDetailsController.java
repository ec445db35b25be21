/*
 * Shows the details of one device host that arrives in the launching Intent, and runs the device
 * queries behind that screen. At creation the connection type picks the path. DDNS hosts only show
 * a cached kernel version. Other hosts start two tasks: one reads the auto-correct time setting
 * and one reads the device version. Each started task keeps its handle in one of the four *fd
 * fields, and MessageNotify matches incoming nMsg values against those handles to route each JSON
 * reply. A successful version reply chains into getLatestVersion, whose reply sets
 * isLatestVersion; that flag decides whether onClickDeviceVersion opens the version screen.
 * Pending tasks are stopped on back and on destroy.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.EnumUtil.ConnType;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备详情界面
 *
 */
public class MfrmDeviceDetailsController extends BaseController implements MfrmDeviceDetailsView.MfrmDeviceDetailsDelegate {

    /**
     * Widget holder inflated from the layout; this controller is set as its delegate, so its
     * clicks come back through the delegate methods.
     */
    private MfrmDeviceDetailsView deviceDetailsViewMfrm;
    public final static String BUNDLE_KEY = "channel";
    public final static String CODE = "basics";
    private String TAG = "MfrmDeviceDetails";
    List<Channel> channels = new ArrayList<Channel>();
    List<TextView> texts = new ArrayList<TextView>();

    /**
     * Mirrors the device's current auto-correct flag. onClickAutoTimeImgBtn sends its opposite,
     * and the flag itself changes only when a read or set reply succeeds.
     */
    private boolean autoDvrTimeEnabled = false;          //自校正状态
    private boolean isChannelNameOrHostChange = false;   //修改通道名称或者host
    private Host host = null;
    /**
     * Task handles, where -1 means no task is pending. MessageNotify compares nMsg against each
     * handle, so each one is reset to -1 after stopTaskEx to keep a stopped task from matching
     * later messages.
     */
    private int getDvrTimeEnabledfd = -1;               //获取自校正
    private int getDeviceVersionfd = -1;                //获取设备版本信息
    private int getLatestVersionfd = -1;                //获取最新版本信息
    private int setDvrTimeEnabledfd = -1;              //设置自校正

    /**
     * Starts true, so the version screen stays locked until a latest-version reply reports update
     * == 1.
     */
    private boolean isLatestVersion = true;
    /**
     * Holds the type codes written by getLatestVersion and the version strings from the
     * latest-version reply.
     */
    private DeviceVersion latestVersion = null;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // 初始化View
        setContentView(R.layout.activity_device_details_controller);

        deviceDetailsViewMfrm = (MfrmDeviceDetailsView) findViewById(R.id.deviceDetailsViewMfrm);
        deviceDetailsViewMfrm.setDelegate(this);
        // Registers this controller for notifications; onDestroy clears the registration again.
        BusinessController.getInstance().setMainNotifyListener(this);
        // setHost returns early on null, so the name, id and type texts stay empty when no Host
        // extra was read.
        deviceDetailsViewMfrm.setHost(host);
        // Must exist before a device-version reply reaches getLatestVersion, which writes into it.
        latestVersion = new DeviceVersion();
        // getConnType dereferences host without a null check, so the Host extra must already have
        // been read.
        getConnType();
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent == null");
            return;
        }
        // The Host is read under the key "Host", the same key used when passing it on in
        // onClickDeviceName and onClickDeviceVersion.
        host = (Host) intent.getSerializableExtra("Host");
    }


    @Override
    public void onClickBack() {

        // Stops every pending task before leaving, so that no reply is routed to a finishing
        // screen.
        if (getDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }
        if (getDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        if (setDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
            setDvrTimeEnabledfd = -1;
        }
        if (isChannelNameOrHostChange) {
            setResult(RESULT_CANCELED);
            finish();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClickDeviceName() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        // Passes the host together with a Mainframe value of 1 and starts the screen with request
        // code 1.
        bundle.putInt("Mainframe", 1);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    private void getConnType() {
        // Example: a DDNS host hides the id, auto-time and upgrade rows and only reads the cached
        // kernel version. A P2P host instead starts the auto-time task and the version task, each
        // with its own handle.
        if (host.getiConnType() == ConnType.DDNS.getValue()) {
            deviceDetailsViewMfrm.setDDNSDisaper();
            getDDNSDeviceType();
        } else {
            getAutoTime();
            getP2PDeviceType();
        }
    }

    private void getAutoTime() {
        // A logon fd of -1 means the host has no active login, so no task is created and the
        // toggle keeps its default look.
        int logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonfd == -1) {
            T.showShort(this, getResources().getText(R.string.device_detail_cannot_get_info));
            return;
        }
        // Stops any earlier read first, because MessageNotify only recognises the newest handle
        // and an older task would keep running unmatched.
        if (getDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }
        // Each failure return below hides the bar again; on success it is hidden when
        // MessageNotify handles the reply.
        deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();
        ConfigDevTime devTime = new ConfigDevTime();

        // 7: 获取自校正配置
        getDvrTimeEnabledfd = BusinessController.getInstance().sdkGetConfigEx(logonfd, 0, 7, devTime, messageCallBack);
        if (getDvrTimeEnabledfd == -1) {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail));
            return;
        }

        // Any non-zero result from startTask is treated as a failure to start.
        if (BusinessController.getInstance().startTask(getDvrTimeEnabledfd) != 0) {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            L.e("!startTask");
            T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail));
            return;
        }

    }

    @Override
    public void onClickAutoTimeImgBtn() {
        int logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonfd == -1) {
            T.showShort(this, getResources().getText(R.string.device_detail_cannotSet));
            return;
        }

        //设置自校正
        ConfigDevTime devTime = new ConfigDevTime();
        // Sends the inverse of the current state: with autoDvrTimeEnabled true the request carries
        // 0, and with false it carries 1.
        if (!autoDvrTimeEnabled) {
            devTime.setEnable(1);
        } else {
            devTime.setEnable(0);
        }
        if (setDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
            setDvrTimeEnabledfd = -1;
        }
        deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();
        // 6: 设置自校正配置
        setDvrTimeEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 6, devTime, messageCallBack);
        if (setDvrTimeEnabledfd == -1) {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail));
            return;
        }

        if (BusinessController.getInstance().startTask(setDvrTimeEnabledfd) != 0) {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            L.e("!startTask");
            T.showShort(this, getResources().getString(R.string.device_set_auto_time_fail));
            return;
        }
    }

    @Override
    public void onClickDeviceVersion() {
        // While isLatestVersion is true, which is its starting value, only a toast is shown and no
        // screen opens.
        if (isLatestVersion) {
            T.showShort(this, getResources().getString(R.string.device_detail_already_latest_version));
            return;
        }

        int logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonfd == -1) {
            T.showShort(this, getResources().getText(R.string.device_detail_cannot_get_info));
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        // Opens MfrmDeviceVersionController with the same host, using request code 1.
        intent.setClass(deviceDetailsViewMfrm.getContext(), MfrmDeviceVersionController.class);
        startActivityForResult(intent, 1);
    }


    /**
     * Receives the content object of a successful device-version reply. It stores the four type
     * codes in latestVersion, then asks haveNewVersion with each type and version pair: kernel,
     * ie, wg and ui. If the login is gone, the screen is left through onClickBack.
     */
    public void getLatestVersion(JSONObject json) {
        int logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_login_failed));
            onClickBack();
            return;
        }

        if (getLatestVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        // A missing key throws before the assignment completes, so the handle stays -1 and the
        // failure toast below is shown.
        try {
            latestVersion.setDev_type(json.getInt("devtype"));
            latestVersion.setIeType(json.getInt("ietype"));
            latestVersion.setWgType(json.getInt("wgtype"));
            latestVersion.setUiType(json.getInt("uitype"));
            getLatestVersionfd = BusinessController.getInstance().haveNewVersion(json.getInt("devtype"), json.getString("version"), json.getInt("ietype"),
                    json.getString("ie_version"), json.getInt("wgtype"), json.getString("wg_version"), json.getInt("uitype"), json.getString("ui_version"), messageCallBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (getLatestVersionfd == -1) {
            T.showShort(this, getResources().getText(R.string.device_get_version_fail));

            return;
        }

        if (BusinessController.getInstance().startTask(getLatestVersionfd) != 0) {
            Log.e(TAG, "!startTask");
            return;
        }

    }


    /**
     * Used for every non-DDNS connection type. If there is no login, the screen is left, because
     * without one no detail can be fetched.
     */
    private void getP2PDeviceType() {
        int logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonfd == -1) {
            T.showShort(this, getResources().getText(R.string.device_detail_cannot_get_info));
            onClickBack();
            return;
        }
        if (getDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();
        DeviceVersion deviceVersion = new DeviceVersion();

        // 12: 获取设备版本信息
        getDeviceVersionfd = BusinessController.getInstance().sdkGetConfigEx(logonfd, 0, 12, deviceVersion, messageCallBack);
        if (getDeviceVersionfd == -1) {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            T.showShort(this, getResources().getString(R.string.device_get_version_fail));
            return;
        }

        if (BusinessController.getInstance().startTask(getDeviceVersionfd) != 0) {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            L.e("!startTask");
            T.showShort(this, getResources().getString(R.string.device_get_version_fail));
            return;
        }

    }


    /**
     * Reads the kernel version from the host kept by LogonController under the same id, not from
     * this.host. A null at any step logs an error and leaves the version text unchanged.
     */
    private void getDDNSDeviceType() {
        String ddnsVersion;
        if (host == null) {
            L.e("this.host == null");
            return;
        }

        Host hostTem = LogonController.getInstance().getHostById(host.getStrId());
        if (hostTem == null) {
            L.e("hostTem == null");
            return;
        }
        ddnsVersion = hostTem.getStrKernelVersion();
        if (ddnsVersion == null) {
            L.e("ddnsVersion == null");
            return;
        }
        deviceDetailsViewMfrm.setDeviceInfo(ddnsVersion);
    }


    /**
     * Routes each reply by comparing nMsg with the stored handles. Every branch hides the progress
     * bar before checking the buffer, so an empty reply still clears the spinner. Malformed JSON
     * ends up in the catch at the bottom.
     */
    @Override
    public void MessageNotify(int nMsg, String strBuffer, int msgVersion, int ext) {

        try {
            JSONObject json = null;
            JSONObject version = null;
            // Version reply: the version string is shown first, then the latest-version check is
            // chained.
            if (getDeviceVersionfd == nMsg) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null)
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                if ((strBuffer == null) || ("".equals(strBuffer))) {
                    Log.e(TAG, "MessageNotify buf == null");
                    return;
                }
                json = new JSONObject(strBuffer);
                int rtn = json.getInt("ret");
                if (rtn == 0) {
                    version = (JSONObject) json.get("content");
                    deviceDetailsViewMfrm.setDeviceInfo(version.getString("version"));
                    // Example: ietype == -1 skips the latest-version check, so isLatestVersion
                    // stays true and the version row only reports "already latest".
                    if ((version.getInt("ietype") == -1) || (version.getInt("wgtype") == -1) || (version.getInt("uitype") == -1)) {
                        return;
                    }
                    getLatestVersion(version);
                } else {
                    return;
                }
            } else if (getLatestVersionfd == nMsg) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null)
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                if (strBuffer == null || "".equals(strBuffer)) {
                    Log.e(TAG, "MessageNotify buf == null");
                    return;
                }
                JSONObject cJSONObject = new JSONObject(strBuffer);
                int rtn = cJSONObject.getInt("ret");
                if (rtn == 0) {
                    JSONObject content = (JSONObject) cJSONObject.get("content");
                    // update == 1 unlocks onClickDeviceVersion and marks the row as having a new
                    // version; any other value keeps it locked.
                    if (content.getInt("update") == 1) {
                        latestVersion.setUpdate(true);
                        isLatestVersion = false;
                        deviceDetailsViewMfrm.setDeviceUpdateTrue();
                    } else {
                        latestVersion.setUpdate(false);
                        isLatestVersion = true;
                        deviceDetailsViewMfrm.setDeviceUpdateFalse();
                    }
                    latestVersion.setVersion(content.getString("kernel_version"));
                    latestVersion.setIeVersion(content.getString("ie_version"));
                    latestVersion.setWgVersion(content.getString("wg_version"));
                    latestVersion.setUiVersion(content.getString("ui_version"));
                } else {
                    return;
                }

            } else if (getDvrTimeEnabledfd == nMsg) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null)
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                if ((strBuffer == null) || ("".equals(strBuffer))) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                json = new JSONObject(strBuffer);
                int rtn = json.getInt("ret");
                // A failed read of the auto-correct setting closes the screen instead of showing
                // an unknown toggle state.
                if (rtn != 0) {
                    T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail));
                    L.e("feedback ret !=0");
                    onClickBack();
                    return;
                }
                JSONObject content = (JSONObject) json.get("content");
                if (content.getInt("enabled") == 1) {
                    autoDvrTimeEnabled = true;
                    deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                } else {
                    autoDvrTimeEnabled = false;
                    deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                }
            } else if (setDvrTimeEnabledfd == nMsg) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null)
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                if ((strBuffer == null) || ("".equals(strBuffer))) {
                    Log.e(TAG, "MessageNotify buf == null");
                    return;
                }
                json = new JSONObject(strBuffer);
                int rtn = json.getInt("ret");
                if (rtn != 0) {
                    T.showShort(this, getResources().getText(R.string.device_set_auto_time_fail));
                    return;
                }
                // The set reply carries no state, so the flag is toggled locally. This matches the
                // inverted value that onClickAutoTimeImgBtn sent.
                if (!autoDvrTimeEnabled) {
                    autoDvrTimeEnabled = true;
                    deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                } else {
                    autoDvrTimeEnabled = false;
                    deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                }

            }
        } catch (JSONException e) {
            // JSON errors are only printed; the progress bar was already hidden in the matching
            // branch.
            e.printStackTrace();
        }


    }

    @Override
    public void MainNotifyFun(final int msgType, final int nPos, final String data,
                              final int bufLen, final Object userData) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener and then stops the same four tasks as onClickBack, in case the
        // screen is destroyed without pressing back.
        BusinessController.getInstance().setMainNotifyListener(null);
        if (getDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }
        if (getDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        if (setDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
            setDvrTimeEnabledfd = -1;
        }
    }
}
