/*
 * Shows the phone's clock, refreshed once a second, and sends three commands to a remote device:
 * time or time-zone sync, self-test and restart. The logon handle comes from the Host passed in
 * the intent. Each command follows the same steps. It stops the previous task of that kind, shows
 * the progress bar and builds a config object. It then gets a task handle from
 * BusinessController.sdkSetconfigEx and starts that task. MessageNotify matches each reply to a
 * handle, hides the progress bar and reads "ret" from the JSON reply. The timer runs only between
 * onResume and onPause, and onClickBack and onDestroy stop any task still tracked.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.ConfigDeviceState;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.EnumUtil.ConnType;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *
 * @ClassName MfrmRemoteSettingSystemConfigurationController
 * @Description 系统配置
 *
 */
public class MfrmRemoteSettingSystemConfigurationController extends BaseController implements MfrmRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate
{
    private MfrmRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm;

    /** 任务类 */
    private MyTask mytast;

    /** 定时器 */
    private Timer timer;

    /** 日期 */
    private Date currentTime;

    /** 系统时间 */
    private String systemTime;

    /** 传入的设备对象 */
    private Host host;

    /** logon句柄 */
    private int logonfd = -1;

    /** 时间同步任务句柄 */
    private int synchronizefd = -1;

    /** 设备自检任务句柄 */
    private int selfTestfd = -1;

    /**设备重启任务句柄*/
    private int restartfd = -1;

    /** 时区编号 */
    private String timeZoneNumber;

    /** 登录方式 */
    private int iConnType;

    /** 初始时间 */
    private final int START = 0;

    /** 每过1000毫秒刷新一次时间 */
    private final int AGAIN = 1000;

    /** 默认时区 */
    private String DEFAULT_TIMER_ZONE_NUMBER = "108";
    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_remote_setting_system_configuration_controller);
        remoteSettingSystemConfigurationViewMfrm = (MfrmRemoteSettingSystemConfigurationView) findViewById(R.id.remote_setting_system_configration_view);
        remoteSettingSystemConfigurationViewMfrm.setDelegate(this);
        // The zone is resolved before the user can press sync, so timeZoneNumber already has a
        // value. isP2p() then shows the self-test row for every connection type except DDNS.
        setTimerZone();
        remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p());
    }

    /**
     *
     * @return boolean
     * @Description 判断是否不是DDNS
     */
    private boolean isP2p(){
        // True for any connection type other than DDNS; the view hides the self-test row when this
        // is false.
        return iConnType != ConnType.DDNS.getValue();
    }

    /**
     *
     * <p/>
  * @return void 返回类型
  * @Description (设置显示的时区)
     */
    private void setTimerZone()
    {
        // The two arrays are parallel: entry i of the name list pairs with entry i of the number
        // list, so the number list must be at least as long.
        String[] timeZone = getResources().getStringArray(R.array.remote_setting_time_zone_list);
        String[] timeZoneNumberList = getResources().getStringArray(R.array.remote_setting_time_zone_list_number);
        TimeZone tz = TimeZone.getDefault();
        // Style 0 is TimeZone.SHORT with daylight time off; the result must equal a list entry
        // exactly to match.
        String country = tz.getDisplayName(false, 0);
        for (int i = 0; i < timeZone.length; i++)
        {

            if (timeZone[i].equals(country))//如果机器中的时间等于获取的时间
            {
                timeZoneNumber = timeZoneNumberList[i];
                break;
            }//软件默认时间
            else if (i == timeZone.length - 1)//如果在循环结束以后没有找到所属时间则使用软件机器默认时间
            {
                // Fallback example: with three names and no match, the branch runs at i == 2 and
                // sets the label to "GMT+08:00" and the number to "108". With an empty name list
                // the loop never runs, so timeZoneNumber stays null and the raw display name is
                // shown.
                country = "GMT+08:00";
                timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER;
            }
        }

        // The label shows the matched zone name, or the default zone name when nothing matched.
        remoteSettingSystemConfigurationViewMfrm.setTimeZone(country);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restarts the clock each time the screen returns to the foreground; onPause stops it, so
        // no ticks are posted while the screen is hidden.
        initTimer();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        cancelTimer();
    }

    @Override
    protected void getBundleData()
    {
        Bundle extras = this.getIntent().getExtras();
        // Without extras, host stays null and logonfd stays -1, so every command only shows the
        // "cannot set" toast.
        if (extras == null)
        {
            return;
        }
        // 获取传入的Host对象
        host = (Host) extras.getSerializable("Host");
        // A value of -1 means there is no logon for this host; every command checks this before
        // sending.
        logonfd = LogonController.getInstance().getLogonFd(host.getStrId());

        iConnType = host.getiConnType();
    }

    /**
     *
     * <p/>
     * @return void 返回类型
     * @Description (初始化timer)
     */
    public void initTimer()
    {
        // Any old timer is cancelled first so that two timers never tick together. A cancelled
        // Timer and an already scheduled TimerTask cannot be reused, so new ones are made each
        // time. The schedule uses a fixed delay: the first run is immediate (START = 0), then each
        // run comes 1000 ms after the previous one.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        // 初始化一个timer对象
        timer = new Timer();
        // 任务类
        mytast = new MyTask();
        // 通过schedule方法发布一个定时任务
        timer.schedule(mytast, START, AGAIN);
    }

    /**
     *
     * <p/>
     * @return void 返回类型
     * @Description (取消时间定时器)
     */
    public void cancelTimer()
    {
        if (timer != null)
        {
            // Cancelling discards the pending task; initTimer makes a new Timer and task before
            // the next start.
            timer.cancel();
            timer = null;
            mytast = null;
        }
    }

    /**
     *
     * <p/>
     * @return void 返回类型
     * @Description (设置设备当前时间)
     */
    @SuppressLint("SimpleDateFormat")
    public void setSystemTime()
    {
        currentTime = new Date(System.currentTimeMillis());
        // 设定时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // systemTime also feeds onClickSynchronize, so a time sync sends the most recent tick's
        // phone time, which can be up to about a second old.
        systemTime = sdf.format(currentTime);
        remoteSettingSystemConfigurationViewMfrm.setSystemTime(systemTime);
    }

    /**
     * 时间任务类
     */
    private class MyTask extends TimerTask
    {
        @Override
        public void run()
        {
            // 需要做的事:发送消息
            Message message = new Message();
            // Runs on the Timer thread, so it only posts a message; the handler does the view
            // update on the thread it was created on.
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * 处理消息,刷新系统时间
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            // Only what == 1, sent by MyTask, refreshes the clock; other codes fall through to the
            // default handling.
            switch (msg.what)
            {
                case 1:
                    setSystemTime();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClickTimeZone()
    {
        // 显示时区对话框
        Intent intent = new Intent();
        // Request code 0; the chosen zone comes back through onActivityResult.
        intent.setClass(this, MdlgRemoteSettingTimerZone.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickSynchronize(int type)
    {
        // 如果句柄为空,显示提示信息
        if (logonfd == -1)
        {
            // No logon handle means the device cannot be configured, so the user gets a toast and
            // nothing is sent.
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // 停止上一次任务
        if (synchronizefd != -1)
        {
            // Only one sync handle is tracked, so the older task is stopped first; a late reply
            // for it no longer matches synchronizefd in MessageNotify.
            BusinessController.getInstance().stopTask(synchronizefd);
            synchronizefd = -1;
        }

        remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.showProgressBar();

        // 构造设备结构体
        ConfigDevTime devTime = new ConfigDevTime();

        // Built from the clock text shown on screen, in the "yyyy-MM-dd HH:mm:ss" format.
        Client_DVR_TIME time = new Client_DVR_TIME(systemTime);

        devTime.setEnable(1);
        // 设置时间参数
        devTime.setTime(time);

        // This is null when the dialog returned no number. The zone is then left unset on
        // devTime.
        if (timeZoneNumber != null)
        {
            // The number comes from the zone array or the dialog result and must parse as a long,
            // or this line throws.
            devTime.setTime_zone(Long.valueOf(timeZoneNumber));
        }

        // 同步时区,不设置系统时间
        if (type == 2)
        {
            // Type 2 (the time-zone row) sends only the zone: every date and time field is set to
            // -1.
            time.day = -1;
            time.hour = -1;
            time.minute = -1;
            time.month = -1;
            time.second = -1;
            time.year = -1;

            // 同步系统时间,不同步时区
        }
        else if (type == 1)
        {
            // Type 1 (the time row) sends only the time, with the zone set to -1. Any other type
            // sends both.
            devTime.setTime_zone(-1L);
        }

        // 根据返回值判断是否需要提交新任务
        synchronizefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 41, devTime, messageCallBack);
        // A -1 handle means no task was created; the progress bar is hidden and the user sees no
        // message.
        if (synchronizefd == -1)
        {
            if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null)
            {
                remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            return;
        }

        // 提交任务
        if (BusinessController.getInstance().startTask(synchronizefd) != 0)
        {
            // 任务提交失败
            if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null)
            {
                remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            // When startTask fails, synchronizefd keeps the new handle, so the next sync or
            // leaving the screen stops it.
            L.e("!startTask");
        }
    }

    @Override
    public void onClickSelfTest()
    {
        // 如果句柄为空,显示提示信息
        if (logonfd == -1)
        {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // 停止上一次任务
        if (selfTestfd != -1)
        {
            // Same pattern as sync: one tracked self-test task at a time.
            BusinessController.getInstance().stopTask(selfTestfd);
            selfTestfd = -1;
        }

        remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        // Self-test and restart both use config id 37 with a ConfigDeviceState; only the deal
        // value differs (2 here, 0 for restart).
        ConfigDeviceState localState = new ConfigDeviceState();
        // 设备自检
        localState.setDeal(2);

        // 根据返回值判断是否需要提交新任务
        selfTestfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, localState, messageCallBack);
        if (selfTestfd == -1)
        {
            // 未提交任务,隐藏进度条
            if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null)
            {
                remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            return;
        }

        // 提交任务
        if (BusinessController.getInstance().startTask(selfTestfd) != 0)
        {
            // 任务提交失败
            if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null)
            {
                remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
        }
    }

    @Override
    public void onClickRestart()
    {
        // 如果句柄为空,显示提示信息
        if (logonfd == -1)
        {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // 停止上一次任务
        if (restartfd != -1)
        {
            // Same pattern as sync: one tracked restart task at a time.
            BusinessController.getInstance().stopTask(restartfd);
            restartfd = -1;
        }
        remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.showProgressBar();

        // 构造设备结构体
        ConfigDeviceState localState = new ConfigDeviceState();
        // 设备重启
        localState.setDeal(0);

        // 根据返回值判断是否需要提交新任务
        restartfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, localState, messageCallBack);
        if (restartfd == -1)
        {
            // 未提交任务,隐藏进度条
            if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null)
            {
                remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            return;
        }

        // 提交任务
        if (BusinessController.getInstance().startTask(restartfd) != 0)
        {
            // 任务提交失败
            if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null)
            {
                remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
        }
    }

    @Override
    public void onClickBack()
    {
        // Stops every tracked task and resets its handle to -1, so the later onDestroy finds
        // nothing left to stop.
        if (synchronizefd != -1)
        {
            BusinessController.getInstance().stopTask(synchronizefd);
            synchronizefd = -1;
        }
        if (selfTestfd != -1)
        {
            BusinessController.getInstance().stopTask(selfTestfd);
            selfTestfd = -1;
        }
        if (restartfd != -1)
        {
            BusinessController.getInstance().stopTask(restartfd);
            restartfd = -1;
        }
        this.finish();
    }

    @Override
    public void MessageNotify(int fd, String buf, int len, int seq)
    {
        // 判断fd是否有效
        try
        {
            // A reply is routed by comparing its fd with the three stored handles; a reply for any
            // other fd is ignored.
            if (fd == synchronizefd)
            {
                if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null)
                {
                    // The progress bar is hidden before the reply is parsed, so it also disappears
                    // when the reply is empty or unreadable.
                    remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                // 判断是否有效
                if (buf == null || "".equals(buf))
                {
                    // An empty reply is only logged; the user sees neither a success nor a failure
                    // toast.
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(buf);
                // getInt throws if "ret" is missing; the catch below then swallows the error and
                // no toast appears.
                if (json.getInt("ret") == 0)
                {
                    T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_synchronize_successed));
                }
                else
                {
                    T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_synchronize_failed));
                }

            }
            else if (fd == selfTestfd)
            {
                if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null)
                {
                    remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                // 判断是否有效
                if (buf == null || "".equals(buf))
                {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(buf);
                // 自检成功
                if (json.getInt("ret") == 0)
                {
                    T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_selftest_successed));
                    // After a successful self-test the host is logged off and the screen closes
                    // through onClickBack, which also stops the task that just replied.
                    LogonController.getInstance().logoffHost(host.getStrId());
                    onClickBack();
                    // 自检失败
                }
                else
                {
                    T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_selftest_failed));
                }
            }
            else if (fd == restartfd)
            {
                if (remoteSettingSystemConfigurationViewMfrm.circleProgressBarView != null)
                {
                    remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                // 判断是否有效
                if (buf == null || "".equals(buf))
                {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(buf);
                // 重启成功
                if (json.getInt("ret") == 0)
                {
                    T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_restart_successed));
                    // As with self-test, a successful restart logs the host off and leaves the
                    // screen.
                    LogonController.getInstance().logoffHost(host.getStrId());
                    onClickBack();
                    // 重启失败
                }
                else
                {
                    T.showShort(this, getResources().getString(R.string.remote_setting_system_configuration_restart_failed));
                }
            }
        }
        catch (Exception e)
        {
            // Any JSON or lookup error ends up here, after the progress bar has already been
            // hidden.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // 任务终止
        super.onDestroy();
        // Stops tasks still running if the screen is destroyed without onClickBack; handles
        // already reset to -1 are skipped.
        if (restartfd != -1)
        {
            BusinessController.getInstance().stopTask(restartfd);
            restartfd = -1;
        }
        if (selfTestfd != -1)
        {
            BusinessController.getInstance().stopTask(selfTestfd);
            selfTestfd = -1;
        }
        if (synchronizefd != -1)
        {
            BusinessController.getInstance().stopTask(synchronizefd);
            synchronizefd = -1;
        }
    }

    /**
     * Not used by this screen.
     */
    @Override
    public void MainNotifyFun(int fd, int type, String buf, int len, Object data)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);

        //判断data是否为空
        if (data == null)
        {
            L.e("data == null");
            return;
        }

        // The request code is not checked. A result code of 0 is the value of
        // Activity.RESULT_CANCELED, so the zone dialog must return its choice under that code for
        // it to be applied.
        switch (resultCode)
        {
            case 0:
                String country = data.getStringExtra("country");
                // If the extra is missing, this is null, and a later sync leaves the zone unset.
                timeZoneNumber = data.getStringExtra("timeZoneNumber");

                remoteSettingSystemConfigurationViewMfrm.setTimeZone(country);
        }
    }

}
