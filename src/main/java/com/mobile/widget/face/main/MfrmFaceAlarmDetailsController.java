/*
 * Shows the details of one face alarm and lets the user act on it: play back its recording, send
 * it to selected police, mark it handled, or add a capture. Alarm data comes either from intent
 * extras, with ShowWhatAlarm 1 carrying a FaceAlarmInfo with target data and 2 a FaceTemp without,
 * or from a server query. All four server calls go through one NoHttp queue, each tagged with a
 * request code. onSucceed, onFailed and onFinish switch on that code. onCreateFunc relies on
 * alarm, formPush and isHaveTargetData already being set by getBundleData.
 */
package com.mobile.widget.face.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.mobile.common.po.Alarm;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.FaceAlarmInfo;
import com.mobile.support.common.po.FaceAlarmInfoData;
import com.mobile.support.common.po.FaceTemp;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.face.R;
import com.mobile.widget.face.alarm.MfrmFaceAlarmPlayBackController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFaceAlarmDetailsController extends BaseController implements MfrmFaceAlarmDetailsView.MfrmFaceAlarmDetailsViewDelegate,
        OnResponseListener<String> {
    /**
     * Request codes attached to each queued request; onSucceed and onFailed branch on them, so the
     * four values must stay distinct.
     */
    private static final int WHAT_ALARM_DETAIL = 12;
    private static final int UPDATE_ALARM_STATE = 13;
    private static final int GET_POLICE_LIST = 14;//警员列表
    private static final int SEND_THE_POLICE = 15;//派发警员
    /**
     * Assigned in onCreateFunc; onNewIntent and getAlarmDetail dereference it, so they depend on
     * the activity having been created.
     */
    private MfrmFaceAlarmDetailsView mfrmFaceAlarmDetailsView;
    /**
     * Created in onCreateFunc and shared by every request; onDestroy cancels and stops it.
     */
    private RequestQueue queue;
    /**
     * Holds only the latest alarm-detail request; the other requests use local variables.
     */
    private Request<String> request;
    private Alarm alarm;
    /**
     * Read once in onCreateFunc; when null, each server action shows the not-logged-in toast and
     * returns without queueing anything.
     */
    private PTUser ptUser;
    /**
     * True when the alarm's content arrived in the intent, so onCreateFunc shows it directly
     * instead of querying the server.
     */
    private boolean formPush = false;
    /**
     * Chooses whether updateView shows faceAlarmInfo (true) or faceTemp (false); only meaningful
     * when formPush is true.
     */
    private boolean isHaveTargetData = false;
    private FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();
    private FaceTemp faceTemp = new FaceTemp();
    /**
     * Request code for the capture upload screen (100 decimal); onActivityResult compares against
     * it.
     */
    private static final int ADD_CAUGHT_REQ = 0x0064;

    @Override
    protected void getBundleData() {
        // Without extras the method returns and every field keeps its initial value.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // A missing key reads as 0. For example, 1 sets formPush and isHaveTargetData and takes
        // FaceAlarmInfo; 2 sets formPush only and takes FaceTemp; 0 or any other value leaves
        // formPush false, so the details are fetched.
        int showWhatAlarm = extras.getInt("ShowWhatAlarm", 0);
        alarm = (Alarm) extras.getSerializable("alarm");
        if (showWhatAlarm == 1) {
            formPush = true;
            isHaveTargetData = true;
            faceAlarmInfo = (FaceAlarmInfo) extras.getSerializable("FaceAlarmInfo");
        } else if (showWhatAlarm == 2) {
            formPush = true;
            isHaveTargetData = false;
            faceTemp = (FaceTemp) extras.getSerializable("FaceTemp");
        } else {
            formPush = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        int showWhatAlarm = extras.getInt("ShowWhatAlarm", 0);
        alarm = (Alarm) extras.getSerializable("alarm");
        if (showWhatAlarm == 1) {
            formPush = true;
            FaceAlarmInfo mfAlarmInfo = (FaceAlarmInfo) extras.getSerializable("FaceAlarmInfo");
            mfrmFaceAlarmDetailsView.updateInfo(mfAlarmInfo, true);
        } else if (showWhatAlarm == 2) {
            formPush = true;
            FaceTemp otherAlarmType = (FaceTemp) extras.getSerializable("FaceTemp");
            mfrmFaceAlarmDetailsView.updateOtherInfo(otherAlarmType, false);
        } else {
            formPush = false;
            // No pushed content, so the alarm named by the new intent is queried again.
            getAlarmDetail(alarm);
        }
    }

    /**
     * Queries the server for one alarm's details. The UI is reset and the progress view shown
     * first; onFinish hides it again, and onSucceed parses the reply under WHAT_ALARM_DETAIL.
     */
    private void getAlarmDetail(Alarm mAlarm) {
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        String strId = mAlarm.getId();
        mfrmFaceAlarmDetailsView.resetState();  // 获取数据前置位UI
        mfrmFaceAlarmDetailsView.showProgressView(true);
        // A null or empty id switches to a lookup by channel, time and event type instead of by
        // id.
        if (strId != null && !"".equals(strId)) {
            request = NoHttp.createStringRequest("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort()
                    + "/Easy7/rest/log/queryLogById");
            request.add("id", strId);
        } else {
            //没有报警id时根据传递过来的数据重新查询数据
            request = NoHttp.createStringRequest("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort()
                    + "/Easy7/rest/log/queryInfoByparam");
            request.add("devId", mAlarm.getChannelId());
            request.add("time", mAlarm.getDtTime());
            // The channel caption is parsed as an integer event type; a non-numeric caption throws
            // NumberFormatException here, before anything is queued.
            request.add("eventType", Integer.valueOf(mAlarm.getChannelCaption()).intValue());
        }
        // The activity itself is the listener, so the reply arrives in onSucceed or onFailed with
        // code WHAT_ALARM_DETAIL.
        queue.add(WHAT_ALARM_DETAIL, request, this);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The view must be found and its delegate set before initData or any update call. The
        // queue and ptUser must exist before getAlarmDetail runs.
        setContentView(R.layout.activity_face_alarmdetail_controller);
        mfrmFaceAlarmDetailsView = (MfrmFaceAlarmDetailsView) findViewById(R.id.device_face_alarm_alarmdetail_view);
        mfrmFaceAlarmDetailsView.setDelegate(this);

        // Starts locked to portrait; setImgBackground lets the sensor rotate the screen only while
        // the image is enlarged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        queue = NoHttp.newRequestQueue();
        ptUser = PT_LoginUtils.getUserInfo(this);
        mfrmFaceAlarmDetailsView.initData(alarm);

        if (formPush) {
            updateView(isHaveTargetData);
        } else {
            getAlarmDetail(alarm);
        }
    }

    /**
     * True shows the targeted FaceAlarmInfo; false shows the FaceTemp without target data.
     */
    private void updateView(boolean istarget) {
        if (istarget) {
            mfrmFaceAlarmDetailsView.updateInfo(faceAlarmInfo, istarget);
        } else {
            mfrmFaceAlarmDetailsView.updateOtherInfo(faceTemp, istarget);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void setImgBackground(boolean state) {
        mfrmFaceAlarmDetailsView.setImgBackground(state);
        if (state) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onClckAlarmRemotePlay() {
        Intent intent = new Intent();
        intent.putExtra("strId", alarm.getChannelId());
        intent.putExtra("time", alarm.getDtTime());
        intent.setClass(this, MfrmFaceAlarmPlayBackController.class);
        startActivity(intent);
    }


    @Override
    public void MainNotifyFun(int nType, int nMainId, String strInfo, int bParam, Object object) {


    }

    @Override
    public void MessageNotify(int nType, String strInfo, int bParam, int WParam) {

    }

    @Override
    public void onClickSendPoliceList() {
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }

        Request<String> policeListRequest = new StringRequest("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort()
                + "/Easy7/rest/videoHostItsHost/queryOnlineHostByUserId");

        policeListRequest.add("currentUserId", ptUser.getUserId());
        policeListRequest.add("typeId", 6);

        queue.add(GET_POLICE_LIST, policeListRequest, this);
        mfrmFaceAlarmDetailsView.showProgressView(true);
    }

    @Override
    public void onClickSendPolice(List<Police> policeList) {
        if (policeList == null || policeList.size() <= 0) {
            L.e("policeList == null || policeList.size() <= 0");
            return;
        }

        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }

        // Joins product ids with commas; for example, ids a, b, c give "a,b,c", and a single id
        // gives just that id.
        String id = "";
        for (int i = 0; i < policeList.size(); i++) {
            Police police = policeList.get(i);
            id = i == 0 ? id + police.getProductId() : id + "," + police.getProductId();
        }
        // 提交给服务器的参数： 警员 productIds；报警时间 date; 报警描述 description; 报警类型 objTypeId; 报警状态 status; 报警数据类型 alarmType; 报警数据id alarmId;
        Request<String> requestSend = new StringRequest("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort()
                + "/Easy7/rest/app/disposedAlarm");

        requestSend.add("productIds", id);
        // Null date and description are sent as empty strings; the other alarm fields are sent as
        // the alarm holds them.
        requestSend.add("date", alarm.getDtTime() == null ? "" : alarm.getDtTime());
        requestSend.add("description", alarm.getStrDescription() == null ? "" : alarm.getStrDescription());
        requestSend.add("objTypeId", alarm.getObjTypeId());
        requestSend.add("status", alarm.getiAlarmStatus());
        // The alarm data type is always sent as the fixed string "40".
        requestSend.add("alarmType", "40");
        requestSend.add("alarmId", alarm.getId());

        queue.add(SEND_THE_POLICE, requestSend, this);
        mfrmFaceAlarmDetailsView.showProgressView(true);

    }

    @Override
    public void onClickUpdateFaceState() {
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        //更新报警的状态
        String path = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/app/updateIntelligentAlarmStatus";
        Request<String> requestState = new StringRequest(path);
        requestState.add("alarmId", alarm.getId());
        requestState.add("status", 2);

        queue.add(UPDATE_ALARM_STATE, requestState, this);
        mfrmFaceAlarmDetailsView.showProgressView(true);
    }

    @Override
    public void onClickAddCaught(String faceId) {
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        Intent intent = new Intent(this, MfrmUploadCaptureController.class);
        Bundle bundle = new Bundle();
        bundle.putString("alarmId", alarm.getId());
        bundle.putString("targetId", faceId);
        bundle.putString("currentUserId", ptUser.getUserId());
        intent.putExtras(bundle);
        startActivityForResult(intent, ADD_CAUGHT_REQ);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Full screen applies when the configuration reports landscape or the measured width
        // exceeds the height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                || ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            // Below API 20 the window flag is used; from 20 on the decor view's system UI
            // visibility is set instead.
            if (Build.VERSION.SDK_INT < 20) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores normal system UI visibility.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent returns early, so it never triggers a refresh, whatever its
        // codes.
        if (data == null) {
            L.e("data == null");
            return;
        }

        // Only the capture upload screen returning result code 0 reloads the details, by querying
        // the alarm again.
        if (requestCode == ADD_CAUGHT_REQ && resultCode == 0) {
            getAlarmDetail(alarm);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the queue is stopped.
        queue.cancelAll();
        queue.stop();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            String result = response.get();
            JSONObject obj = new JSONObject(result);
            if (what == WHAT_ALARM_DETAIL) {
                // Here getInt throws when ret is absent, sending the reply to the catch. The other
                // branches use has and optInt and treat a missing ret as failure.
                if (obj.getInt("ret") == 0) {
                    boolean state = false;
                    JSONArray jsonArray = obj.getJSONArray("content");
                    // An empty content array leaves the view unchanged and shows no message.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // state ends up true only if the first content object has a targetData
                            // key.
                            JSONObject alarmObject = jsonArray.getJSONObject(0);
                            if (alarmObject.has("targetData")) {
                                state = true;
                            } else {
                                state = false;
                            }
                        }
                        if (state) {
                            //人脸抓拍有目标, 解析FaceAlarmInfo
                            Gson gson = new Gson();
                            FaceAlarmInfo info = gson.fromJson(jsonArray.getJSONObject(0).toString(), FaceAlarmInfo.class);
                            // A local copy of the login info shadows the field and is read again
                            // here.
                            PTUser ptUser = PT_LoginUtils.getUserInfo(this);
                            info.setBigpath("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + info.getBigpath());
                            info.setPath("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + info.getPath());
                            for (FaceAlarmInfoData data : info.getTargetData()) {
                                data.setRegistpath("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + data.getRegistpath());
                            }
                            // A trailing ".0" is cut off, so "12.0" becomes "12". A null value
                            // throws into the catch, which closes the screen.
                            if (info.getConstructiondate().endsWith(".0")) {
                                info.setConstructiondate(info.getConstructiondate().substring(0, info.getConstructiondate().length() - 2));
                            }

                            mfrmFaceAlarmDetailsView.updateInfo(info, state);

                        } else {
                            Gson gson = new Gson();
                            FaceTemp faceTemp = gson.fromJson(jsonArray.getJSONObject(0).toString(), FaceTemp.class);
                            //人脸抓拍无目标, 解析FaceTemp
                            mfrmFaceAlarmDetailsView.updateOtherInfo(faceTemp, state);
                        }
                    }

                } else {
                    // A nonzero ret closes the screen, as a failed request does.
                    T.showShort(this, R.string.get_alarm_details_failed);
                    finish();
                }
            } else if (what == GET_POLICE_LIST) {
                if (obj.has("ret") && obj.optInt("ret") == 0) {
                    List<Police> policeList = analysisPoliceListJson(obj);
                    // Police are shown in rows of three; a null or empty list reaches the dialog
                    // as null.
                    mfrmFaceAlarmDetailsView.showSendThePoliceDialog(changePoliceList(policeList));
                } else {
                    T.showShort(this, R.string.yl_alarm_get_police_list_error);
                }
            } else if (what == SEND_THE_POLICE) {
                if (obj.has("ret") && obj.optInt("ret") == 0) {
                    T.showShort(this, R.string.yl_alarm_send_police_success);
                } else {
                    T.showShort(this, R.string.yl_alarm_send_police_failed);
                }
            } else if (what == UPDATE_ALARM_STATE) {
                if (obj.has("ret") && obj.optInt("ret") == 0) {
                    // On success the view and the stored value are both set to status 2.
                    mfrmFaceAlarmDetailsView.setAlarmState(2);
                    PT_LoginUtils.saveAlarmDealInfo(this, 2);
                } else {
                    T.showShort(this, R.string.yl_alarm_deal_update_failed);
                }
            }

        } catch (Exception e) {
            // The failure messages below mirror onFailed, so a bad body and a failed request look
            // the same to the user.
            e.printStackTrace();
            if (what == WHAT_ALARM_DETAIL) {
                T.showShort(this, R.string.get_alarm_details_failed);
                finish();
            } else if (what == GET_POLICE_LIST) {
                T.showShort(this, R.string.yl_alarm_get_police_list_error);
            } else if (what == SEND_THE_POLICE) {
                T.showShort(this, R.string.yl_alarm_send_police_failed);
            } else if (what == UPDATE_ALARM_STATE) {
                T.showShort(this, R.string.yl_alarm_deal_update_failed);
            }
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mfrmFaceAlarmDetailsView.getOpenGroundState()) {
                mfrmFaceAlarmDetailsView.setImgBackground(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mfrmFaceAlarmDetailsView.setGroundState(false);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == WHAT_ALARM_DETAIL) {
            T.showShort(this, R.string.get_alarm_details_failed);
            finish();
        } else if (what == GET_POLICE_LIST) {
            T.showShort(this, R.string.yl_alarm_get_police_list_error);
        } else if (what == SEND_THE_POLICE) {
            T.showShort(this, R.string.yl_alarm_send_police_failed);
        } else if (what == UPDATE_ALARM_STATE) {
            T.showShort(this, R.string.yl_alarm_deal_update_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        mfrmFaceAlarmDetailsView.showProgressView(false);
    }

    /**
     * Returns null for a null object, a missing content key or a JSON error; otherwise it returns
     * one Police per array element. Absent fields become 0 through optInt or "" through optString.
     */
    private List<Police> analysisPoliceListJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            // getJSONArray throws when content is not an array; the exception is caught and the
            // method returns null.
            if (obj.has("content") && obj.getJSONArray("content") != null) {
                List<Police> policeList = new ArrayList<>();
                JSONArray jsonArray = obj.getJSONArray("content");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject js = jsonArray.getJSONObject(i);
                    Police police = new Police();
                    police.setAppType(js.optInt("appType"));
                    police.setCameraNum(js.optInt("cameraNum"));
                    police.setCaption(js.optString("caption"));
                    police.setCode(js.optString("code"));
                    police.setId(js.optString("id"));
                    police.setIp(js.optString("ip"));
                    police.setParentCaption(js.optString("parentCaption"));
                    police.setParentId(js.optString("parentId"));
                    police.setPassword(js.optString("password"));
                    police.setPort(js.optString("port"));
                    police.setProductId(js.optString("productId"));
                    police.setType(js.optString("type"));
                    police.setTypeId(js.optString("typeId"));
                    police.setUsername(js.optString("username"));
                    policeList.add(police);
                }
                return policeList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits the list into rows of at most three, keeping the original order; a null or empty list
     * returns null.
     */
    private List<List<Police>> changePoliceList(List<Police> policeList) {
        if (policeList == null || policeList.size() <= 0) {
            return null;
        }
        List<List<Police>> policeRows = new ArrayList<>();
        // The row count rounds up; for example, 7 police give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows.
        int size = policeList.size() % 3 > 0 ? (policeList.size() / 3 + 1) : (policeList.size() / 3);
        for (int j = 0; j < size; j++) {
            List<Police> polices = new ArrayList<>();
            // Each check keeps the last row short instead of overrunning the list; with 7 police
            // the rows are indexes 0 to 2, 3 to 5, and 6 alone.
            if (j * 3 < policeList.size()) {
                polices.add(policeList.get(j * 3));
            }
            if (j * 3 + 1 < policeList.size()) {
                polices.add(policeList.get(j * 3 + 1));
            }
            if (j * 3 + 2 < policeList.size()) {
                polices.add(policeList.get(j * 3 + 2));
            }
            policeRows.add(polices);
        }
        return policeRows;
    }

}
