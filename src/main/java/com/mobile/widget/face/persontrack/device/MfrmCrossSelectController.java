/*
 * Activity that lets the user browse an area tree loaded over HTTP and pick type-20015 entries,
 * returning them under the "Devices" extra with result code 2001. onCreateFunc wires the view and
 * request queue, then initDeviceList requests the root (request what 0). A root reply with exactly
 * one entry triggers a child request (what 1), whose filtered children are cached in map by parent
 * objId and shown. Clicks on organization nodes fetch their children, clicks on type 20015 finish
 * with that entry, and back navigation reuses cached levels. While resumed, a timer posts a
 * message every 10 seconds, and each message restarts a device-tree query task. onDestroy cancels
 * requests, the timer, pending messages and the task.
 */
package com.mobile.widget.face.persontrack.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_DeviceTypeFilterUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_SystemConfigUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.widget.face.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmCrossSelectController extends BaseController implements MfrmCrossSelectView.YL_MfrmCrossSelectDelegate, OnResponseListener {

    private MfrmCrossSelectView mfrmDeviceListView;
    private PTUser user;
    private RequestQueue queue;
    /**
     * Child lists keyed by the parent's objId, filled from what 1 replies; onBackTo shows a cached
     * list instead of fetching it again.
     */
    private Map<String, List<FaceArea>> map;
    private Handler handler;

    /**
     * Handle of the running device-tree query, with -1 meaning none. Each refresh stops the
     * previous task before starting another, and onDestroy stops the last one.
     */
    private int offlineFd = -1;
    private final int WHAT_MSG_REFRESH_ONLINE_COUNT = 11;
    /**
     * Repeat period of the refresh timer; the first run comes 1000 ms after scheduling.
     */
    private final int TIMER_DELAY_MILLINSECONDS = 10 * 1000;
    private Timer timer;
    private TimerTask timerTask;


    private final String NODE_TYPE = "20015";

    /**
     * Shared cancel sign set on every request, so onDestroy can cancel all pending ones with one
     * call.
     */
    private Object cancelObject = new Object();
    /**
     * Last child list shown; when it is non-empty and incognito is off, initDeviceList rebuilds
     * the view from it.
     */
    private List<FaceArea> crossAreaList = new ArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        new WaterMakerUtil(this);
        WaterMakerUtil.addWaterMarkView(this, 12);
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The view and its delegate must be set before initDeviceList, because replies write to
        // the view. The handler is created here, before onResume starts the timer that posts to
        // it.
        setContentView(R.layout.activity_crossselect_controller);
        mfrmDeviceListView = (MfrmCrossSelectView) findViewById(R.id.pt_device_listview);
        mfrmDeviceListView.setDelegate(this);
        user = PT_LoginUtils.getUserInfo(this);
        map = new HashMap<>();
        queue = NoHttp.newRequestQueue();
        initDeviceList();
        handler = new MyHandler();
    }

    private boolean getDeviceListIncognito() {
        return PT_SystemConfigUtils.getIncognito(this);
    }

    private void initDeviceList() {
        // Fetches the root when the incognito setting is on or nothing is cached. Otherwise it
        // adds every cached entry except the last to the view, then opens the last one through
        // onListItemClick.
        if (getDeviceListIncognito() || (crossAreaList == null || crossAreaList.size() <= 0)) {
            initRootNodeData();
        } else {
            int size = crossAreaList.size();
            for (int i = 0; i < size - 1; i++) {
                mfrmDeviceListView.addItem(crossAreaList.get(i));
            }
            onListItemClick(crossAreaList.get(crossAreaList.size() - 1));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the refresh timer on every resume; initTimer cancels any earlier timer first.
        initTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled first, then the timer and any queued refresh message are
        // removed, so no new query starts while the running task is stopped.
        queue.cancelBySign(cancelObject);
        stopTimer();
        handler.removeMessages(WHAT_MSG_REFRESH_ONLINE_COUNT);
        if (-1 != offlineFd) {
            BusinessController.getInstance().stopTaskEx(offlineFd);
            offlineFd = -1;
        }
        queue.stop();
    }

    /**
     * Cancelling the old timer keeps a single timer running. MyTask runs on the timer's thread and
     * only posts a message, so the query itself starts on the handler's thread.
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

    /**
     * Does nothing without a logged-in user. If ptQueryDevTree returns -1, no task is started and
     * offlineFd stays -1.
     */
    private void initOfflineData() {
        if (user == null) {
            return;
        }
        if (-1 != offlineFd) {
            BusinessController.getInstance().stopTaskEx(offlineFd);
            offlineFd = -1;
        }

        offlineFd = BusinessController.getInstance().ptQueryDevTree(user.getUserId(), messageCallBack);
        if (-1 == offlineFd) {
            return;
        }
        BusinessController.getInstance().startTask(offlineFd);
    }

    /**
     * Root request: an empty parentId with request what 0, so the reply is handled by case 0 in
     * onSucceed. The t parameter changes on every call.
     */
    private void initRootNodeData() {
        if (user == null) {
            return;
        }

        String url = "http://" + user.getPtIp() + ":" + user.getPtPort()
                + "/Easy7/rest/obj/getAreaObj";

        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId", user.getUserId());
        request.add("type", NODE_TYPE);
        request.add("areaType", "");
        request.add("rootId", "25387a42-d3d1-478e-9df2-fe40cfa8aca5");
        request.add("t", System.currentTimeMillis());
        request.add("parentId", "");

        request.setCancelSign(cancelObject);
        queue.add(0, request, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes check mode, then lets the view step up a level, and only finishes the
        // activity when the view reports nothing to step back from.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mfrmDeviceListView.isCheckOpen()) {
                mfrmDeviceListView.setViewCheckOpenShow(false);
                return true;
            } else {
                if (mfrmDeviceListView.onClickBack()) {
                    return true;
                } else {
                    onClickBack();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onBackTo(FaceArea nodeBack) {
        // A cached level is shown directly. Without one, the view steps back and the node is
        // fetched again through onListItemClick.
        List<FaceArea> nodes = map.get(nodeBack.getObjId());

        if (nodes == null) {
            mfrmDeviceListView.onClickItemBack();
            onListItemClick(nodeBack);
        } else {
            mfrmDeviceListView.updateList(nodes);
            mfrmDeviceListView.hideTextOnScreen();
        }

    }

    @Override
    public void onClickSelect(List<FaceArea> checkList) {
        selectFinish(checkList);
    }

    @Override
    public void onClickCrossInput() {
        Intent resultIntent = new Intent(this, MfrmCrossSearchController.class);
        Bundle bundleData = new Bundle();
        resultIntent.putExtras(bundleData);
        // Opens the search screen with request code 2001; a matching result is forwarded in
        // onActivityResult.
        startActivityForResult(resultIntent, 2001);
    }

    private void selectFinish(List<FaceArea> crossAreas) {
        // Reuses the launching intent, puts the list under "Devices", sets result code 2001 and
        // finishes. The cast needs a Serializable list such as ArrayList.
        Intent resultIntent = getIntent();
        Bundle bundleData = new Bundle();

        bundleData.putSerializable("Devices", (Serializable) crossAreas);
        resultIntent.putExtras(bundleData);
        setResult(2001, resultIntent);
        finish();
    }


    @Override
    public void onListItemClick(FaceArea node) {

        if (user == null) {
            return;
        }

        // Organization node types, as decided by PT_DeviceTypeFilterUtils, load their children.
        // Type 20015 finishes with a one-entry list. Any other type does nothing.
        if (PT_DeviceTypeFilterUtils.isOrgnazationNodes(node.getTypeId())) {
            getCrossDate(node.getObjId());
        } else if (node.getTypeId() == 20015) {
            List<FaceArea> node1 = new ArrayList<>();
            node1.add(node);
            selectFinish(node1);
        }
    }


    @Override
    public void MainNotifyFun(int what, int d1, String message, int agr2, Object msgobj) {

    }

    @Override
    public void MessageNotify(int msg, String notify, int agr1, int agr2) {

    }

    @Override
    public void onStart(int what) {
        // Each request shows the progress bar here, and onFinish hides it again.
        mfrmDeviceListView.circleProgressBarView.showProgressBar();

    }

    @Override
    public void onSucceed(int what, Response response) {
        // The what value is the one passed to queue.add: 0 for the root request, 1 for a child
        // list.
        switch (what) {
            case 0:
                try {
                    if (!response.isSucceed()) {
                        mfrmDeviceListView.setTextOnScreen(getResources().getString(R.string.face_person_track_no_device_list));
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(response.get().toString());
                    FaceArea ptDevice;
                    List<FaceArea> deviceListTemp;
                    // The root reply must hold exactly one entry, whose children are then fetched;
                    // zero entries, or several entries, show the no-device text instead.
                    if (null != jsonArray && jsonArray.length() >= 1) {
                        deviceListTemp = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject info = (JSONObject) jsonArray.get(i);
                            ptDevice = new FaceArea();
                            ptDevice.setId(info.optString("id"));
                            ptDevice.setParentId(info.optString("parentId"));
                            ptDevice.setDomainId(info.optString("domainId"));
                            ptDevice.setGaysId(info.optString("gaysId"));
                            ptDevice.setDeptId(info.optString("deptId"));
                            ptDevice.setCameraType(info.optString("cameraType"));

                            ptDevice.setTypeId(info.optInt("typeId"));
                            ptDevice.setCaption(info.optString("caption"));
                            ptDevice.setObjId(info.optString("objId"));
                            deviceListTemp.add(ptDevice);
                        }
                        if (deviceListTemp.size() == 1) {
                            getCrossDate(deviceListTemp.get(0).getObjId());
                        } else {
                            mfrmDeviceListView.setTextOnScreen(getResources().getString(R.string.face_person_track_no_device_list));
                        }

                    } else {
                        L.e("jsonArray == null");
                        mfrmDeviceListView.setTextOnScreen(getResources().getString(R.string.face_person_track_no_device_list));
                    }

                } catch (Exception e) {
                    mfrmDeviceListView.setTextOnScreen(getResources().getString(R.string.face_person_track_no_device_list));
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    if (!response.isSucceed()) {
                        mfrmDeviceListView.setTextOnScreen(getResources().getString(R.string.face_person_track_no_device_list));
                        return;
                    }
                    FaceArea parent;
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // A child reply is a single object carrying the parent's fields plus an
                    // "items" array of children.
                    if (null != jsonObject && jsonObject.length() >= 1) {
                        parent = new FaceArea();
                        parent.setId(jsonObject.optString("id"));
                        parent.setParentId(jsonObject.optString("parentId"));
                        parent.setDomainId(jsonObject.optString("domainId"));
                        parent.setGaysId(jsonObject.optString("gaysId"));
                        parent.setDeptId(jsonObject.optString("deptId"));
                        parent.setCameraType(jsonObject.optString("cameraType"));

                        parent.setTypeId(jsonObject.optInt("typeId"));
                        parent.setCaption(jsonObject.optString("caption"));
                        parent.setObjId(jsonObject.optString("objId"));


                        FaceArea ptDevice = null;
                        List<FaceArea> deviceListTemp = new ArrayList<>();
                        // getJSONArray throws when "items" is missing, which lands in the catch
                        // below and shows the no-device text.
                        JSONArray jsonArray = jsonObject.getJSONArray("items");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ptDevice = new FaceArea();
                            JSONObject object = jsonArray.getJSONObject(i);
                            ptDevice.setId(object.optString("id"));
                            ptDevice.setParentId(object.optString("parentId"));
                            ptDevice.setDomainId(object.optString("domainId"));
                            ptDevice.setGaysId(object.optString("gaysId"));
                            ptDevice.setDeptId(object.optString("deptId"));
                            ptDevice.setCameraType(object.optString("cameraType"));
                            int typeId = object.optInt("typeId");
                            // Only children of type 100 or 20015 are kept; for example, items of
                            // types 100, 20015 and 5 leave two entries.
                            if (100 == typeId || 20015 == typeId) {
                                ptDevice.setTypeId(object.optInt("typeId"));
                                ptDevice.setCaption(object.optString("caption"));
                                ptDevice.setObjId(object.optString("objId"));
                                deviceListTemp.add(ptDevice);
                            }

                        }
                        // The list is cached even when empty, so going back to this parent shows
                        // the empty list without a new request.
                        map.put(parent.getObjId(), deviceListTemp);
                        if (deviceListTemp == null || deviceListTemp.size() == 0) {
                            mfrmDeviceListView.setTextOnScreen(getString(R.string.pt_device_search_null));
                        } else {
                            mfrmDeviceListView.hideTextOnScreen();
                        }
                        // Remembered for initDeviceList; the view then receives the parent and its
                        // filtered children.
                        crossAreaList = deviceListTemp;
                        mfrmDeviceListView.initListData(parent, deviceListTemp);

                    } else {
                        L.e("jsonArray == null");
                        mfrmDeviceListView.setTextOnScreen(getResources().getString(R.string.face_person_track_no_device_list));
                    }

                } catch (Exception e) {
                    mfrmDeviceListView.setTextOnScreen(getResources().getString(R.string.face_person_track_no_device_list));
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Same request as the root but with a parentId and what 1. It reads user without a null check;
     * each shown caller reaches it only after user has been checked as non-null.
     */
    private void getCrossDate(String objId) {

        String url = "http://" + user.getPtIp() + ":" + user.getPtPort()
                + "/Easy7/rest/obj/getAreaObj";

        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId", user.getUserId());
        request.add("type", NODE_TYPE);
        request.add("areaType", "");
        request.add("rootId", "25387a42-d3d1-478e-9df2-fe40cfa8aca5");
        request.add("t", System.currentTimeMillis());
        request.add("parentId", objId);

        request.setCancelSign(cancelObject);
        queue.add(1, request, this);
    }

    @Override
    public void onFailed(int what, Response response) {
        // Any failed request, root or child, shows the no-device text.
        mfrmDeviceListView.setTextOnScreen(getResources().getString(R.string.face_person_track_no_device_list));
    }

    @Override
    public void onFinish(int what) {
        mfrmDeviceListView.circleProgressBarView.hideProgressBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 2001 result from the search screen is passed on unchanged as this activity's own
        // result, and the activity finishes.
        switch (requestCode) {
            case 2001:
                if (resultCode == 2001) {
                    List<FaceArea> faceAreas = (List<FaceArea>) data.getSerializableExtra("Devices");
                    Intent resultIntent = getIntent();
                    Bundle bundleData = new Bundle();

                    bundleData.putSerializable("Devices", (Serializable) faceAreas);

                    resultIntent.putExtras(bundleData);
                    setResult(2001, resultIntent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 定时刷新
     */
    private class MyTask extends TimerTask {

        @Override
        public void run() {

            // Runs on the timer thread, so it only posts a message for the handler to act on.
            handler.sendEmptyMessage(WHAT_MSG_REFRESH_ONLINE_COUNT);

        }
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Each tick restarts the device-tree query through initOfflineData.
                case WHAT_MSG_REFRESH_ONLINE_COUNT: {
                    initOfflineData();
                }
                break;

                default:
                    break;
            }
        }
    }
}
