/*
 * Reads one channel's weekly recording schedule from a device, shows it in the configuration view
 * and writes edits back. getBundleData picks the Host, its channel and the logon handle.
 * onCreateFunc binds this class as the view's delegate, sets the title and starts the read. Reads
 * and writes are BusinessController tasks: each returns a handle that is then started and answered
 * in MessageNotify, which matches it against getRecordModefd or saveRecordModefd. Picker results
 * reach the view through onActivityResult, keyed by result code, and leaving or destroying the
 * screen stops any task still running.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudRecordTemplate;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate, so the view calls back into onClickDateWeek, onClickCopyTo,
 * onClickStorageTime, onClickSave and onClickBack.
 */
public class MfrmRemoteSettingRecordModeConfigurationController extends BaseController implements
    MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate
{
    
    /**
     * Found once in onCreateFunc, and every later method assumes it is set.
     */
    private MfrmRemoteSettingRecordModeConfigurationView remoteSettingRecordModeConfigurationViewMfrm;
    
    // 复制到
    private final int COPY_TO_SAVE = 30;
    
    // 跳到存储时间页面
    private final int STRAGE_TIME = 20;
    
    // 星期一
    private final int SELECT_WEEK_MONDAY = 11;
    
    // 星期二
    private final int SELECT_WEEK_TUESDAY = 12;
    
    // 星期三
    private final int SELECT_WEEK_WEDNESDAY = 13;
    
    // 星期四
    private final int SELECT_WEEK_THURSDAY = 14;
    
    // 星期五
    private final int SELECT_WEEK_FRIDAY = 15;
    
    // 星期六
    private final int SELECT_WEEK_SATURDAY = 16;
    
    // 星期日
    private final int SELECT_WEEK_SUNDAY = 17;
    
    /**
     * These are task handles, where -1 means no task of that kind is pending. MessageNotify uses
     * them to tell a save reply from a read reply, so each is reset to -1 whenever its task is
     * stopped.
     */
    private int saveRecordModefd = -1;
    
    private int getRecordModefd = -1;
    
    /**
     * Filled by getBundleData from the host id. While it is -1, both reading and saving refuse to
     * run and show the cannot-set message.
     */
    private int logonfd = -1;
    
    private Host host;
    
    private Channel channel;
    
    Intent intent;
    
    /**
     * Rebuilt by getJsonContent from each successful read reply before it is handed to the view.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;
    
    CloudRecordTemplate template = new CloudRecordTemplate();
    
    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        // Content must be set before the view lookup below can find it.
        setContentView(R.layout.activity_remote_setting_record_mode_configuration_controller);
        
        remoteSettingRecordModeConfigurationViewMfrm =
            (MfrmRemoteSettingRecordModeConfigurationView) findViewById(R.id.remote_setting_record_mode_configration_view);
        // Without the delegate, the view's buttons would reach none of the handlers here.
        remoteSettingRecordModeConfigurationViewMfrm.setDelegate(this);
        
        setTittle();
        
        getRecordModeInfo();
    }
    
    /**
     * 设置标题
     */
    public void setTittle()
    {
        // channel stays null when the launching Intent carried no extras, and the title is then
        // left as the layout has it.
        if (null == channel)
        {
            L.e("channel == null");
            return;
        }
        String title = channel.getStrCaption();
        remoteSettingRecordModeConfigurationViewMfrm.setTittle(title);
        
    }
    
    /**
     * 获取录像模式设置信息
     */
    private void getRecordModeInfo()
    {
        // With no logon handle there is nothing to read from, so the screen closes right away.
        if (this.logonfd == -1)
        {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBack();
            return;
        }
        
        // Any earlier read is stopped first, so that only replies for the newest handle are
        // handled.
        if (getRecordModefd != -1)
        {
            BusinessController.getInstance().stopTask(getRecordModefd);
            getRecordModefd = -1;
        }
        
        remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        
        ServerTimeRecordEnable serverTimeRecordEnable = new ServerTimeRecordEnable();
        serverTimeRecordEnable.setType(1);
        // The device channel number is the channel's iNum plus one, so iNum 0 is sent as 1. The
        // read passes 33 here, while onClickSave passes 34.
        getRecordModefd =
            BusinessController.getInstance().sdkGetConfigEx(logonfd,
                (1 + channel.getiNum()),
                33,
                serverTimeRecordEnable,
                messageCallBack);
        
        // -1 means the task could not be created, so the progress bar is hidden and the screen
        // closes.
        if (this.getRecordModefd == -1)
        {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
            {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBack();
            return;
        }
        else
        {
            // A non-zero result from startTask means the task did not start. On success the reply
            // arrives later in MessageNotify.
            if (BusinessController.getInstance().startTask(getRecordModefd) != 0)
            {
                if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
                {
                    remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
                onClickBack();
            }
        }
    }
    
    /**
     * 获取设备对象和当前通道获取logonFd
     */
    @Override
    protected void getBundleData()
    {
        // Without extras, host, channel and logonfd keep their defaults, and logonfd at -1 later
        // closes the screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
        {
            return;
        }
        // getInt returns 0 when the key is absent, so the first channel is used.
        int position = bundle.getInt("position");
        
        host = (Host) bundle.getSerializable("Host");
        // position indexes the host's channel list and must be within its bounds.
        channel = host.getChannels().get(position);
        
        // The handle is looked up by the host id and used for every device request on this screen.
        logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
    }
    
    @Override
    public void onClickDateWeek()
    {
        // All three pickers use request code 0, so onActivityResult tells their answers apart by
        // result code instead.
        intent = new Intent();
        intent.setClass(this, MfrmRemoteSettingRecordModeConfigrationWeekSelect.class);
        startActivityForResult(intent, 0);
    }
    
    @Override
    public void onClickCopyTo()
    {
        intent = new Intent();
        intent.setClass(this, MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class);
        startActivityForResult(intent, 0);
    }
    
    @Override
    public void onClickStorageTime()
    {
        intent = new Intent();
        intent.setClass(this, MdlgRemoteSettingRecordModeStorageTime.class);
        startActivityForResult(intent, 0);
    }
    
    @Override
    public void onClickSave(ServerTimeRecordEnable timeRecordEnable)
    {
        
        if (logonfd == -1)
        {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        
        if (saveRecordModefd != -1)
        {
            // A save still pending is stopped, so that the newer save's reply is the one handled.
            BusinessController.getInstance().stopTask(saveRecordModefd);
            saveRecordModefd = -1;
        }
        
        remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        
        // Uses the same numbering as the read, iNum plus one.
        int channelNum = (channel.getiNum() + 1);
        timeRecordEnable.setType(1);
        // The request is always sent with type 1 and storage time -1, whatever the view put in
        // those fields.
        timeRecordEnable.setStorage_time(-1);
        saveRecordModefd =
            BusinessController.getInstance().sdkSetconfigEx(logonfd,
                channelNum,
                34,
                timeRecordEnable,
                messageCallBack);
        
        // If the task cannot be created or started, the progress bar is hidden and a save-failed
        // toast is shown, but the screen stays open.
        if (saveRecordModefd == -1)
        {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
            {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                T.showShort(this,
                    getResources().getString(R.string.remote_setting_network_configuration_save_failed));
            }
            return;
        }
        else
        {
            if (BusinessController.getInstance().startTask(saveRecordModefd) != 0)
            {
                if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
                {
                    remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                    T.showShort(this,
                        getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                    
                }
                L.e("!startTask");
            }
        }
        
    }
    
    @Override
    public void onClickBack()
    {
        // Both tasks are stopped before finishing, so no request for this screen is left running
        // after it closes.
        if (saveRecordModefd != -1)
        {
            BusinessController.getInstance().stopTask(saveRecordModefd);
            saveRecordModefd = -1;
        }
        
        if (getRecordModefd != -1)
        {
            BusinessController.getInstance().stopTask(getRecordModefd);
            getRecordModefd = -1;
        }
        finish();
    }
    
    /**
     * 开启新的Activity时候的回调处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The week picker's outside tap returns result 1 with no Intent, and its handling ends
        // here.
        if (null == data)
        {
            L.e("data == null");
            return;
        }
        
        // Dispatch uses result codes because every picker was started with request code 0; codes
        // 11 to 17 are the week picker's days.
        switch (resultCode)
        {
        // 星期一
            case 11:
                String time = data.getStringExtra("Week");
                // Day codes map to view indexes by subtracting 11, so Monday 11 gives 0 and Sunday
                // 17 gives 6.
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(time, 0);
                
                break;
            // 星期二
            case 12:
                String timer = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(timer, 1);
                break;
            // 星期三
            case 13:
                String time2 = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(time2, 2);
                break;
            // 星期四
            case 14:
                String time3 = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(time3, 3);
                break;
            // 星期五
            case 15:
                String time4 = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(time4, 4);
                break;
            // 星期六
            case 16:
                String time5 = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(time5, 5);
                break;
            // 星期日
            case 17:
                String time6 = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(time6, 6);
                break;
            // 存储时间
            case MdlgRemoteSettingRecordModeStorageTime.RESULT_STORAGE_TIME:
                // Falls back to 1 when the extra is missing.
                int num = data.getIntExtra("StrageTime", 1);
                remoteSettingRecordModeConfigurationViewMfrm.setStorageTime(num);
                break;
            // 复制到
            case 30:
                List<String> copyToWeek = data.getStringArrayListExtra("CopyTo");
                ArrayList<Integer> copyToWeekNum = data.getIntegerArrayListExtra("CopyToNum");
                // Day names are joined with no separator, so picks "A" and "B" become "AB". The
                // numeric picks go to the view separately as a list.
                String value = "";
                for (int i = 0; i < copyToWeek.size(); i++)
                {
                    
                    value = value + copyToWeek.get(i);
                }
                remoteSettingRecordModeConfigurationViewMfrm.setCopyTo(value);
                remoteSettingRecordModeConfigurationViewMfrm.setCopyToNum(copyToWeekNum);
                break;
            default:
                break;
        }
    }
    
    /**
     * Turns the read reply's content into a ServerTimeRecordEnable: first storage_time, then one
     * TaskSchedule per entry of time_record, each holding RecRule objects with enable, mode,
     * start_time and end_time. The view is updated only when every field parses; a JSONException
     * is printed and the view keeps its previous state.
     */
    private void getJsonContent(JSONObject content)
    {
        if (content != null)
        {
            
            if ("".equals(content))
            {
                return;
            }
            servertimeRecordEnable = new ServerTimeRecordEnable();
            try
            {
                servertimeRecordEnable.setStorage_time(content.getInt("storage_time"));
                
                JSONArray arrays = content.getJSONArray("time_record");
                // Seven day slots are filled by array position, and days absent from the reply
                // stay null.
                TaskSchedule[] timeRecord = new TaskSchedule[7];
                for (int i = 0; i < arrays.length(); i++)
                {
                    JSONObject time_content = (JSONObject) arrays.get(i);
                    JSONArray rec_rule = time_content.getJSONArray("rec_rule");
                    TaskSchedule schedule = new TaskSchedule();
                    // Each day has four rule slots, and slots with no rule in the reply stay null.
                    RecRule[] recRule = new RecRule[4];
                    for (int j = 0; j < rec_rule.length(); j++) 
                    {
                        RecRule recrule = new RecRule();
                        JSONObject recRule_content = (JSONObject) rec_rule.get(j);
                        recrule.setEnable(recRule_content.getInt("enable"));
                        recrule.setMode(recRule_content.getInt("mode"));
                        recrule.setStart_time(recRule_content.getInt("start_time"));
                        recrule.setEnd_time(recRule_content.getInt("end_time"));
                        recRule[j] = recrule;
                        // Setting the same array on each pass leaves the schedule holding the full
                        // array once the loop ends; the same holds for setTime_record below.
                        schedule.setRec_rule(recRule);
                    }
                    timeRecord[i] = schedule;
                    servertimeRecordEnable.setTime_record(timeRecord);
                }
                // Reached only if nothing above threw.
                remoteSettingRecordModeConfigurationViewMfrm.updateRecordMode(servertimeRecordEnable);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * 消息处理
     * 
     * @param fd
     * @param buf
     * @param msgType
     * @param msgParam
     */
    @Override
    public void MessageNotify(int fd, String buf, int msgType, int msgParam)
    {
        try
        {
            // Replies are matched by handle, and a reply whose handle matches neither pending task
            // is ignored.
            if (fd == saveRecordModefd)
            {
                if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
                {
                    remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                    
                }
                // An empty or missing reply only hides the progress bar and logs.
                if (buf != null && !"".equals(buf))
                {
                    JSONObject json = new JSONObject(buf);
                    int mark = json.getInt("ret");
                    // A ret of 0 means the device accepted the save, and any other value shows the
                    // failed toast.
                    if (mark == 0)
                    {
                        T.showShort(this, getResources()
                            .getString(R.string.remote_setting_network_configuration_save_successed));
                    }
                    else
                    {
                        T.showShort(this,
                            getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                    }
                }
                else
                {
                    L.e("MessageNotify buf == null");
                }
                
            }
            else if (fd == getRecordModefd)
            {
                if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
                {
                    remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                    
                }
                if (buf != null && !"".equals(buf))
                {
                    JSONObject json = new JSONObject(buf);
                    int mark = json.getInt("ret");
                    if (mark == 0)
                    {
                        // Only a successful read carries the content object that is parsed into
                        // the view.
                        JSONObject content = json.getJSONObject("content");
                        getJsonContent(content);
                    }
                    else
                    {
                        T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
                        // A refused read closes the screen, which also stops both tasks.
                        onClickBack();
                        return;
                    }
                }
                else
                {
                    L.e("MessageNotify buf == null");
                }
            }
            else
            {
                return;
            }
        }
        catch (Exception e)
        {
            // Malformed JSON or a missing ret key ends up here and is only printed, after the
            // progress bar has already been hidden.
            e.printStackTrace();
        }
        
    }
    
    @Override
    protected void onDestroy()
    {
        // Stops any task still running if the activity is destroyed without going through
        // onClickBack.
        super.onDestroy();
        if (getRecordModefd != -1)
        {
            BusinessController.getInstance().stopTask(getRecordModefd);
            getRecordModefd = -1;
        }
        if (saveRecordModefd != -1)
        {
            BusinessController.getInstance().stopTask(saveRecordModefd);
            saveRecordModefd = -1;
        }
    }
    
    public void onclwo()
    {
        
    }
    
    /**
     * Left empty, since device replies for this screen are handled in MessageNotify.
     */
    @Override
    public void MainNotifyFun(int id, int type, String buf, int param, Object obj)
    {
        
    }
    
}
