/*
 * Drives a screen for browsing a device tree, fetching play details for chosen type-5 nodes and
 * handing them to the screen that opened it. The FROM extra, kept in from, picks the view setup
 * and where the details go: to the live-view controller, back as an activity result, or to the
 * favourite-channel editor. Browse requests go to Easy7WebManager with this class as the callback,
 * and the success callbacks store each group's children in map, keyed by that group, before
 * pushing them to the view. Play runs in two stages: selected groups are first expanded into
 * sub-nodes, then one play-info request is sent per node and the replies are counted before
 * anything is handed on. A timer posts to a main-thread handler every ten seconds to refresh the
 * online and offline tab counts.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.bean.AKUser;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.mainframe.setting.MfrmEditFGChannelController;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7DeviceVideoPlayInfo;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7SubNode;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.contract.Easy7WebContract;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.control.Easy7WebManager;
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
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the list view's delegate, for clicks and back steps, and as the web manager's
 * callback target, so user actions and network replies all change the fields below.
 */
public class PT_Easy7MfrmDeviceListController extends BaseController implements PT_Easy7MfrmDeviceListView.PT_MfrmDeviceListViewDelegate, Easy7WebContract.DeviceListView {

    public static final String FROM = "FROM";
    public static final String FROM_ALARM = "FROM_ALARM";
    public static final String FROM_FAVORATE = "FROM_FAVORATE";
    public static final String FROM_VIDEOPLAY = "FROM_VIDEOPLAY";
    public static final String FROM_REMOTEPLAY = "FROM_REMOTEPLAY";
    public static final String IS_FROM_YL_FG_CHANNEL = "IS_FROM_YL_FG_CHANNEL";
    public static final String IS_FROM_FACE_PERSON_TRACK = "IS_FROM_FACE_PERSON_TRACK";
    private static final int TO_SEARCH = 10;

    /**
     * Holds the instance most recently built, because the constructor assigns it.
     */
    public static PT_Easy7MfrmDeviceListController singleton;
    /**
     * Returns the stored instance, or builds one when there is none so that the constructor fills
     * singleton.
     */
    public static PT_Easy7MfrmDeviceListController getInstance() {
        if (singleton == null) {
            new PT_Easy7MfrmDeviceListController();
        }
        return singleton;
    }

    public PT_Easy7MfrmDeviceListController() {
        singleton = this;
    }

    private PT_Easy7MfrmDeviceListView mfrmDeviceListView;
    private PTUser user;

    /**
     * Task handles from BusinessController, where -1 means no task is running; stopAllTask stops
     * any handle that is set and resets it to -1.
     */
    private int queryRootFd = -1;
    private int queryInitFd = -1;
    private int queryFd = -1;
    private int onlineFd = -1;
    private int offlineFd = -1;

    /**
     * Maps a key to a running task handle; stopAllTask stops every entry that is not -1 and writes
     * -1 back, keeping the key.
     */
    private Map<String, Integer> queryAllChannelFds;
    private int queryAllChannelFdCountFinal = 0;
    private int queryAllChannelFdCount = 0;
    private List<Easy7Device> channelsForWaitPlay;
    /**
     * Cache of each group's children. Entries are keyed by the group's id, or by its sCode while
     * isFirstRoot is set, and onBackTo reads them to step back without a new request.
     */
    private Map<String, List<Easy7Device>> map;
    private List<PT_DeviceOnLine> deviceOnLines;
    private List<PT_DeviceOnLine> deviceOffLines;


    /**
     * Task handles keyed by Integer; stopAllTask reads them by index from 0 up to size minus one.
     */
    private Map<Integer, Integer> queryAllDetailsFds;
    private int queryAllDetailsFdCountFinal = 0;
    private int queryAllDetailsFdCount = 0;
    private List<Easy7SubNode> channelsDetailsWaitForPlay;
    private ArrayList deviceOffLinesNew;
    private int queryDetailsFd = -1;

    private AKUser akUser;
    /**
     * The group whose children the next reply belongs to; getDeviceSubSuccess and getDeviceNodata
     * file that reply under this group's id.
     */
    private Easy7Device parentDevice ;
    private Handler handler;


    private final int WHAT_MSG_REFRESH_ONLINE_COUNT = 11; // 发送刷新在线设备个数消息
    private final int TIMER_DELAY_MILLINSECONDS = 10000; // 定时器延迟时间，单位：毫秒，10秒
    private final String NODE_TYPE = "100,5,6,7,44,57,313,79,50";

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Empty unless the FROM extra was non-empty; it is set to null in onDestroy.
     */
    private String from = "";
    private Toast toast = null;
    private int currentPage = 1;
    /**
     * Shared request arguments. initOfflineData and initListData reset them to a single null id
     * and type "5", while initRootNodeData and getDeviceRootSuccess append to them.
     */
    private List<String> rootIds = new ArrayList<>();
    private List<String> deviceTypeList = new ArrayList<>();
    /**
     * Set after a ROOT_IDS root reply so that onBackTo looks groups up by sCode; initListData
     * clears it again.
     */
    private boolean isFirstRoot = false;
    /**
     * Sub-nodes awaiting play info; their order sets the order of the play list, and their count
     * is the number of replies getPlayInfoSuccess waits for.
     */
    private List<Easy7SubNode> nodeList = new ArrayList<>();
    /**
     * The devices picked for play; setHostSubType reads their parent extend info.
     */
    private List<Easy7Device> easy7Devices = new ArrayList<>();
    private List<Easy7DeviceVideoPlayInfo> playInfoList = new ArrayList<>();
    /**
     * Counts play-info replies that came back null, so they still count toward the total.
     */
    private int playInfoFailCount = 0;
    /**
     * Number of group look-ups still pending; each getDeviceSubNodeSuccess lowers it, and at zero
     * the play-info requests start.
     */
    private int orgNumber = 0;


    @Override
    protected void onStart() {
        super.onStart();
        // Adds a watermark overlay only when the module setting asks for one.
        boolean showWaterMarker = WaterMarkForModuleUtil.getWaterMaker(this);
        if (showWaterMarker) {
            //增加水印
            WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        }
    }

    @Override
    protected void getBundleData() {
        // A missing or empty FROM extra leaves from as "", so onCreateFunc sets up no special view
        // mode.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String streamId = intent.getStringExtra(FROM);
        if (streamId != null) {
            if ("".equals(streamId)) {
                return;
            }
            from = streamId;
        }
    }


    @Override
    protected void onCreateFunc(Bundle bundle) {
        // The view must be bound and given its delegate before initDeviceList runs, because that
        // method adds items to it at once.
        setContentView(R.layout.activity_pt_easy7_devicelist_controller);
        mfrmDeviceListView = findViewById(R.id.pt_device_listview);
        mfrmDeviceListView.setDelegate(this);
        user = PT_LoginUtils.getUserInfo(this);
        queryAllChannelFds = new HashMap<>();
        channelsForWaitPlay = new ArrayList<>();
        map = new HashMap<>();
        deviceOnLines = new ArrayList<>();
        deviceOffLines = new ArrayList<>();
        queryAllDetailsFds = new HashMap<>();
        channelsDetailsWaitForPlay = new ArrayList<>();
        deviceOffLinesNew = new ArrayList<PT_DeviceOnLine>();

        // Every web request below passes akUser, and the click and play handlers return early when
        // it is null.
        akUser = AKUserUtils.getUserInfo(this);

        initDeviceList();

        // The handler is created on the main thread, so the timer's messages run initOfflineData
        // there.
        handler = new MyHandler();

        // Only one view mode is set up; the chain stops at the first value of from that matches.
        if (from != null) {
            if ("".equals(from)) {
                return;
            }

            if (from.equals(FROM_ALARM)) {
                mfrmDeviceListView.initAlarmView();
                return;
            }

            if (from.equals(FROM_FAVORATE)) {
                mfrmDeviceListView.initFavorateView();
                return;
            }

            if (from.equals(FROM_REMOTEPLAY)) {
                mfrmDeviceListView.initRemoteView();
                return;
            }

            if (from.equals(FROM_VIDEOPLAY)) {
                mfrmDeviceListView.initVideoView();
                return;
            }

            if (from.equals(IS_FROM_FACE_PERSON_TRACK)) {
                mfrmDeviceListView.initFaceTrackView();
                return;
            }
        }
    }

    private boolean getDeviceListIncognito(){
        return PT_SystemConfigUtils.getIncognito(this);
    }

    /**
     * With incognito off, a non-empty cached list is taken as a breadcrumb path. All entries but
     * the last become path items, and clicking the last reloads its children. For example, a cache
     * of [root, A, B] adds root and A, then clicks B. With incognito on, or an empty cache, it
     * queries the root nodes.
     */
    private void initDeviceList(){
        if(!getDeviceListIncognito()){ //关闭无痕登录状态下，直接读缓存
            List<Easy7Device> deviceList = BusinessControllerEx.getInstance().getDeviceList();
            if(deviceList != null && deviceList.size() > 0) {
                int size = deviceList.size();
                for(int i = 0;i<size-1;i++){
                    mfrmDeviceListView.addItem(deviceList.get(i));
                }
                //显示最下面的组的子设备
                this.onListItemClick(deviceList.get(deviceList.size()-1));
                return;
            }
        }
        initRootNodeData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The refresh timer starts here and stops in onDestroy, so tab counts update while the
        // screen is in use.
        initTimer();

        // Picks the Chinese guide images only when the locale country is "CN", and the English
        // ones otherwise; both are placed at one third of the width and two thirds of the height.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            addGuide(R.drawable.img_help_devicemanage_1, R.drawable.img_iknown, ScreenUtils.getScreenWidth(this) / 3,
                    ScreenUtils.getScreenHeight(this) * 2 / 3, true);
        } else {
            addGuide(R.drawable.img_help_devicemanage_1_en, R.drawable.img_iknown_en, ScreenUtils.getScreenWidth(this) / 3,
                    ScreenUtils.getScreenHeight(this) * 2 / 3, true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer is stopped before the tasks so that no refresh starts after the tasks are
        // cleared.
        stopTimer();

        stopAllTask();

        from = null;

        // Saves what the view holds so that a later visit can rebuild the path in initDeviceList.
        saveDevices(mfrmDeviceListView.getAllDevices());
    }

    /**
     * Any earlier timer is cancelled first, so repeated onResume calls leave just one timer
     * running; the first tick comes after one second and then every ten seconds.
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

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timerTask = null;
    }

    private void initOfflineData(){
        deviceTypeList.clear();
        deviceTypeList.add("5");
        rootIds.clear();
        rootIds.add(null);
        // Asks for the tab counts on page 1 with room for 10000 rows across all roots; the reply
        // arrives in getOfflineData.
        Easy7WebManager.getInstance().getTabStateNumber(this,akUser,1,10000,true,null,rootIds,deviceTypeList);
    }

    /**
     * Requests the first page of 20 root nodes; the reply arrives in getDeviceRootSuccess or
     * getDeviceNodata.
     */
    private void initRootNodeData() {
        deviceTypeList.add("5");
        int size = 20;
        Easy7WebManager.getInstance().getRootNodeInfoWithCurrentPage(this,akUser, currentPage, size, true, null,rootIds,deviceTypeList);
        mfrmDeviceListView.circleProgressBarView.showProgressBar();
    }


    private void initOnlineData() {
        if (user == null) {
            return;
        }

        // Stops the previous count task before a new one starts, so no more than one handle is
        // kept in onlineFd.
        if (onlineFd != -1) {
            BusinessController.getInstance().stopTaskEx(onlineFd);
            onlineFd = -1;
        }

        onlineFd = BusinessController.getInstance().ptQueryAreaChannelNum(user.getUserId(), messageCallBack);
        // A return of -1 means the task could not be created, so it is not started.
        if (onlineFd == -1) {
            return;
        }
        BusinessController.getInstance().startTask(onlineFd);
    }

    /**
     * Loads up to 1000 children of the clicked group, keyed by its id; isFirstRoot is cleared so
     * onBackTo will look this group up by id.
     */
    private void initListData(Easy7Device itemID) {
        isFirstRoot = false;
        deviceTypeList.clear();
        deviceTypeList.add("5");
        rootIds.clear();
        rootIds.add(null);
        int size = 1000;
        Easy7WebManager.getInstance().getRootNodeInfoWithCurrentPage(this,akUser, currentPage,
                size, false, itemID.getId(),rootIds,deviceTypeList);
        mfrmDeviceListView.circleProgressBarView.showProgressBar();
    }

    private void saveDevices(List<Easy7Device> devices) {
        // Skips an empty list so the cache from an earlier visit is not wiped.
        if (devices == null || devices.size() < 1) {
            L.e("devices == null");
            return;
        }
        BusinessControllerEx.getInstance().setEasy7DeviceList(devices);
    }

    /**
     * Sends the details according to from. Live view gets them through MfrmVideoPlayController,
     * remote play gets them as result code 20 under "deviceDetails", and favourites get captions
     * and ids wrapped as Easy7Device. Every mode with a non-empty from then finishes the screen;
     * with an empty from the method returns and the screen stays open.
     */
    private void jumpToVideoView(final List<PT_DeviceDetails> sortConditionBetweenDeviceAndChannel) {
        Intent intent = new Intent();
        if (TextUtil.isEmpty(from)) {
            return ;
        }
        if (from.equals(FROM_VIDEOPLAY)) {
            MfrmVideoPlayController.getInstance().setPTDeviceInfoFromPTDeviceListUI(4,
                    sortConditionBetweenDeviceAndChannel);
        } else if (from.equals(FROM_REMOTEPLAY)) {
            intent.putExtra("deviceDetails", (Serializable) sortConditionBetweenDeviceAndChannel);
            setResult(20, intent);
        } else if (TextUtils.equals(from, FROM_FAVORATE)) {
            List<Easy7Device> devices = new ArrayList<>();
            for (PT_DeviceDetails deviceDetails : sortConditionBetweenDeviceAndChannel) {
                // Null entries are skipped, so the favourite list may be shorter than the input.
                if (deviceDetails == null) {
                    continue;
                }
                Easy7Device device = new Easy7Device();
                device.setCaption(deviceDetails.getCaption());
                device.setsId(deviceDetails.getStrId());
                devices.add(device);
            }
            MfrmEditFGChannelController.setDevices(devices);
            finish();
            return;
        }

        finish();
    }

    private void showTextToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first stops all pending requests, then closes check mode, then lets the view step
        // up the tree, and finishes the screen only when none of these apply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopAllTask();

            if (mfrmDeviceListView.isCheckOpen()) {
                mfrmDeviceListView.setViewCheckOpenShow(false);
                return true;
            }
            if (mfrmDeviceListView.onClickBack()) {
                return true;
            }

            onClickBack();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Returns true if at least one task was stopped. The progress bar is hidden in every case.
     */
    private boolean stopAllTask() {
        int i = 0;
        boolean stopped = false;

        if (queryRootFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryRootFd);
            queryRootFd = -1;
            stopped = true;
        }

        if (queryInitFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryInitFd);
            queryInitFd = -1;
            stopped = true;
        }

        if (queryFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryFd);
            queryFd = -1;
            stopped = true;
        }

        if (onlineFd != -1) {
            BusinessController.getInstance().stopTaskEx(onlineFd);
            onlineFd = -1;
            stopped = true;
        }

        if (offlineFd != -1) {
            BusinessController.getInstance().stopTaskEx(offlineFd);
            offlineFd = -1;
            stopped = true;
        }

        if (queryDetailsFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryDetailsFd);
            queryDetailsFd = -1;
            stopped = true;
        }


        Set<String> keySets = queryAllChannelFds.keySet();
        for (String key : keySets) {
            int fd = queryAllChannelFds.get(key);
            if (fd == -1) {
                continue;
            }

            BusinessController.getInstance().stopTaskEx(fd);
            queryAllChannelFds.put(key, -1);
            stopped = true;
        }

        // The loop reads keys 0 to size minus one, so it reaches exactly the entries stored under
        // those keys.
        for (i = 0; i < queryAllDetailsFds.size(); i++) {
            int fd = queryAllDetailsFds.get(i);
            if (fd == -1) {
                continue;
            }

            BusinessController.getInstance().stopTaskEx(fd);
            queryAllDetailsFds.put(i, -1);
            stopped = true;
        }

        mfrmDeviceListView.circleProgressBarView.hideProgressBar();

        return stopped;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Type-5 items in live-view or remote-play mode start a play request for that one node, and in
     * favourite mode they are returned to the favourite editor. In other modes they do nothing.
     * Other items open as groups when their typeId is "0", "1" or "4", or reload the roots when
     * tagged ROOT_IDS.
     */
    @Override
    public void onListItemClick(Easy7Device itemID) {
        if (akUser == null) return;
        easy7Devices.clear();
        easy7Devices.add(itemID);
        if (itemID.getDeviceType()== 5){
            if(from.equals(FROM_VIDEOPLAY) || from.equals(FROM_REMOTEPLAY)) {
                mfrmDeviceListView.circleProgressBarView.showProgressBar();
                // Resets the play counters so that this single node needs exactly one reply before
                // getPlayInfoSuccess hands it on.
                nodeList.clear();
                playInfoList.clear();
                playInfoFailCount = 0;
                Easy7SubNode subNode = new Easy7SubNode();
                subNode.setSId(itemID.getsId());
                nodeList.add(subNode);
                Easy7WebManager.getInstance().getDeviceVideoPlayBySid(this,akUser,subNode);
                return;
            } else if(from.equals(FROM_FAVORATE)){
                List<Easy7Device> devices = new ArrayList<>();
                devices.add(itemID);
                MfrmEditFGChannelController.setDevices(devices);
                finish();
                return;
            }
        }else{
            if ((itemID.getTypeId()!= null && itemID.getTypeId().equals("0")) ||
                    (itemID.getTypeId()!= null && itemID.getTypeId().equals("1")) ||
                    (itemID.getTypeId()!= null && itemID.getTypeId().equals("4"))){
                parentDevice = itemID;
                initListData(itemID);
            }else if(itemID.getsTag() != null && itemID.getsTag().equals("ROOT_IDS")){
                parentDevice = itemID;
                initRootNodeData();
            }


        }
    }

    /**
     * Looks in the cache with the same key kind the group was loaded with. On a miss it steps the
     * view back and requests the group again through onListItemClick.
     */
    @Override
    public void onBackTo(Easy7Device groupID) {
        List<Easy7Device> devices ;
        if(isFirstRoot){
            devices = map.get(groupID.getsCode());
        }else{
            devices = map.get(groupID.getId());
        }

        if (devices == null) {
            mfrmDeviceListView.onClickItemBack();
            onListItemClick(groupID);
            return;
        }

        mfrmDeviceListView.updateList(devices);
        mfrmDeviceListView.hideTextOnScreen();
    }

    @Override
    public void onClickPlay(List<Easy7Device>  ids) {
        if (akUser == null) {
            return;
        }
        if(ids == null || ids.size() < 1){
            return;
        }
        mfrmDeviceListView.circleProgressBarView.showProgressBar();
        // Resolves the selection into play info, which reaches jumpToVideoView through the
        // callbacks.
        getAllDeviceDetailsForPlay(ids);
    }

    /**
     * Splits the selection into type-5 nodes, which are queued at once, and groups, whose org ids
     * are looked up. For example, two type-5 items and one group give nodeList 2 and orgNumber 1;
     * if the group reply adds 3 nodes, 5 play requests go out.
     */
    private void getAllDeviceDetailsForPlay(List<Easy7Device> ids){
        nodeList.clear();
        playInfoList.clear();
        playInfoFailCount = 0;
        if (akUser == null) {
            return;
        }
        if (ids == null) {
            return;
        }
        if (ids.size() < 1) {
            return;
        }
        easy7Devices.clear();
        // easy7Devices now refers to the caller's list, not a copy, so setHostSubType reads the
        // caller's devices.
        easy7Devices = ids;
        channelsDetailsWaitForPlay.clear();

        List<String> sOrgIds = new ArrayList<>();

        for (int i = 0;i<ids.size();i++){
            Easy7Device device = ids.get(i);
            if(device.getDeviceType()== 5){
                Easy7SubNode subNode = new Easy7SubNode();
                subNode.setSId(device.getsId());
                nodeList.add(subNode);
            }else{
                sOrgIds.add(device.getOrgId());
            }
        }

        orgNumber = sOrgIds.size();
        // With no groups, play info is requested now; otherwise it waits until
        // getDeviceSubNodeSuccess has counted orgNumber down to zero.
        if(sOrgIds.isEmpty()){
            for (int i = 0;i<nodeList.size();i++){
                Easy7SubNode subNode = nodeList.get(i);
                Easy7WebManager.getInstance().getDeviceVideoPlayBySid(this,akUser,subNode);
            }
        }else{
            for (int i = 0;i<sOrgIds.size();i++){
                String orgDevice = sOrgIds.get(i);
                List<String> types = new ArrayList<>();
                types.add("5");
                // Asks for type-5 sub-nodes of each group, page 1 with up to 100 per page.
                Easy7WebManager.getInstance().getDeviceInfoBySorgId(this,akUser,orgDevice,types,1,100);
            }
        }



    }

    @Override
    public void onClickSearch() {
        Intent intent = new Intent(PT_Easy7MfrmDeviceListController.this, PT_MfrmDeviceSearchController.class);
        Bundle bundle = new Bundle();
        // Passes the current mode on so that the search screen can deliver its result the same
        // way.
        bundle.putString(FROM, from);
        intent.putExtras(bundle);
        startActivityForResult(intent, TO_SEARCH);
        //startActivityForResult(Intent intent,int requestCode) intent 请求的intent, requestCode 请求码，即调用时候的第几个Activity
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful search closes this screen too; remote play gets the bare result code 20
        // with no intent data.
        if (requestCode == TO_SEARCH && resultCode == RESULT_OK) {
            if (from.equals(FROM_REMOTEPLAY)) {
                setResult(20);
            }
            finish();
        }
    }

    /**
     * Runs on the thread that created it, so the offline-count request is sent from the main
     * thread.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_MSG_REFRESH_ONLINE_COUNT) {
                initOfflineData();
            }
        }
    }

    /**
     * Runs on the timer's own thread and only posts a message, leaving the view work to the
     * handler.
     */
    private class MyTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(WHAT_MSG_REFRESH_ONLINE_COUNT);
        }
    }

    @Override
    public void getDeviceRootSuccess(List<Easy7Device> devices) {
        mfrmDeviceListView.circleProgressBarView.hideProgressBar();
        if (devices == null) return;
        //设置根节点
        for (int i =0;i<devices.size();i++){
            Easy7Device device = devices.get(i);
            if (device != null){
                parentDevice = device;
                String tag = device.getsTag();

                if (tag != null && tag.equals("ROOT_IDS")){
                    isFirstRoot = true;
                    rootIds.add(null);
                    Easy7WebManager.getInstance().getRootNodeInfoWithCurrentPage(this,akUser, currentPage, 1000, false, device.getsCode(),rootIds,deviceTypeList);
                }
            }else{
                return;
            }
        }
    }

    @Override
    public void getDeviceSubSuccess(List<Easy7Device> deviceList) {
        mfrmDeviceListView.hideTextOnScreen();
        mfrmDeviceListView.circleProgressBarView.hideProgressBar();

        if(deviceList == null) return;
        if(parentDevice!=null){
            map.put(parentDevice.getId(),deviceList);
            mfrmDeviceListView.addItem(parentDevice);
        }
        mfrmDeviceListView.updateList(deviceList);
        mfrmDeviceListView.updateOnlineCountStatus(deviceList);
    }

    @Override
    public void getFaild() {
        mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
        mfrmDeviceListView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void getPlayInfoSuccess(Easy7DeviceVideoPlayInfo info) {
        if(info != null){
            playInfoList.add(info);
        }else{
            playInfoFailCount++;
        }
        if (!playInfoList.isEmpty()){
            // Nothing is handed on until a reply has arrived for every queued node. For
            // example, 3 nodes need 3 replies before the jump.
            if(playInfoList.size() + playInfoFailCount == nodeList.size()){
                mfrmDeviceListView.circleProgressBarView.hideProgressBar();
                playInfoList = sortById();
                setHostSubType();
                jumpToVideoView(changeModelWith(playInfoList));
            }
        }

    }

    /**
     * For each play info, finds the picked device whose sId equals its chId and copies hostSubType
     * from that device's parent extend JSON; optString gives "" when the key is absent. A parse
     * failure only logs and lets the search go on, and infos with no match are left unchanged.
     */
    private void setHostSubType(){
        for (Easy7DeviceVideoPlayInfo info : playInfoList){
            for (Easy7Device device : easy7Devices){
                if (device != null){
                    if (info.getChId().equals(device.getsId())){
                        try {
                            JSONObject object = new JSONObject(device.getsParentExtendInfo());
                            info.setHostSubType(object.optString("hostSubType"));
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list in nodeList order, taking the first info whose chId matches each node.
     * Infos with no matching node are dropped. For example, replies arriving as C, A for nodes [A,
     * C] come out as A, C.
     */
    private List<Easy7DeviceVideoPlayInfo> sortById(){
        List<Easy7DeviceVideoPlayInfo> sortType = new ArrayList<>();
        for (int i =0;i<nodeList.size();i++){
            Easy7SubNode subNode = nodeList.get(i);
            for (Easy7DeviceVideoPlayInfo info : playInfoList){
                if (info != null){
                    if (info.getChId().equals(subNode.getSId())){
                        sortType.add(info);
                        break;
                    }
                }
            }
        }

        return sortType;
    }

    /**
     * Each group reply adds its nodes and lowers orgNumber. At zero, play info is requested for
     * every queued node, counting type-5 items queued directly; if nothing was found, a toast is
     * shown instead.
     */
    @Override
    public void getDeviceSubNodeSuccess(List<Easy7SubNode> subNodes) {
        if(subNodes!=null){
            nodeList.addAll(subNodes);
        }
        orgNumber--;
        if(orgNumber==0){
            if(!nodeList.isEmpty()){
                for (int i =0;i<nodeList.size();i++){
                    Easy7SubNode subNode = nodeList.get(i);
                    Easy7WebManager.getInstance().getDeviceVideoPlayBySid(this,akUser,subNode);
                }
            }else{
                mfrmDeviceListView.circleProgressBarView.hideProgressBar();
                ToastUtils.showShort(R.string.device_channel_delete_select);
            }
        }

    }

    @Override
    public void getDeviceNodata() {
        mfrmDeviceListView.circleProgressBarView.hideProgressBar();
        if (parentDevice != null){
            map.put(parentDevice.getId(),new ArrayList<Easy7Device>());
            mfrmDeviceListView.addItem(parentDevice);
        }
        mfrmDeviceListView.setTextOnScreen(getString(R.string.pt_device_search_null));
    }

    @Override
    public void getOfflineData(int on, int off) {
        if(mfrmDeviceListView!=null){
            mfrmDeviceListView.setTabStateNumber(on, off);
        }
    }

    /**
     * Returns null for a null or empty list. It maps each play info to a type-5 PT_DeviceDetails
     * and adds the logged-in user's name and password.
     */
    List<PT_DeviceDetails> changeModelWith(List<Easy7DeviceVideoPlayInfo> items) {

        if (items == null) {
            return null;
        }

        if (items.isEmpty()) {
            return null;
        }

        List<PT_DeviceDetails> newDetails = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            Easy7DeviceVideoPlayInfo item = items.get(i);
            PT_DeviceDetails info = new PT_DeviceDetails();
            info.setTypeId(5);
            info.setStrId(item.getChId());
            info.setId(item.getChDeviceId());
            info.setHost_Id(item.getHostDeviceId());
            info.setCaption(item.getChCaption());
            info.setParentId(item.getChDeviceId());
            info.setSub_Id(item.getDevSupId());
            // The three numeric parses share one try block, so the first failure skips the rest.
            // For example, a port of "abc" leaves the sub port, host port and channel number
            // unset.
            try {
                if (!TextUtil.isEmpty(item.getMsDevicePort())) {
                    info.setSub_Port(Integer.parseInt(item.getMsDevicePort()));
                }
                if (!TextUtil.isEmpty(item.getHostPort())) {
                    info.setHost_Port(Integer.parseInt(item.getHostPort()));
                }
                if (!TextUtil.isEmpty(item.getChNum())) {
                    info.setCh(Integer.parseInt(item.getChNum()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            info.setHostSubType(item.getHostSubType());
            info.setSub_Ip(item.getMsDeviceIp());
            info.setHost_Caption(item.getHostCaption());
            info.setHost_ParentId(item.getHostDeviceId());
            info.setHost_Username(akUser.getUserName());
            info.setHost_Password(akUser.getPassword());

            newDetails.add(info);
            Log.e("tag","changeModelWith: "+info);
        }

        return newDetails;
    }

    @Override
    public void MessageNotify(int type, String info, int para1, int para2) {

    }

    @Override
    public void MainNotifyFun(int iAppID, int iInstanceID, String Object, int wParam, Object lParam) {

    }
}
