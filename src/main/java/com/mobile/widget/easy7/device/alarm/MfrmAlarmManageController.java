/*
 * Drives the alarm list screen: it requests pages of platform alarm log entries for the logged-in
 * user through BusinessController, parses the JSON replies into Alarm objects, and feeds them to
 * the list view, which reports pull-down, load-more, filter, mark-read, delete and item clicks
 * back through delegate methods. Each request is a task whose handle is kept in one of the fd_
 * fields (-1 when none), and its reply arrives in MessageNotify, which picks a branch by matching
 * the task ID against those handles. Paging state is shared across methods: ptPageNum is advanced
 * when a query starts and stepped back when a load-more reply fails or is empty, startId counts
 * alarms appended by load-more, and isReresh blocks load-more while a fetch is running. The first
 * page is fetched from onCreateViewFunc as a load-more request, and a later pull-down refresh
 * re-queries page one and replaces the list.
 */
package com.mobile.widget.easy7.device.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Host;
import com.mobile.rabbitmq.PT_PushUtils;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.alarm.sluicealarm.MfrmSluiceAlarmDetailController;
import com.mobile.widget.easy7.pt.alarm.PT_MfrmAlarmManageView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MfrmAlarmManageController 类说明：报警管理业务控制
 */
public class MfrmAlarmManageController extends BaseFragmentController implements MfrmAlarmManageView.MfrmAlarmManageViewDelegate, PT_MfrmAlarmManageView.PT_MfrmAlarmManageViewDelegate {
    /**
     * Both fields point at the same view object once onCreateViewFunc has run; alarmManageView is
     * used for the shared list calls, pt_MfrmAlarmManageView for PT-only calls such as clearList,
     * dissPopUpWindow and changeRedPointState.
     */
    private MfrmAlarmManageView alarmManageView;
    private PT_MfrmAlarmManageView pt_MfrmAlarmManageView;

    /* 报警列表 */
    private List<Alarm> alarmList = new ArrayList<>();

    /**
     * fd_All:加载所有的报警信息
     * fd_getMore：得到更多的消息
     * fd_readAllAlarm:设置为已读
     * fd_delete:删除条目
     */
    private int fd_All = -1, fd_getMore = -1, fd_readAllAlarm = -1, fd_delete = -1;
    /**
     * Host list fetched fresh from BusinessController in initAlarmInfo and onClickAllMarkRead.
     */
    private List<Host> hosts;
    private AlarmFrameDelegate frameDelegate;

    /**
     * Logged-in platform user read in onCreateViewFunc; when it is null, the platform query
     * methods return early, so the list stays empty.
     */
    private PTUser user;
    /**
     * 设置委托
     * @param delegate
     */
    public void setFrameDelegate(AlarmFrameDelegate delegate) {
        this.frameDelegate = delegate;
    }
    public final int RESULT_CODE_JUMP_FROM_ALARM_LIST = 0;
    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pt_alarm_controller, null);
        pt_MfrmAlarmManageView = (PT_MfrmAlarmManageView) v.findViewById(R.id.device_pt_alarm_alarmManage);
        pt_MfrmAlarmManageView.initPtView();
        pt_MfrmAlarmManageView.setDelegate(this);
        // Aliasing the PT view as alarmManageView lets the shared list code below work on the same
        // widget.
        alarmManageView = pt_MfrmAlarmManageView;
        user = PT_LoginUtils.getUserInfo(getActivity());
        // The first page is requested here as a load-more task, so its reply takes the fd_getMore
        // branch and is appended to the still-empty list; the onResume refresh that follows does
        // nothing yet because refreshPTListData skips an empty list.
        initPTAlarmInfo();

        PT_PushUtils.checkLocalNetWorkPush(getActivity().getApplicationContext());
        return v;
    }
    /* 当前显示的报警列表startId */

    private int startId = 0;

    /* 每次请求加载的条数 */

    private final int eachRequestCount = 20;
    /* 是否正在刷新 */

    private boolean isReresh = false;
    public MfrmAlarmManageController() {
    }

    /**
     * Last alarm and position clicked, set in onClickAlarmDetall; position stays -1 until a click.
     */
    private Alarm alarm;
    private int position = -1;

    /**
     * 初始化报警详情
     */
    private void initAlarmInfo() {
        // 初始化Host
        hosts = BusinessController.getInstance().getAllHosts();
        // With no hosts there is nothing to query, and the refresh indicator is left untouched.
        if (hosts == null || hosts.size() < 1) {
            return;
        }
        // Asks for the first eachRequestCount (20) alarms of all hosts from offset 0; reusing
        // fd_getMore means the reply is handled, and appended, by the load-more branch of
        // MessageNotify.
        fd_getMore = BusinessController.getInstance().getAlarmInfoByHostList(hosts, 0, eachRequestCount, messageCallBack);
        if (fd_getMore == -1) {
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
            alarmManageView.setRefreshStatus(false);
            return;
        }
        // startTask returns 0 on success; only then is the running image download cancelled, the
        // spinner shown and isReresh set so load-more waits for this reply.
        if (BusinessController.getInstance().startTask(fd_getMore) == 0) {
            LogonController.getInstance().getDownloadImageTask().cancelTask();
            alarmManageView.setRefreshStatus(true);
            isReresh = true;
        } else {
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
            alarmManageView.setRefreshStatus(false);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen re-runs the pull-down refresh, which only queries once the
        // list already holds items.
        refreshListData();
    }

    /**
     * 任务结果回调
     * @param taskID
     * @param response
     * @param code
     * @param extra
     */
    @Override
    public void MessageNotify(int taskID, String response, int code, int extra) {
        try {
            // fd_All is the pull-down refresh: its reply replaces the whole list instead of
            // appending.
            if (taskID == fd_All) {
                // Clearing isReresh and the spinner before any checks means a failed or empty
                // reply still unblocks load-more.
                isReresh = false;
                alarmManageView.setRefreshStatus(false);
                if (response == null) {
                    return;
                }
                if ("".equals(response)) {
                    return;
                }
                JSONObject json = new JSONObject(response);
                int ret = json.getInt("ret");
                // A non-zero ret leaves the current list as shown, while ptPageNum stays at the 2
                // set when the refresh started.
                if (ret != 0) {
                    return;
                }
                // analyzePTJsonToAlarms returns an empty list rather than null, so a reply with no
                // entries shows an empty list.
                alarmList.clear();
                alarmList = analyzePTJsonToAlarms(json.getJSONArray("content"));
                if (alarmList != null) {
                    alarmManageView.updateList(alarmList);
                }
                // Image downloads are restarted over everything the view now holds, not just the
                // new page.
                LogonController.getInstance().getDownloadImageTask().startTask(alarmManageView.getAlarmList());
            } else if (taskID == fd_getMore) {
                isReresh = false;
                alarmManageView.setRefreshStatus(false);
                if (response == null || "".equals(response)) {
                    ptPageNum--;
                    return;
                }
                JSONObject json = new JSONObject(response);
                if (json.getInt("ret") != 0) {
                    ptPageNum--;
                    return;
                }
                List<Alarm> tempList = analyzePTJsonToAlarms(json.getJSONArray("content"));
                // An empty page is treated as the end of the log and shown with the "no more"
                // toast.
                if (tempList == null || tempList.size() == 0) {
                    ptPageNum--;
                    T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_nomore), Toast.LENGTH_SHORT);
                    return;
                }
                alarmList = tempList;
                if (alarmList == null) {
                    return;
                }
                // startId only grows here, by the size of each appended page; onMoveUpRefresh uses
                // it to detect a short first page.
                startId += alarmList.size();
                alarmManageView.addList(alarmList);
                LogonController.getInstance().getDownloadImageTask().startTask(alarmManageView.getAlarmList());
            } else if (taskID == fd_readAllAlarm) {
                if (response == null) {
                    return;
                }
                if ("".equals(response)) {
                    return;
                }
                JSONObject json = new JSONObject(response);
                int ret = json.getInt("ret");
                if (ret == 0) {
                    refreshListData();
                } else {
                    T.showShort(context, R.string.device_alarm_markalreadyead_fail);
                }
            } else if (taskID == fd_delete) {
                if (response == null) {
                    return;
                }
                if ("".equals(response)) {
                    return;
                }
                JSONObject json = new JSONObject(response);
                int ret = json.getInt("ret");
                if (ret == 0) {
                    refreshListData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (taskID == fd_getMore) {
                ptPageNum--;
            }
        }
    }

    /**
     * 解析平台报警日志
     * @param array 数据
     * @return
     */
    private List<Alarm> analyzePTJsonToAlarms(JSONArray array) {
        // The result is never null: null or empty input gives an empty list, and a JSONException
        // part way stops parsing but keeps the alarms already added, since the catch sits outside
        // the loop.
        List<Alarm> alarms = new ArrayList<>();
        if (array == null || array.length() < 1){
            return alarms;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for entries that are not objects, and those are
                // skipped.
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    Alarm alarm = new Alarm();
                    // getString and getInt throw when a key is missing, which ends the whole parse
                    // at that entry.
                    alarm.setChannelCaption(json.getString("objCaption"));
                    alarm.setDtTime(json.getString("time"));
                    //取出报警
                    alarm.setiAlarmTypeId(json.getInt("logTypeId"));
                    //报警类型
                    alarm.setStrAlarmType(json.getString("logTypeCaption"));
                    //对象类型
                    alarm.setObjTypeId(json.getInt("objTypeId"));

                    String imgID = "";

                    // Type 30, the face alarm per the note in onClickAlarmDetall, takes its id
                    // from "id" and an optional captureType that defaults to 0.
                    if (alarm.getiAlarmTypeId() == 30) {
                        alarm.setId(json.getString("id"));
                        alarm.setCaptureType(json.optInt("captureType"));
                        if(alarm.getObjTypeId() == 5){
                            // 如果是平台消息 objId = 平台ID
                            alarm.setChannelId(json.getString("objId"));
                            imgID = json.getString("description");
                        }else{
                            // Non-platform objects take the camera id, and only the first
                            // comma-separated value of the description is kept; for example
                            // "a1,b2" becomes "a1".
                            alarm.setChannelId(json.getString("cameraId"));
                            //人脸识别取第一个
                            imgID = json.getString("description").split(",")[0];
                        }
                    }
                    else if(alarm.getiAlarmTypeId() == 10228
                            || alarm.getiAlarmTypeId() == 10229){
                        // 闸机类报警使用recordId
                        if(alarm.getObjTypeId() == 5){
                            // 如果是平台消息 objId = 平台ID
                            alarm.setChannelId(json.getString("objId"));
                        }else{
                            alarm.setChannelId(json.getString("cameraId"));
                        }
                        // These two types are keyed by recordId instead of id.
                        alarm.setId(json.getString("recordId"));
                        imgID = json.getString("description");
                    }
                    else{
                        // All other types use id and objId directly and keep the full description.
                        alarm.setId(json.getString("id"));
                        alarm.setChannelId(json.getString("objId"));
                        imgID = json.getString("description");
                    }
                    // For every type, the chosen description value ends up in strDescription.
                    alarm.setStrDescription(imgID);

                    alarms.add(alarm);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alarms;
    }

    /**
     * 刷新报警列表信息
     */
    private void refreshListData() {
        refreshPTListData();
    }

    /** 平台分页查询的页码 */
    private int ptPageNum = 1;
    /**查询开始时间和结束时间**/
    private String queryStartTime = "",queryEndTime = "";
    /**
     * Pull-down refresh: cancels any running refresh, and, if the list has items, any running
     * load-more too, then queries page 1 again with the current filter times.
     */
    private void refreshPTListData() {
        if (user == null) {
            alarmManageView.setRefreshStatus(false);
            return;
        }
        if (fd_All != -1) {
            BusinessController.getInstance().stopTaskEx(fd_All);
            fd_All = -1;
        }
        // An empty list gets no refresh, so the onResume call right after onCreateViewFunc leaves
        // the initial load-more task running.
        if (alarmManageView.getListSize() < 1) {
            alarmManageView.setRefreshStatus(false);
            return;
        } else {
            if (fd_getMore != -1) {
                BusinessController.getInstance().stopTaskEx(fd_getMore);
                fd_getMore = -1;
            }
            ptPageNum = 1;
        }

        fd_All = BusinessController.getInstance().ptQueryLogBySourceObj(user.getUserId(), queryStartTime, queryEndTime, eachRequestCount, ptPageNum, messageCallBack);

        if (fd_All != -1) {
            if (BusinessController.getInstance().startTask(fd_All) == 0) {
                // ptPageNum is advanced as soon as the task starts, so after a refresh the next
                // load-more asks for page 2.
                ptPageNum++;
                alarmManageView.setRefreshStatus(true);
                isReresh = true;
            } else {
                T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
                alarmManageView.setRefreshStatus(false);
            }
        } else {
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
            alarmManageView.setRefreshStatus(false);
        }
    }

    /**
     * Parses the host-side alarm format from a raw response string: it reads the "content" array
     * and fills a fuller Alarm, including host id, read flag, channel number and retry count. Like
     * the platform parser, it never returns null and keeps whatever was parsed before a
     * JSONException.
     */
    private List<Alarm> analyzeJsonToAlarms(String response) {
        List<Alarm> alarms = new ArrayList<Alarm>();
        if (response == null) {
            return alarms;
        }
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray array = obj.getJSONArray("content");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    Alarm alarm = new Alarm();
                    alarm.setiAlarmStatus(json.getInt("alarmStatus"));
                    alarm.setStrId(json.getString("sid"));
                    alarm.setId(json.getString("id"));
                    alarm.setStrHostId(json.getString("hostId"));
                    alarm.setiHaveRead(json.getInt("haveRead"));
                    alarm.setStrAlarmType(json.getString("alarmType"));
                    alarm.setiAlarmTypeId(json.getInt("alarmTypeId"));
                    alarm.setStrDescription(json.getString("description"));
                    alarm.setStrParam(json.getString("param"));
                    alarm.setiChannelNum(json.getInt("channel"));
                    alarm.setRetryTime(json.getInt("retryTime"));
                    alarm.setDtTime(json.getString("dtTime"));
                    alarm.setChannelCaption(json.getString("channelCaption"));
                    alarm.setChannelId(json.getString("channelId"));
                    // A caption from a locally known host wins; the reply's hostCaption is only
                    // the fallback when getHostById finds none.
                    Host apWifiHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
                    String hostCapstion = null;
                    if (apWifiHost == null) {
                        hostCapstion = json.getString("hostCaption");
                    } else {
                        hostCapstion = apWifiHost.getStrCaption();
                    }
                    alarm.setHostCaption(hostCapstion);
                    // The image path is built from sid, not from id.
                    alarm.setStrImage(getImagePathById(alarm.getStrId()));
                    alarms.add(alarm);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alarms;
    }


    /**
     * Gives null for a null or empty id, otherwise IMAGE_PATH followed by the id and "-a.jpg"; for
     * example id "abc" gives IMAGE_PATH + "abc-a.jpg".
     */
    private String getImagePathById(String id) {
        if (id == null || "".equals(id)) {
            return null;
        }
        return CommonMacro.IMAGE_PATH + id + "-a.jpg";
    }


    /**
     * Unlike load-more, the pull-down gesture does not check isReresh; refreshPTListData instead
     * cancels a running load-more when the list has items.
     */
    @Override
    public void onMoveDownRefresh() {
        refreshListData();
    }


    @Override
    public void onMoveUpRefresh() {
        // A pending fetch of either kind blocks a new load-more.
        if (isReresh) {
            return;
        }

        // True only when startId is 1 to 19, i.e. load-more has appended fewer than one full page
        // in total: startId 7 stops here, while 0, 20 or 27 go on to request the next page.
        if (startId < eachRequestCount && startId % eachRequestCount != 0) {
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_nomore), Toast.LENGTH_SHORT);
            alarmManageView.setRefreshStatus(false);
            return;
        }
        onMoveUpPTRefresh();
    }

    /**
     * Requests page ptPageNum with the current filter, replacing any load-more still running, and
     * advances ptPageNum once the task starts; MessageNotify appends the reply.
     */
    private void onMoveUpPTRefresh() {
        // 注销用户没有报警
        if (user == null) {
            return;
        }
        if (fd_getMore != -1) {
            BusinessController.getInstance().stopTaskEx(fd_getMore);
            fd_getMore = -1;
        }
        fd_getMore = BusinessController.getInstance().ptQueryLogBySourceObj(user.getUserId(), queryStartTime, queryEndTime, eachRequestCount, ptPageNum, messageCallBack);

        if (fd_getMore == -1) {
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
            alarmManageView.setRefreshStatus(false);
            return;
        }

        if (BusinessController.getInstance().startTask(fd_getMore) == 0) {
            ptPageNum++;
            alarmManageView.setRefreshStatus(true);
            isReresh = true;
        } else {
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);

            alarmManageView.setRefreshStatus(false);
        }
    }

    @Override
    public void onClickMarkRead(String alarmId) {
    }

    /**
     * Builds a comma-separated list of every host's product id; for example products P1 and P2
     * give "P1,P2". With no hosts, productIds stays null and the request is still sent.
     */
    @Override
    public void onClickAllMarkRead() {
        hosts = BusinessController.getInstance().getAllHosts();
        if (hosts == null) {
            hosts = new ArrayList<>();
        }
        StringBuffer buffer = new StringBuffer();
        for (Host host : hosts) {
            buffer.append(host.getStrProductId() + ",");
        }
        String productIds = null;
        if (hosts.size() > 0) {
            // Drops the trailing comma; the size check matters because an empty buffer would make
            // the end index -1.
            String tempStr = buffer.substring(0, buffer.length() - 1).trim();
            productIds = tempStr;
        }
        // Any earlier mark-all task still held is stopped before a new one is created.
        if (fd_readAllAlarm != -1) {
            BusinessController.getInstance().stopTask(fd_readAllAlarm);
            fd_readAllAlarm = -1;
        }
        fd_readAllAlarm = BusinessController.getInstance().signAllAlarmsAsReaded(
                productIds, messageCallBack);
        if (fd_readAllAlarm == -1) {
            T.show(getActivity(), context.getResources().
                    getString(R.string.device_alarm_signread_fail), Toast.LENGTH_SHORT);
            return;
        }

        // The reply goes to MessageNotify, which refreshes the list on success.
        if (BusinessController.getInstance().startTask(fd_readAllAlarm) != 0) {
            T.show(getActivity(), context.getResources().
                    getString(R.string.device_alarm_signread_fail), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onLongClickAlarmItem(String alarmId) {
    }

    @Override
    public void onClickDelete(String[] alarmIds) {
        // An empty selection is rejected up front, which also keeps the substring below from
        // getting an end index of -1.
        if (alarmIds == null || alarmIds.length < 1) {
            T.show(getActivity(), context.getResources().
                    getString(R.string.device_alarm_delete_plz_select), Toast.LENGTH_SHORT);
            return;
        }
        // Joins the ids with commas, then strips the last one; for example {"7","9"} becomes
        // "7,9".
        String temp = "";
        for (String alarmId : alarmIds) {
            temp += alarmId + ",";
        }
        String tempe2 = temp.substring(0, temp.length() - 1);
        String ids = tempe2;
        if (fd_delete != -1) {
            BusinessController.getInstance().stopTask(fd_delete);
            fd_delete = -1;
        }
        // A successful delete refreshes the list from MessageNotify; only creation or start
        // failures are reported here.
        fd_delete = BusinessController.getInstance().deleteAlarms(ids, messageCallBack);
        if (fd_delete == -1) {
            T.show(getActivity(), context.getResources().
                    getString(R.string.device_alarm_delete_fail), Toast.LENGTH_SHORT);
            return;
        }

        if (BusinessController.getInstance().startTask(fd_delete) != 0) {
            T.show(getActivity(), context.getResources().
                    getString(R.string.device_alarm_delete_fail), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 点击列表事件
     * @param alarm
     * @param position
     */
    @Override
    public void onClickAlarmDetall(Alarm alarm, int position) {

        // The clicked alarm and its position are kept on the controller before navigating.
        this.alarm = alarm;
        this.position = position;

        // Face alarms open the screen registered under "facealarm_detail" with TRouter, and types
        // 10228 and 10229 open MfrmSluiceAlarmDetailController; both receive the alarm as the
        // Serializable extra "alarm", and other types open nothing.
        if(alarm.getiAlarmTypeId() == 30){
            // 标识为人脸报警
            Intent intent = TRouter.getIntent(context, "facealarm_detail");
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarm", alarm);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(alarm.getiAlarmTypeId() == 10228
                || alarm.getiAlarmTypeId() == 10229){
            Intent intent = new Intent(getActivity(), MfrmSluiceAlarmDetailController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarm", alarm);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClickMenu() {
        // Menu clicks are forwarded to the frame delegate, if one was set, as a title left-icon
        // click.
        if(frameDelegate != null){
            frameDelegate.onClickTitleLeftIcon();
        }
    }

    /**************************************点击确认查询按钮***************************************************/
    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {
        // Stores the filter range used by every later query, resets paging and empties both the
        // kept list and the view, then loads page one as a load-more so the results append to the
        // empty list.
        queryStartTime = startTime;
        queryEndTime = endTime;
        startId = 0;
        ptPageNum = 1;
        alarmList.clear();
        pt_MfrmAlarmManageView.clearList();
        initPTAlarmInfo();
        pt_MfrmAlarmManageView.dissPopUpWindow();
    }
    /**************************************点击清空查询按钮***************************************************/
    @Override
    public void onClickFilterClear() {
        // Same reset as confirm, but with empty start and end times, the values these fields start
        // with.
        queryStartTime = "";
        queryEndTime = "";
        startId = 0;
        ptPageNum = 1;
        alarmList.clear();
        pt_MfrmAlarmManageView.clearList();
        initPTAlarmInfo();
        pt_MfrmAlarmManageView.dissPopUpWindow();
    }

    /**
     * Starts the first-page query used at creation and after filter changes: it replaces any
     * running load-more with a request for page ptPageNum and advances ptPageNum once the task
     * starts. Failures are logged with L.d and shown as a toast.
     */
    private void initPTAlarmInfo(){
        // 注销用户没有报警
        if (user == null) {
            return;
        }
        if (fd_getMore != -1) {
            BusinessController.getInstance().stopTaskEx(fd_getMore);
            fd_getMore = -1;
        }
        fd_getMore = BusinessController.getInstance().ptQueryLogBySourceObj(user.getUserId(), queryStartTime, queryEndTime, eachRequestCount, ptPageNum, messageCallBack);

        if (fd_getMore == -1) {
            L.d("initPTAlarmInfo>>>fd_getMore == -1");
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
            return;
        }

        if (BusinessController.getInstance().startTask(fd_getMore) == 0) {
            ptPageNum++;
            alarmManageView.setRefreshStatus(true);
            isReresh = true;
        } else {
            L.d("initPTAlarmInfo>>>startTask(fd_getMore) != 0");
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDestroy() {
        // Stops each of the four task handles still held and marks it -1.
        super.onDestroy();
        if (fd_All != -1) {
            BusinessController.getInstance().stopTaskEx(fd_All);
            fd_All = -1;
        }
        if (fd_getMore != -1) {
            BusinessController.getInstance().stopTaskEx(fd_getMore);
            fd_getMore = -1;
        }
        if (fd_readAllAlarm != -1) {
            BusinessController.getInstance().stopTaskEx(fd_readAllAlarm);
            fd_readAllAlarm = -1;
        }
        if (fd_delete != -1) {
            BusinessController.getInstance().stopTaskEx(fd_delete);
            fd_delete = -1;
        }
    }

    /**
     * Null until the view exists; otherwise the view's current list, which can differ from the
     * alarmList field.
     */
    public List<Alarm> getAlarms() {
        if (alarmManageView == null) {
            return null;
        }
        return alarmManageView.getAlarmList();
    }

    /**
     * Does nothing before the view exists; otherwise it passes the alarm to the view to update the
     * matching list item.
     */
    public void refreshAlarm(Alarm oldAlarm) {
        if (alarmManageView != null) {
            alarmManageView.refreshListItem(oldAlarm);
        }
    }

    /**
     * 切换小红点的状态
     * @param send
     */
    public void changeRedPointState(boolean send) {
        // Needs onCreateViewFunc to have run, since the PT view field is only set there.
        pt_MfrmAlarmManageView.changeRedPointState(send);
    }

    /**
     * 报警详情的委托
     */
    public interface AlarmFrameDelegate{
        /**
         * Only onClickTitleLeftIcon is called from this controller, via onClickMenu.
         */
        void onClickAlarmDetall(Alarm alarm, int position);
        void onClickTitleLeftIcon();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MainNotifyFun(int what,int code,String message,int extra,Object data){

    }

}
