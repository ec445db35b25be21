/*
 * Activity that lets the user browse a tree of areas and devices and pick channels, then either
 * hands them back to the screen that opened it or passes them on to video playback. The mode comes
 * from the FROM intent extra, which getBundleData stores in from. onCreateFunc reads from, so the
 * mode-specific view only appears if getBundleData has already run. Each query is created on the
 * BusinessController singleton with messageCallBack and started with startTask. Its handle is kept
 * in an Fd field or map, and -1 means idle. A Timer posts to a Handler every ten seconds to re-run
 * the device tree query, and stopAllTask cancels every open handle.
 */
package com.mobile.widget.easy7.pt.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.album.video.BaseController;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.widget.easy7.pt.po.PT_DeviceOnLine;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_SystemConfigUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the list view's delegate, so clicks, back navigation, play and search requests from
 * PT_MfrmDeviceListView arrive in the on* callbacks below.
 */
public class PT_MfrmDeviceListController extends BaseController implements PT_MfrmDeviceListView.PT_MfrmDeviceListViewDelegate {

    private PT_MfrmDeviceListView mfrmDeviceListView;
    /**
     * Request code for the search screen; onActivityResult only acts on results carrying this
     * code.
     */
    private final int TO_SEARCH = 10;
    private List<PT_DeviceDetails> channelsDetailsWaitForPlay;
    /**
     * Intent extra key read in getBundleData and forwarded unchanged to the search screen. The
     * FROM_ and IS_FROM_ values below are the modes compared against it.
     */
    public static final String FROM = "FROM";
    public static final String IS_FROM_YL_FG_CHANNEL = "IS_FROM_YL_FG_CHANNEL";
    public static final String IS_FROM_FACE_PERSON_TRACK = "IS_FROM_FACE_PERSON_TRACK";
    public static final String FROM_VIDEOPLAY = "FROM_VIDEOPLAY";
    public static final String FROM_REMOTEPLAY = "FROM_REMOTEPLAY";
    public static final String FROM_ALARM = "FROM_ALARM";
    public static final String FROM_FAVORATE = "FROM_FAVORATE";


    /**
     * Task handles for the single-instance queries. Each method stops the previous task with
     * stopTaskEx before creating a new one, and stopAllTask resets all of them to -1.
     */
    private int queryRootFd = -1;
    private int queryInitFd = -1;
    private int queryFd = -1;
    private int onlineFd = -1;
    private int offlineFd = -1;


    private PTUser user;
    /**
     * Area-channel query handles keyed by area object id. Entries are set to -1 after stopping
     * rather than removed, so the map keeps every area ever queried.
     */
    private Map<String, Integer> queryAllChannelFds;


    /**
     * The Final counts are set to the size of the list each batch was issued for, including items
     * whose task failed to start.
     */
    private int queryAllChannelFdCountFinal = 0;
    private int queryAllChannelFdCount = 0;
    private int queryAllDetailsFdCountFinal = 0;
    private int queryAllDetailsFdCount = 0;
    private int queryDetailsFd = -1;

    /**
     * Keyed by the position in the list passed to getAllDeviceDetailsForPlay, not by device. A
     * channel whose query did not start has no key.
     */
    private Map<Integer, Integer> queryAllDetailsFds;


    /**
     * Type-5 devices collected by the last onClickPlay; the YL_FG channel mode returns this list
     * to the caller.
     */
    private List<PT_Device> channelsForWaitPlay;
    /**
     * Child lists keyed by parent object id, read by onBackTo; a missing key makes onBackTo query
     * the node again.
     */
    private Map<String, List<PT_Device>> map;
    private List<PT_DeviceOnLine> deviceOnLines;
    private List<PT_DeviceOnLine> deviceOffLines;
    private Handler handler;
    private Timer timer;
    private TimerTask timerTask;

    private ArrayList deviceOffLinesNew;

    /**
     * Message code posted by MyTask; MyHandler reacts only to this value.
     */
    private final int WHAT_MSG_REFRESH_ONLINE_COUNT = 11;
    /**
     * Repeat period for the timer; initTimer waits 1000 ms before the first run, then repeats
     * every 10000 ms.
     */
    private final int TIMER_DELAY_MILLINSECONDS = 10000;

    /**
     * Node type filter passed unchanged to every ptQueryObjByParentId call in this class.
     */
    private final String NODE_TYPE = "100,5,6,7,44,57,313,79,50";

    /**
     * Starts as "" so the from.equals checks don't throw before a mode is set; onDestroy sets it
     * to null.
     */
    private String from = "";

    @Override
    protected void onStart() {
        super.onStart();
        // The watermark view is added only when the module setting allows it; 12 is passed through
        // as given.
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
            waterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void getBundleData() {
        // A missing intent or an empty FROM extra leaves from at its default "", which later
        // selects the default view.
        Intent intent = getIntent();
        if (intent == null) return;
        String bundle_from = intent.getStringExtra(FROM);
        if (bundle_from != null && !"".equals(bundle_from)) {
            this.from = bundle_from;
        } else {
            return;
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // Collections are allocated before initDeviceList starts the root query, and the handler
        // is created here because the timer task started in initTimer sends to it.
        setContentView(R.layout.activity_pt_devicelist_controller);
        mfrmDeviceListView = (PT_MfrmDeviceListView) findViewById(R.id.pt_device_listview);
        mfrmDeviceListView.setDelegate(this);
        user = PT_LoginUtils.getUserInfo(this);
        queryAllChannelFds = new HashMap<>();
        channelsForWaitPlay = new ArrayList<>();
        map = new HashMap<>();
        deviceOnLines = new ArrayList<>();
        deviceOffLines = new ArrayList<>();
        queryAllDetailsFds = new HashMap<>();
        channelsDetailsWaitForPlay = new ArrayList<>();
        deviceOffLinesNew = new ArrayList();
        initDeviceList();
        handler = new MyHandler();
        // No mode means the view keeps its default layout.
        if (from == null || "".equals(from)) {
            return;
        }
        if (from.equals(FROM_ALARM)) {
            mfrmDeviceListView.initAlarmView();
        } else if (from.equals(FROM_FAVORATE)) {
            mfrmDeviceListView.initFavorateView();
        } else if (from.equals(FROM_REMOTEPLAY)) {
            mfrmDeviceListView.initRemoteView();//远程回放设备列表
        } else if (from.equals(FROM_VIDEOPLAY)) {
            mfrmDeviceListView.initVideoView();
        } else if (from.equals(IS_FROM_FACE_PERSON_TRACK)) {
            mfrmDeviceListView.initFaceTrackView();
        }

    }

    private boolean getDeviceListIncognito() {
        return PT_SystemConfigUtils.getIncognito(this);
    }


    /**
     * Starts the root-level query that fills the first page of the list.
     */
    private void initDeviceList() {
        getDeviceListIncognito();
        initRootNodeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is rebuilt on every resume; initTimer cancels any earlier one so only one
        // refresh timer exists.
        initTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the tasks so it schedules no further offline queries; from
        // is cleared afterwards.
        stopTimer();
        stopAllTask();
        from = null;
    }

    /**
     * Cancelling the old Timer discards its scheduled task and ends its thread before a fresh
     * Timer and MyTask are created.
     */
    private void initTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timerTask = null;
        timer = new Timer();
        timerTask = new MyTask();
        timer.schedule(timerTask, 1000, TIMER_DELAY_MILLINSECONDS);
    }

    /**
     * Cancels and drops the timer so no further refresh messages are scheduled.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timerTask = null;
    }


    /**
     * 处理主界面的handler消息
     */
    private class MyHandler extends Handler {

        /**
         * The no-argument Handler constructor binds to the looper of the creating thread, so
         * handleMessage runs on the thread that ran onCreateFunc.
         */
        public MyHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each timer tick restarts the device tree query; any earlier query still running is
            // stopped inside initOfflineData.
            if (msg.what == WHAT_MSG_REFRESH_ONLINE_COUNT) {
                initOfflineData();//定时获取所有离线设备
            }
        }
    }

    /**
     * run executes on the Timer's own thread, so it only posts a message and the query itself
     * starts on the handler's thread.
     */
    private class MyTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(WHAT_MSG_REFRESH_ONLINE_COUNT);
        }
    }


    @Override
    public void MessageNotify(int msgId, String msg, int param1, int param2) {
    }

    @Override
    public void MainNotifyFun(int msgId, int param1, String msg, int seq, Object reference) {

    }

    /**
     * Re-runs the device tree query for the logged-in user, replacing any query still in progress;
     * results come back through messageCallBack.
     */
    private void initOfflineData() {
        if (user == null) {
            return;
        }
        if (offlineFd != -1) {
            BusinessController.getInstance().stopTaskEx(offlineFd);
            offlineFd = -1;
        }
        // Failure to create or start this periodic query is silent, unlike the list queries, which
        // write an error to the screen.
        offlineFd = BusinessController.getInstance().ptQueryDevTree(user.getUserId(), messageCallBack);
        if (offlineFd == -1) {
            return;
        }
        BusinessController.getInstance().startTask(offlineFd);
    }


    /**
     * Queries the top level of the tree using the path "/". startTask returning 0 means the task
     * started and shows the progress bar; any other value, or a -1 handle, shows the query-failed
     * text instead.
     */
    private void initRootNodeData() {
        if (user == null) {
            return;
        }
        if (queryRootFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryRootFd);
            queryRootFd = -1;
        }
        // The current time in milliseconds is passed with every request; the empty string and the
        // "/" path select the root.
        queryRootFd = BusinessController.getInstance().ptQueryObjByParentId(user.getUserId(), NODE_TYPE, "", System.currentTimeMillis(),
                "/", messageCallBack);
        if (queryRootFd == -1) {
            mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
            return;
        }
        if (BusinessController.getInstance().startTask(queryRootFd) == 0) {
            mfrmDeviceListView.circleProgressBarView.showProgressBar();
        } else {
            mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
        }
    }


    private void initOnlineData() {
        if (user == null) {
            return;
        }
        if (onlineFd != -1) {
            BusinessController.getInstance().stopTaskEx(onlineFd);
            onlineFd = -1;
        }
        onlineFd = BusinessController.getInstance().ptQueryAreaChannelNum(user.getUserId(), messageCallBack);
        if (onlineFd == -1) {
            return;
        }
        BusinessController.getInstance().startTask(onlineFd);
    }

    private void initListData(String parent_ObjId) {
        if (user == null) {
            return;
        }
        if (queryInitFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryInitFd);
            queryInitFd = -1;
        }
        queryInitFd = BusinessController.getInstance().ptQueryObjByParentId(user.getUserId(), NODE_TYPE, "", System.currentTimeMillis(),
                "/" + parent_ObjId, messageCallBack);
        if (queryInitFd == -1) {
            mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
            return;
        }
        if (BusinessController.getInstance().startTask(queryInitFd) == 0) {
            mfrmDeviceListView.circleProgressBarView.showProgressBar();
        } else {
            mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
        }
    }

    private void saveDevices(List<PT_Device> devices) {
        if (devices == null || devices.size() < 1) {
            L.e("devices == null");
            return;
        }
    }

    private void jumpToVideoView(List<PT_DeviceDetails> deviceDetails) {
        Intent intent = new Intent();
        if (from.equals(FROM_VIDEOPLAY)) {
            MfrmVideoPlayController.getInstance().setPTDeviceInfoFromPTDeviceListUI(4, deviceDetails);
        } else if (from.equals(FROM_REMOTEPLAY)) {
            setResult(20, intent);
        } else if (from.equals(FROM_FAVORATE)) {
            finish();
            return;
        } else if (from.equals(IS_FROM_YL_FG_CHANNEL)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pt_device_list", (Serializable) channelsForWaitPlay);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        } else if (from.equals(IS_FROM_FACE_PERSON_TRACK)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pt_device_list", (Serializable) channelsForWaitPlay);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        finish();
        return;

    }


    private Toast toast = null;

    private void showTextToast(String content) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(),
                    content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * Starts one item-detail query per selected channel and clears the details collected for the
     * previous play request. For example, with three channels where the second task cannot be
     * created, keys 0 and 2 are stored and queryAllDetailsFdCountFinal is still 3.
     */
    private void getAllDeviceDetailsForPlay(List<PT_Device> channelsForPlay) {
        if (user == null) {
            return;
        }
        if (channelsForPlay == null || channelsForPlay.size() < 1) {
            return;
        }
        channelsDetailsWaitForPlay.clear();

        for (int i = 0; i < channelsForPlay.size(); i++) {
            PT_Device ch = channelsForPlay.get(i);
            if (queryAllDetailsFds.get(ch.getId()) != null && queryAllDetailsFds.get(ch.getId()) != -1) {
                BusinessController.getInstance().stopTaskEx(queryAllDetailsFds.get(ch.getId()));
                queryAllDetailsFds.put(i, -1);
            }
            // A channel with no object id falls back to its id. This changes the caller's
            // PT_Device object, not a copy.
            if (ch.getObjId() == null || "".equals(ch.getObjId())) {
                ch.setObjId(ch.getId());
            }
            // This local queryFd shadows the field of the same name, so stopAllTask reaches these
            // tasks only through queryAllDetailsFds.
            int queryFd = BusinessController.getInstance().ptGetItemByIdEx(user.getUserId(), ch.getObjId(), messageCallBack);
            if (queryFd == -1) {
                continue;
            }
            if (BusinessController.getInstance().startTask(queryFd) == 0) {
                queryAllDetailsFds.put(i, queryFd);
            }
        }
        queryAllDetailsFdCountFinal = channelsForPlay.size();
        mfrmDeviceListView.circleProgressBarView.showProgressBar();
    }

    /**
     * The back key first stops every running query. Then, in order: it closes the multi-select
     * mode, lets the view step up one tree level, or leaves the screen through onClickBack. Only
     * the first two consume the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopAllTask();
            if (mfrmDeviceListView.isCheckOpen()) {
                mfrmDeviceListView.setViewCheckOpenShow(false);
                return true;
            } else if (mfrmDeviceListView.onClickBack()) {
                return true;
            }
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true if at least one task was running. The progress bar is hidden even when nothing
     * was running.
     */
    private boolean stopAllTask() {
        boolean hasRun = false;
        if (queryRootFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryRootFd);
            queryRootFd = -1;
            hasRun = true;
        }
        if (queryInitFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryInitFd);
            queryInitFd = -1;
            hasRun = true;
        }
        if (queryFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryFd);
            queryFd = -1;
            hasRun = true;
        }
        if (onlineFd != -1) {
            BusinessController.getInstance().stopTaskEx(onlineFd);
            onlineFd = -1;
            hasRun = true;
        }
        if (offlineFd != -1) {
            BusinessController.getInstance().stopTaskEx(offlineFd);
            offlineFd = -1;
            hasRun = true;
        }
        if (queryDetailsFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryDetailsFd);
            queryDetailsFd = -1;
            hasRun = true;
        }
        // Overwriting the value of an existing key while iterating keySet is not a structural
        // change, so the loop does not throw ConcurrentModificationException.
        for (String key : queryAllChannelFds.keySet()) {
            int queryAllChannelFd = queryAllChannelFds.get(key);
            if (queryAllChannelFd != -1) {
                BusinessController.getInstance().stopTaskEx(queryAllChannelFd);
                queryAllChannelFds.put(key, -1);
                hasRun = true;
            }
        }
        // Values are unboxed directly; this holds because only started handles or -1 are ever
        // stored in this map.
        for (int i : queryAllDetailsFds.keySet()) {
            int queryAllDetailsFd = queryAllDetailsFds.get(i);
            if (queryAllDetailsFd != -1) {
                BusinessController.getInstance().stopTaskEx(queryAllDetailsFd);
                queryAllDetailsFds.put(i, -1);
                hasRun = true;
            }
        }
        mfrmDeviceListView.circleProgressBarView.hideProgressBar();
        return hasRun;
    }

    /**
     * In video mode the player controller receives a null list with the value 4; in remote mode
     * the result code is 20 with no data. The screen closes in every mode.
     */
    @Override
    public void onClickBack() {
        if (FROM_VIDEOPLAY.equals(from)) {
            MfrmVideoPlayController.getInstance().setPtDeviceList(4, null);
        } else if (FROM_REMOTEPLAY.equals(from)) {
            setResult(20, null);
        }
        finish();
    }

    /**
     * Type-5 items, which onClickPlay collects as channels, either end the screen or fetch item
     * details, depending on the mode. Types 56, 100 and 57 open their children as a new list
     * level. Any other type does nothing, and so does any tap when no user is logged in.
     */
    @Override
    public void onListItemClick(PT_Device device) {
        if (user == null) {
            return;
        }
        if (device.getTypeId() == 5) {
            // Favourite mode closes the screen without setting a result.
            if (from.equals(FROM_FAVORATE)) {
                List<PT_Device> devices = new ArrayList<>();
                devices.add(device);
                finish();
                return;
            }
            // Returns the list onClickPlay last collected, not the tapped item, under the key
            // pt_device_list.
            if (from.equals(IS_FROM_YL_FG_CHANNEL)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("pt_device_list", (Serializable) channelsForWaitPlay);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }
            // Face-track mode returns a one-item list holding just the tapped device.
            if (from.equals(IS_FROM_FACE_PERSON_TRACK)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                List<PT_Device> devices = new ArrayList<>();
                devices.add(device);
                bundle.putSerializable("pt_device_list", (Serializable) devices);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return;
            }
            // In video mode a single tap does nothing; channels reach the player only through
            // onClickPlay.
            if (from.equals(FROM_VIDEOPLAY)) {
                return;
            }

            // Any earlier detail query is stopped so only the latest tap's result arrives; a
            // failed start returns without feedback.
            if (queryDetailsFd != -1) {
                BusinessController.getInstance().stopTaskEx(queryDetailsFd);
                queryDetailsFd = -1;
            }
            queryDetailsFd = BusinessController.getInstance().ptGetItemByIdEx(user.getUserId(), device.getObjId(),
                    messageCallBack);
            if (queryDetailsFd == -1) {
                return;
            }

            if (BusinessController.getInstance().startTask(queryDetailsFd) == 0) {
                mfrmDeviceListView.circleProgressBarView.showProgressBar();
            } else {
                return;
            }
            return;
        }
        if (device.getTypeId() != 56 && device.getTypeId() != 100 && device.getTypeId() != 57) {

            return;
        }
        if (queryFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryFd);
            queryFd = -1;
        }
        // The path "/" plus the node's object id asks for that node's children; queryFd is reused,
        // so a second tap cancels the first drill-down.
        queryFd = BusinessController.getInstance().ptQueryObjByParentId(user.getUserId(), NODE_TYPE, "", System.currentTimeMillis(),
                "/" + device.getObjId(), messageCallBack);
        if (queryFd == -1) {
            mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
            return;
        }
        if (BusinessController.getInstance().startTask(queryFd) == 0) {
            mfrmDeviceListView.circleProgressBarView.showProgressBar();
        } else {
            mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
        }

    }

    /**
     * If children for this node are cached, they are redrawn along with the online status list.
     * Otherwise the view steps back a level and the node is queried again as if it had been
     * tapped.
     */
    @Override
    public void onBackTo(PT_Device device) {
        List<PT_Device> devices = map.get(device.getObjId());
        if (devices == null) {
            mfrmDeviceListView.onClickItemBack();
            onListItemClick(device);
            return;
        }
        mfrmDeviceListView.updateList(devices);
        mfrmDeviceListView.updateOnlineCountStatus(deviceOnLines);
    }

    /**
     * Splits the selection into type-5 channels and other nodes. The removeAll call changes the
     * caller's list, so the caller is left holding only the non-channel nodes.
     */
    @Override
    public void onClickPlay(List<PT_Device> channelsForPlay) {
        if (user == null) {
            return;
        }
        if (channelsForPlay == null || channelsForPlay.size() < 1) {
            return;
        }
        channelsForWaitPlay.clear();
        for (PT_Device device : channelsForPlay) {
            if (device.getTypeId() == 5) {
                channelsForWaitPlay.add(device);
            }
        }
        // Example: selecting area A and channels c1 and c2 gives channelsForWaitPlay [c1, c2] and
        // leaves channelsForPlay as [A]. That takes the area branch below, so no details are
        // fetched for c1 and c2 in this call.
        channelsForPlay.removeAll(channelsForWaitPlay);
        // Only channels were selected. Every mode warns when the list is empty and otherwise
        // moves on to fetching details.
        if (channelsForPlay.size() < 1) {
            // In video mode the call continues after the warning, but getAllDeviceDetailsForPlay
            // returns at once for an empty list.
            if (from.equals(FROM_VIDEOPLAY)) {
                if (channelsForWaitPlay == null || channelsForWaitPlay.size() < 1) {
                    T.showShort(this, R.string.device_channel_delete_select);
                }
                getAllDeviceDetailsForPlay(channelsForWaitPlay);
            } else {
                if (channelsForWaitPlay == null || channelsForWaitPlay.size() < 1) {
                    T.showShort(this, R.string.device_channel_delete_select);
                    return;
                }
                if (from.equals(FROM_REMOTEPLAY)) {
                    if (channelsForWaitPlay.size() > 4) {
                        // Remote playback keeps only the first four channels; selecting six keeps
                        // indexes 0 to 3. subList is a view of the old list, and the field now
                        // refers to that view.
                        channelsForWaitPlay = channelsForWaitPlay.subList(0, 4);
                    }
                }
                getAllDeviceDetailsForPlay(channelsForWaitPlay);
            }
            return;
        }
        // Starts one channel query per selected area, keyed by object id. If two selected areas
        // share an object id, the later task's handle replaces the earlier one.
        for (PT_Device device : channelsForPlay) {
            if (queryAllChannelFds.get(device.getObjId()) != null && queryAllChannelFds.get(device.getObjId()) != -1) {
                BusinessController.getInstance().stopTaskEx(queryAllChannelFds.get(device.getObjId()));
                queryAllChannelFds.put(device.getObjId(), -1);
            }
            int queryFd = BusinessController.getInstance().ptGetObjsByAreaId(user.getUserId(), device.getObjId(), messageCallBack);
            if (queryFd == -1) {
                continue;
            }
            if (BusinessController.getInstance().startTask(queryFd) == 0) {
                queryAllChannelFds.put(device.getObjId(), queryFd);
            }
        }
        // Counts every area in the batch, including those whose task did not start.
        queryAllChannelFdCountFinal = channelsForPlay.size();
        mfrmDeviceListView.circleProgressBarView.showProgressBar();
    }


    @Override
    public void onClickSearch() {
        // The search screen receives the same mode and reports back under TO_SEARCH.
        Intent intent = new Intent(PT_MfrmDeviceListController.this, PT_MfrmDeviceSearchController.class);
        Bundle bundle = new Bundle();
        bundle.putString(FROM, from);
        intent.putExtras(bundle);
        startActivityForResult(intent, TO_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful search closes this screen as well. In remote mode the result code 20 is set
        // first, with no data attached.
        if (requestCode == TO_SEARCH && resultCode == Activity.RESULT_OK) {
            if (from.equals(FROM_REMOTEPLAY)) {
                setResult(20);
            }
            finish();
        }
    }
}
