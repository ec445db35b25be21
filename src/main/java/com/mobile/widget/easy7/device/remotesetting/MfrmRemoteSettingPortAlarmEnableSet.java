/*
 * Shows and toggles the alarm-linkage on/off switch for one port of a device, sending the SDK the
 * zero-based port index from the intent plus one. onCreate reads the Host and port, wires the
 * views and creates the message callback, then loads the current value. P2P hosts load through an
 * asynchronous task whose reply arrives in MessageNotify, matched by the stored task handle; other
 * connection types call the SDK synchronously. Tapping the switch flips isEnable and its icon
 * first and then writes that value. A failed write flips it back through changeEnableStatus, a
 * failed read closes the page, and onDestroy stops any task still pending.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Host;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;

/**
 * 报警联动开关设置页面
 * 
 */
public class MfrmRemoteSettingPortAlarmEnableSet extends Activity implements View.OnClickListener, MessageCallBackController.MessageCallBackControllerListener
{

    /**
     * Device from the extras; its id selects the logon handle and its connection type picks the
     * P2P task path or the synchronous path.
     */
    private Host host;
    /**
     * Zero-based port index from the extras, -1 until read. Both the SDK calls and the title use
     * portNum + 1, so PortNum 0 is shown and sent as port 1.
     */
    private int portNum = -1;
    /**
     * Passed to the asynchronous P2P get and set calls so their replies reach MessageNotify;
     * onCreate creates it before the first load so that request gets a non-null listener.
     */
    private MessageCallBackController messageCallBack;
    // 左上退回图标
    private ImageView backImg;
    // 消息提示view
    private CircleProgressBarView circleProgressBarView;
    // 标题名称
    private TextView titleNameText;
    // 是否开启报警联动
    private ImageView portAlarmEnableImg;
    /**
     * Handles of the pending P2P read and write tasks, -1 when none. MessageNotify tells the two
     * replies apart by comparing against them, and onDestroy stops whichever is still set.
     */
    private int setPortAlarmEnableFd = -1, getPortAlarmEnableFd = -1;
    /**
     * Switch state as last loaded or toggled; the icon is kept in step with it (turn_on when true,
     * turn_off when false).
     */
    private boolean isEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remotesetting_device_port_alarm_enable_set_view);

        // Must run before initViews, which builds the title from host and portNum.
        getBundleData();
        initViews();
        addListener();
        messageCallBack = new MessageCallBackController(this);
        
        // P2P hosts load through an asynchronous task; any other connection type blocks on
        // sdkGetConfig inside onCreate.
        if (host.getiConnType() == com.mobile.wiget.util.EnumUtil.ConnType.P2P.getValue())
        {
            getP2pPortAlarmEnable();
        }
        else
        {
            getDDNSPortAlarmEnable();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    private void getBundleData()
    {
        Bundle bundle = getIntent().getExtras();

        // Without extras, host stays null and portNum stays -1.
        if (null == bundle)
        {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        portNum = bundle.getInt("PortNum");
    }

    private void initViews()
    {
        portAlarmEnableImg = (ImageView) findViewById(R.id.img_port_alarm_enable);
        backImg = (ImageView) findViewById(R.id.img_remotesetting_device_port_alarm_enable_set_top_return);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.port_alarm_circle_progress_bar_view);
        titleNameText = (TextView) findViewById(R.id.tv_remotesetting_title_name);

        // The title is written only with a host and a non-negative port; otherwise the layout's
        // own text stays. Example: caption "Gate" and portNum 2 gives "Gate - " + the port label +
        // "3".
        if (host != null)
        {
            if (portNum < 0)
            {
                return;
            }
            titleNameText.setText(host.getStrCaption() + " - " + getResources().getString(R.string.remote_setting_menu_port) + (portNum + 1));
        }
    }

    private void addListener()
    {
        backImg.setOnClickListener(this);
        portAlarmEnableImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {

        int id = v.getId();
        if (id == R.id.img_port_alarm_enable)
        {
            // The flag and icon flip before the request, so the write sends the new value; each
            // failure the two setters detect calls changeEnableStatus again to restore the old
            // state.
            changeEnableStatus();
            if (host.getiConnType() == com.mobile.wiget.util.EnumUtil.ConnType.P2P.getValue())
            {
                setP2pPortAlarmEnable();
            }
            else
            {
                setDDNSPortAlarmEnable();
            }
        }
        else if (id == R.id.img_remotesetting_device_port_alarm_enable_set_top_return)
        {
            MfrmRemoteSettingPortAlarmEnableSet.this.finish();
        }
    }

    private void getP2pPortAlarmEnable()
    {
        // No logon handle (-1), or a handle for which sdkIsLogon returns non-zero, means the
        // device can't be reached; a toast is shown and the page stays open without loading.
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());

        if (fd == -1)
        {
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.cannot_set));
            return;
        }

        if (BusinessController.getInstance().sdkIsLogon(fd) != 0)
        {
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.cannot_set));
            return;
        }

        // Stays visible until MessageNotify handles the reply, or until the task fails to be
        // created or started.
        circleProgressBarView.showProgressBar();
        ConfigAlarmEnable mConfigAlarmEnable = new ConfigAlarmEnable();
        mConfigAlarmEnable.setType(5);
        // An earlier read task is stopped first so only one is in flight; MessageNotify matches
        // replies only against the newest handle.
        if (getPortAlarmEnableFd != -1)
        {
            BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
            getPortAlarmEnableFd = -1;
        }
        // 2:获取报警联动配置 portNum + 1
        getPortAlarmEnableFd = BusinessController.getInstance().sdkGetConfigEx(fd, portNum + 1, 2, mConfigAlarmEnable, messageCallBack);

        // -1 means no task was created and a non-zero startTask means it did not start; either way
        // the page closes because no current value can be shown.
        if (getPortAlarmEnableFd == -1)
        {
            T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
            circleProgressBarView.hideProgressBar();
            finish();
        }
        else if (BusinessController.getInstance().startTask(getPortAlarmEnableFd) != 0)
        {
            T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
            circleProgressBarView.hideProgressBar();
            finish();
        }

    }

    private void setP2pPortAlarmEnable()
    {
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());

        if (fd == -1)
        {
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.cannot_set));
            // Undoes the flip made in onClick, since nothing was sent.
            changeEnableStatus();

            return;
        }

        if (BusinessController.getInstance().sdkIsLogon(fd) != 0)
        {
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.cannot_set));
            changeEnableStatus();
            return;
        }

        ConfigAlarmEnable mConfigAlarmEnable = new ConfigAlarmEnable();
        mConfigAlarmEnable.setType(5);

        if (isEnable)
        {
            mConfigAlarmEnable.setEnable(1);
        }
        else
        {
            mConfigAlarmEnable.setEnable(0);
        }

        // Stops a previous write still running, e.g. after a quick second tap, so only the newest
        // write's reply is matched.
        if (setPortAlarmEnableFd != -1)
        {
            BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
            setPortAlarmEnableFd = -1;
        }
        
        // Shown only after the logon checks, so those early returns have no progress bar to hide.
        circleProgressBarView.showProgressBar();
        // 1：设置报警联动配置 此接口(portNum + 1)
        setPortAlarmEnableFd = BusinessController.getInstance().sdkSetconfigEx(fd, portNum + 1, 1, mConfigAlarmEnable, messageCallBack);

        // Failing to create or start the task reverts the switch and hides the progress; on
        // success the outcome arrives later in MessageNotify.
        if (setPortAlarmEnableFd == -1)
        {
            T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
            changeEnableStatus();
            circleProgressBarView.hideProgressBar();
        }
        else if (BusinessController.getInstance().startTask(setPortAlarmEnableFd) != 0)
        {
            T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
            changeEnableStatus();
            circleProgressBarView.hideProgressBar();
        }

    }

    private void getDDNSPortAlarmEnable()
    {
        // Shown before the checks here, so each exit below hides it again.
        circleProgressBarView.showProgressBar();
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());

        if (fd == -1)
        {
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.cannot_set));
            circleProgressBarView.hideProgressBar();
            finish();
            return;
        }

        if (BusinessController.getInstance().sdkIsLogon(fd) != 0)
        {
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.cannot_set));
            circleProgressBarView.hideProgressBar();
            finish();
            return;
        }

        ConfigAlarmEnable mConfigAlarmEnable = new ConfigAlarmEnable();
        mConfigAlarmEnable.setType(5);
        // 2:获取报警联动配置 portNum + 1
        int result = BusinessController.getInstance().sdkGetConfig(fd, portNum + 1, 2, mConfigAlarmEnable);

        if (result == 0)
        {
            // Only an enable value of exactly 1 counts as on; any other value shows off.
            if (mConfigAlarmEnable.getEnable().longValue() == 1L)
            {
                isEnable = true; // 开启
                portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
                circleProgressBarView.hideProgressBar();
            }
            else
            {
                isEnable = false; // 关闭
                portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
                circleProgressBarView.hideProgressBar();
            }
        }
        else
        {
            // A failed synchronous read closes the page without a toast.
            circleProgressBarView.hideProgressBar();
            finish();
        }

    }

    private void setDDNSPortAlarmEnable()
    {
        circleProgressBarView.showProgressBar();
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());

        if (fd == -1)
        {
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.cannot_set));
            circleProgressBarView.hideProgressBar();
            changeEnableStatus();
            return;
        }

        if (BusinessController.getInstance().sdkIsLogon(fd) != 0)
        {
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.cannot_set));
            circleProgressBarView.hideProgressBar();
            changeEnableStatus();
            return;
        }

        ConfigAlarmEnable mConfigAlarmEnable = new ConfigAlarmEnable();
        mConfigAlarmEnable.setType(5);

        if (isEnable)
        {
            mConfigAlarmEnable.setEnable(1);
        }
        else
        {
            mConfigAlarmEnable.setEnable(0);
        }
        // 1：设置报警联动配置 此接口(portNum + 1)
        int result = BusinessController.getInstance().sdkSetconfig(fd, portNum + 1, 1, mConfigAlarmEnable);

        if (result == 0)
        {
            circleProgressBarView.hideProgressBar();
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
        }
        else
        {
            changeEnableStatus();
            circleProgressBarView.hideProgressBar();
            T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
        }
    }

    /**
     * Inverts isEnable and swaps the icon to match; it serves both as the toggle in onClick and as
     * the rollback after a failed write. Example: on (true), a tap gives false and turn_off, and a
     * failed write then gives true and turn_on again.
     */
    private void changeEnableStatus()
    {
        if (isEnable)
        {
            isEnable = false;
            portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
        }
        else
        {
            isEnable = true;
            portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Stops any read or write task still pending and resets its handle to -1.
        if (getPortAlarmEnableFd != -1)
        {
            BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
            getPortAlarmEnableFd = -1;
        }

        if (setPortAlarmEnableFd != -1)
        {
            BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
            setPortAlarmEnableFd = -1;
        }
    }

	@Override
	public void MessageNotify(int fd, String message, int arg1, int arg2) {
		try
        {
            // 获取报警联动配置
            if (fd == getPortAlarmEnableFd)
            {
                // Hidden before any check, so each outcome of a read reply clears the progress
                // bar.
                circleProgressBarView.hideProgressBar();

                // A null or empty reply counts as a failed read and closes the page.
                if (null == message || "".equals(message))
                {
                    T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
                    finish();
                    return;
                }

                JSONObject jsonObj = new JSONObject(message);
                int result = jsonObj.getInt("ret");

                if (result == 0)
                {
                    JSONObject jsonSubject = (JSONObject) jsonObj.get("content");
                    // 1 means on; any other value means off.
                    if (jsonSubject.getInt("enabled") == 1)
                    {
                        isEnable = true; // 开启
                        portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
                    }
                    else
                    {
                        portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
                        isEnable = false; // 关闭
                    }
                }
                else
                {
                    T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
                    finish();
                }

            }
            // 设置报警联动配置
            else if (fd == setPortAlarmEnableFd)
            {
                circleProgressBarView.hideProgressBar();
                // A null or empty reply counts as a failed write, so the switch is flipped back.
                if (null == message || "".equals(message))
                {
                    T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
                    changeEnableStatus();
                    return;
                }
                JSONObject jsonObj = new JSONObject(message);
                int result = jsonObj.getInt("ret");

                // Success keeps the switch as flipped in onClick; a non-zero ret reverts it.
                if (result == 0)
                {
                    T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
                }
                else
                {
                    T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
                    changeEnableStatus();
                }
            }
        }
        catch (Exception e)
        {
            // Malformed JSON or a missing key ends here; by then the progress bar is already
            // hidden and the switch keeps its current state.
            e.printStackTrace();
        }
		
	}

    

}
