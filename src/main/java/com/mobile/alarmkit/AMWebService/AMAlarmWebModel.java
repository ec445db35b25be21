/*
 * Wraps the alarm platform's HTTP endpoints for the app. Most public methods first check the
 * signed-in AKUser. They then build a plain http URL from the user's platform IP and port, fill a
 * header map with the user's token and a parameter map, and pass both to the inherited tool with
 * an anonymous callback. The callbacks turn transport failures, error responses and parsed results
 * into calls on the caller's NetCallback, using -1 for a missing user or token and for network or
 * HTTP failure, and -2 in several places where a reply held no usable data. Some replies are
 * parsed by hand from JSON strings, others arrive already bound to BaseBean types, and one car
 * list is flattened after parsing. queryPushAlarmDetail differs: it fetches one pushed alarm and
 * opens the matching detail screen itself or shows a toast, and all callers share one lazily
 * created instance from getInstance.
 */
package com.mobile.alarmkit.AMWebService;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.mobile.alarmkit.AMCarAlarm.AMCarAlarmDetailViewController;
import com.mobile.alarmkit.AMFaceAlarm.AMFace2PicAlarmDetailView;
import com.mobile.alarmkit.AMFaceAlarm.AMFaceOnePicAlarmDetailView;
import com.mobile.alarmkit.AMNormalAlarm.AMNormalAlarmDetailViewController;
import com.mobile.alarmkit.AMWebService.bean.AMAlarmQueryParam;
import com.mobile.support.common.po.AMAlarmTypeInfo;
import com.mobile.alarmkit.AMWebService.bean.AMCarAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.AMEleFenceAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.AMFaceAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.AMNormalAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.AMVideoCode;
import com.mobile.alarmkit.AMWebService.bean.Easy7DeviceVideoPlayInfo;
import com.mobile.alarmkit.AMWebService.bean.FacePersomParam;
import com.mobile.alarmkit.AMWebService.bean.MotorVehicleObject;
import com.mobile.alarmkit.AMWebService.bean.RecTemplate;
import com.mobile.alarmkit.AMWebService.bean.SubImageInfoObject;
import com.mobile.alarmkit.R;
import com.mobile.bean.AKUser;
import com.mobile.net.AMAppURL;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.net.StringCallback;
import com.mobile.support.common.util.TextUtil;
import com.mobile.util.AKUserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tool field used for every request is not declared here and comes from BaseModelContract;
 * each tool call also passes this model as its final argument.
 */
public class AMAlarmWebModel extends BaseModelContract {

    /**
     * The constructor is private so that the only way to obtain an instance is getInstance, which
     * keeps all callers on one shared object.
     */
    private AMAlarmWebModel() {
    }

    /**
     * volatile is what makes the double-checked locking below correct: without it, another thread
     * could see a non-null reference to an object whose construction it cannot yet see as
     * finished.
     */
    private volatile static AMAlarmWebModel singleton = null;

    public static AMAlarmWebModel getInstance() {
        // The first, unsynchronized check avoids taking the lock once the instance exists. The
        // second check inside the lock makes sure that only one of two threads racing past the
        // first check actually constructs it.
        if (singleton == null) {
            synchronized (AMAlarmWebModel.class) {
                if (singleton == null) {
                    singleton = new AMAlarmWebModel();
                }
            }
        }
        return singleton;
    }

    /**
     * 获取普通报警报警类型
     *
     * @param akUser
     * @param callback
     */
    public void getNormalAlarmTypeWithSuccess(final AKUser akUser, final NetCallback<BaseBean<List<AMAlarmTypeInfo>>> callback) {
        // A null user or an empty token fails with -1 before any request is built; most request
        // methods below open with this same pair of guards.
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // The base address is rebuilt from the user's platform IP and port on every call, so a
        // change to the stored user takes effect on the next request without touching this
        // singleton.
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/alarmserver/alarm/getAlarmEvent";
        Map<String, String> header = new HashMap<>();
        header.put("token", akUser.getToken());
        Map<String, Object> params = new HashMap<>();
        // Only the first page is requested, with a page size of 200, so event types beyond the
        // first 200 the server returns are never fetched or shown.
        params.put("isPage", true);
        params.put("pageNum", 1);
        params.put("pageSize", 200);
        // A StringCallback delivers the raw body, which is parsed here with org.json; a
        // JSONException from the JSONObject constructor is declared by onSuccess rather than
        // caught inside it.
        tool.doPostByJsonType(fullURL, header, params, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject == null) {
                    callback.onFailed(-1);
                    return;
                }
                // The reply's content array must exist and be non-empty. Either a missing or an
                // empty array reports -1 rather than an empty success, unlike
                // getCarAlarmTypeWithSuccess, which succeeds with an empty list.
                JSONArray jsonArray = jsonObject.optJSONArray("content");
                if (jsonArray == null || jsonArray.length() == 0) {
                    callback.onFailed(-1);
                    return;
                }
                List<AMAlarmTypeInfo> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    AMAlarmTypeInfo info = new AMAlarmTypeInfo();
                    // Each entry's sId becomes the type's code and sName its display name;
                    // optString yields an empty string rather than null when a key is absent.
                    String code = jsonObject1.optString("sId");
                    String name = jsonObject1.optString("sName");
                    info.setCode(code);
                    info.setName(name);
                    list.add(info);
                }
                if (!list.isEmpty()) {
                    BaseBean<List<AMAlarmTypeInfo>> bean = new BaseBean<>();
                    bean.setContent(list);
                    callback.onSuccessed(bean);
                } else {
                    callback.onFailed(-1);
                }
            }

            // An error response collapses to -1 whatever its status code, exactly like a transport
            // failure, so callers of this model cannot tell the two apart.
            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);

    }

    /**
     * 通过条件删选,获取普通报警列表
     *
     * @param akUser
     * @param param
     * @param callback
     */

    public void getNormalAlarmListWithParam(AKUser akUser, AMAlarmQueryParam param, final NetCallback<BaseBean<List<AMNormalAlarmInfo>>> callback) {
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/alarmserver/alarm/getAlarmInfo";
        Map<String, String> header = new HashMap<>();
        header.put("token", akUser.getToken());
        Map<String, Object> params = new HashMap<>();
        // This maps the shared query object onto this endpoint's own field names: the alarm type
        // goes out as iEvent and paging as pageNum and pageSize. Other list methods send the same
        // values under different names, so each method's mapping must be kept with its endpoint.
        params.put("startTime", param.getsStartTime());
        params.put("endTime", param.getsEndTime());
        params.put("iEvent", param.getsAlarmType());
        params.put("pageNum", param.getiCurrentPage());
        params.put("pageSize", param.getiPageSize());
        // MyHttpCallback hands over the response already converted to the generic BaseBean type,
        // so no manual JSON parsing happens here; a null conversion result is reported as -2.
        tool.doPostByJsonType(fullURL, header, params, new MyHttpCallback<BaseBean<List<AMNormalAlarmInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<AMNormalAlarmInfo>> bean) {
                if (bean == null) {
                    callback.onFailed(-2);
                    return;
                }
                callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取人脸报警分类
     *
     * @param akUser
     * @param callback
     */
    public void getFaceAlarmTypeWithSuccess(AKUser akUser, final NetCallback<FacePersomParam> callback) {
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/iip/iip-facebase/dictionary/init";
        Map<String, String> header = new HashMap<>();
        // The iip endpoints take the iip-token and iip-userId headers instead of the plain token
        // header that the alarm server requests use.
        header.put("iip-token", akUser.getToken());
        header.put("iip-userId", akUser.getUserId());
        Map<String, Object> params = new HashMap<>();
        // Several dictionary groups are requested in one call by key. The reply's content object
        // is keyed by the same strings, and the blocks below read back six of them.
        List<String> stringList = new ArrayList<>();
        stringList.add("33");
        stringList.add("44");
        stringList.add("53");
        stringList.add("14");
        stringList.add("71");
        stringList.add("51");
        stringList.add("52");

        params.put("keyList", stringList);
        tool.doPostByJsonType(fullURL, header, params, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                FacePersomParam facePersomParam = new FacePersomParam();
                List<AMAlarmTypeInfo> sexInfoList = new ArrayList<>();
                List<AMAlarmTypeInfo> eyeGlassInfoList = new ArrayList<>();
                List<AMAlarmTypeInfo> raceInfoList = new ArrayList<>();
                List<AMAlarmTypeInfo> smileInfoList = new ArrayList<>();
                List<AMAlarmTypeInfo> otherInfoList = new ArrayList<>();
                List<AMAlarmTypeInfo> alarmInfoList = new ArrayList<>();

                // A missing content object fails the whole call with -2. A single missing or empty
                // group only leaves its list empty, so a success may carry some empty lists.
                JSONObject content = jsonObject.optJSONObject("content");

                if (content == null) {
                    callback.onFailed(-2);
                    return;
                }
                // Each of the following blocks copies one group's array into the list that is
                // paired with it in the setters further down. It reads code, id, name and type
                // from each element, and optInt gives 0 when type is absent.
                JSONArray jsonArray_alarm = content.optJSONArray("51");
                if (jsonArray_alarm != null && jsonArray_alarm.length() > 0) {
                    for (int i = 0; i < jsonArray_alarm.length(); i++) {
                        JSONObject object_json = jsonArray_alarm.optJSONObject(i);
                        AMAlarmTypeInfo info = new AMAlarmTypeInfo();
                        String code_alarm = object_json.optString("code");
                        String id_alarm = object_json.optString("id");
                        String name = object_json.optString("name");
                        int type = object_json.optInt("type");
                        info.setCode(code_alarm);
                        info.setId(id_alarm);
                        info.setName(name);
                        info.setType(type);
                        alarmInfoList.add(info);
                    }
                }
                JSONArray jsonArray_sex = content.optJSONArray("14");
                if (jsonArray_sex != null && jsonArray_sex.length() > 0) {
                    for (int i = 0; i < jsonArray_sex.length(); i++) {
                        JSONObject object_json = jsonArray_sex.optJSONObject(i);
                        AMAlarmTypeInfo info = new AMAlarmTypeInfo();
                        String code_sex = object_json.optString("code");
                        String id_sex = object_json.optString("id");
                        String name = object_json.optString("name");
                        int type = object_json.optInt("type");
                        info.setCode(code_sex);
                        info.setId(id_sex);
                        info.setName(name);
                        info.setType(type);
                        sexInfoList.add(info);
                    }
                }
                JSONArray jsonArray_race = content.optJSONArray("44");
                if (jsonArray_race != null && jsonArray_race.length() > 0) {
                    for (int i = 0; i < jsonArray_race.length(); i++) {
                        JSONObject object_json = jsonArray_race.optJSONObject(i);
                        AMAlarmTypeInfo info = new AMAlarmTypeInfo();
                        String code_race = object_json.optString("code");
                        String id_race = object_json.optString("id");
                        String name = object_json.optString("name");
                        int type = object_json.optInt("type");
                        info.setCode(code_race);
                        info.setId(id_race);
                        info.setName(name);
                        info.setType(type);
                        raceInfoList.add(info);
                    }
                }
                JSONArray jsonArray_eyeGlass = content.optJSONArray("33");
                if (jsonArray_eyeGlass != null && jsonArray_eyeGlass.length() > 0) {
                    for (int i = 0; i < jsonArray_eyeGlass.length(); i++) {
                        JSONObject object_json = jsonArray_eyeGlass.optJSONObject(i);
                        AMAlarmTypeInfo info = new AMAlarmTypeInfo();
                        String code_eyeglass = object_json.optString("code");
                        String id_eyeglass = object_json.optString("id");
                        String name = object_json.optString("name");
                        int type = object_json.optInt("type");
                        info.setCode(code_eyeglass);
                        info.setId(id_eyeglass);
                        info.setName(name);
                        info.setType(type);
                        eyeGlassInfoList.add(info);
                    }
                }
                JSONArray jsonArray_smile = content.optJSONArray("53");
                if (jsonArray_smile != null && jsonArray_smile.length() > 0) {
                    for (int i = 0; i < jsonArray_smile.length(); i++) {
                        JSONObject object_json = jsonArray_smile.optJSONObject(i);
                        AMAlarmTypeInfo info = new AMAlarmTypeInfo();
                        String code_smile = object_json.optString("code");
                        String id_smile = object_json.optString("id");
                        String name = object_json.optString("name");
                        int type = object_json.optInt("type");
                        info.setCode(code_smile);
                        info.setId(id_smile);
                        info.setName(name);
                        info.setType(type);
                        smileInfoList.add(info);
                    }
                }
                JSONArray jsonArray_other = content.optJSONArray("71");
                if (jsonArray_other != null && jsonArray_other.length() > 0) {
                    for (int i = 0; i < jsonArray_other.length(); i++) {
                        JSONObject object_json = jsonArray_other.optJSONObject(i);
                        AMAlarmTypeInfo info = new AMAlarmTypeInfo();
                        String code_other = object_json.optString("code");
                        String id_other = object_json.optString("id");
                        String name = object_json.optString("name");
                        int type = object_json.optInt("type");
                        info.setCode(code_other);
                        info.setId(id_other);
                        info.setName(name);
                        info.setType(type);
                        otherInfoList.add(info);
                    }
                }
                // Each setter receives a non-null list, possibly empty, because every list was
                // created before parsing regardless of what the reply contained.
                facePersomParam.setEyeGlass(eyeGlassInfoList);
                facePersomParam.setSex(sexInfoList);
                facePersomParam.setOther(otherInfoList);
                facePersomParam.setRace(raceInfoList);
                facePersomParam.setSmile(smileInfoList);
                facePersomParam.setAlarm(alarmInfoList);

                callback.onSuccessed(facePersomParam);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);
    }

    /**
     * 获取人脸报警列表
     *
     * @param akUser
     * @param param
     * @param callback
     */
    public void getFaceAlarmListWithParam(AKUser akUser, AMAlarmQueryParam param, final NetCallback<BaseBean<List<AMFaceAlarmInfo>>> callback) {
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // Face alarms come from the iip face alarm service and use the iip headers plus an
        // iip-userName header, which is filled from the same value as iip-userId.
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/iip/iip-facealarm/faceSystemData/getFaceAlarms";
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", akUser.getToken());
        header.put("iip-userId", akUser.getUserId());
        header.put("iip-userName", akUser.getUserId());
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", param.getsStartTime());
        params.put("endTime", param.getsEndTime());
        // Here the alarm type goes out as alarmStyle and the page number as currentPage, not as
        // iEvent and pageNum like the normal alarm list.
        params.put("alarmStyle", param.getsAlarmType());
        params.put("param", "");
        params.put("currentPage", param.getiCurrentPage());
        params.put("pageSize", param.getiPageSize());
        // The remaining fields are fixed for every call: empty library, road, device and
        // organisation lists, disposeStatus -1, minSimilar 0 and sortType 1. Only the time range,
        // alarm style and paging vary between calls.
        params.put("sortType", 1);
        params.put("library", new ArrayList<>());
        params.put("roadId", new ArrayList<>());
        params.put("disposeStatus", -1);
        params.put("exportAll", false);
        params.put("deviceIdList", new ArrayList<>());
        params.put("minSimilar", 0);
        params.put("orgIdList", new ArrayList<>());
        // The body's token field carries the current time in milliseconds, not the user's token,
        // so its value differs on every call.
        params.put("token", System.currentTimeMillis());
        tool.doPostByJsonType(fullURL, header, params, new MyHttpCallback<BaseBean<List<AMFaceAlarmInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<AMFaceAlarmInfo>> bean) {
                if (bean == null) {
                    callback.onFailed(-2);
                    return;
                }
                callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取车辆类型
     *
     * @param akUser
     * @param callback
     */
    public void getCarAlarmTypeWithSuccess(final AKUser akUser, String type, final NetCallback<List<AMAlarmTypeInfo>> callback) {
        // The callback receives a bare list rather than a BaseBean. The type argument chooses
        // which single dictionary group is fetched from the same init endpoint used for the face
        // dictionaries.
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/iip/iip-facebase/dictionary/init";
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", akUser.getToken());
        header.put("iip-userId", akUser.getUserId());
        Map<String, Object> params = new HashMap<>();
        // The caller's type string is both the only key requested and the key read back from
        // content at the parse step, so the group is found only when the reply uses exactly that
        // string.
        List<String> list = new ArrayList<>();
        list.add(type);
        params.put("keyList", list);
        tool.doPostByJsonType(fullURL, header, params, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject content = jsonObject.optJSONObject("content");
                if (content == null) {
                    callback.onFailed(-2);
                    return;
                }
                List<AMAlarmTypeInfo> alarmInfoList = new ArrayList<>();
                JSONArray jsonArray = content.optJSONArray(type);
                // A missing or empty group still reports success with an empty list; only a
                // missing content object fails, with -2.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object_json = jsonArray.optJSONObject(i);
                        AMAlarmTypeInfo info = new AMAlarmTypeInfo();
                        String code_alarm = object_json.optString("code");
                        String id_alarm = object_json.optString("id");
                        String name = object_json.optString("name");
                        int type_A = object_json.optInt("type");
                        info.setCode(code_alarm);
                        info.setId(id_alarm);
                        info.setName(name);
                        info.setType(type_A);
                        alarmInfoList.add(info);
                    }
                }
                callback.onSuccessed(alarmInfoList);

            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);

    }

    /**
     * 获取车辆违章列表
     *
     * @param akUser
     * @param param
     * @param callback
     */
    public void getCarIllegalRecordListWithParam(AKUser akUser, AMAlarmQueryParam param, final NetCallback<BaseBean<List<AMCarAlarmInfo>>> callback) {
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // Illegal records come from the vehicle query server with only the plain token header.
        // Paging goes out as currentPage and pageSize with isPage true, and the alarm type in
        // param is not sent.
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/vehiclequeryserver/illegalRecord/queryIllegalRecordListPage";
        Map<String, String> header = new HashMap<>();
        header.put("token", akUser.getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", param.getsStartTime());
        params.put("endTime", param.getsEndTime());
        params.put("currentPage", param.getiCurrentPage());
        params.put("pageSize", param.getiPageSize());
        params.put("isPage", true);
        tool.doPostByJsonType(fullURL, header, params, new MyHttpCallback<BaseBean<List<AMCarAlarmInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<AMCarAlarmInfo>> bean) {
                if (bean == null) {
                    callback.onFailed(-2);
                    return;
                }
                callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取车辆非违章布控列表
     *
     * @param akUser
     * @param param
     * @param callback
     */
    public void queryNotificationListWithParam(AKUser akUser, AMAlarmQueryParam param, final NetCallback<BaseBean<List<AMCarAlarmInfo>>> callback) {
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // The disposition service gets the token three ways: the plain token header, the iip-token
        // header and the token body field.
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/iip/iip-controlalarm/disposition/queryNotificationList";
        Map<String, String> header = new HashMap<>();
        header.put("token", akUser.getToken());
        header.put("iip-token", akUser.getToken());
        header.put("iip-userId", akUser.getUserId());
        Map<String, Object> params = new HashMap<>();
        params.put("token", akUser.getToken());
        params.put("dateBegin", param.getsStartTime());
        params.put("dateEnd", param.getsEndTime());
        // The current page is sent twice, as currentPage and pageNum, and both carry the same
        // value; dateBegin and dateEnd carry the time range here instead of startTime and endTime.
        params.put("currentPage", param.getiCurrentPage());
        params.put("pageSize", param.getiPageSize());
        params.put("pageNum", param.getiCurrentPage());
        params.put("alarmType", param.getsAlarmType());
        // queryFlag and plateColor are constants, so only the time range, alarm type and paging
        // vary between calls.
        params.put("queryFlag", "1");
        params.put("plateColor", -1);
        tool.doPostByJsonType(fullURL, header, params, new MyHttpCallback<BaseBean<List<AMCarAlarmInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<AMCarAlarmInfo>> bean) {
                if (bean == null) {
                    callback.onFailed(-2);
                    return;
                }
                // A bean whose content is null is passed straight through as a success, with
                // nothing to flatten.
                List<AMCarAlarmInfo> content = bean.getContent();
                if (content == null) {
                    callback.onSuccessed(bean);
                    return;
                }
                // Each record's nested motorVehicleObject is copied field by field onto the record
                // itself, so the result exposes the same flat fields as the other car lists.
                // Records without a nested object keep their fields as received.
                for (AMCarAlarmInfo c : content) {
                    MotorVehicleObject motorVehicleObject = c.getMotorVehicleObject();
                    if (motorVehicleObject != null) {
                        // The control task name is taken from the record's own title, not from the
                        // nested vehicle object.
                        c.setControlTaskName(c.getTitle());
                        c.setAppearTime(motorVehicleObject.getAppearTime());
                        c.setDeviceID(motorVehicleObject.getDeviceID());
                        c.setDirection(motorVehicleObject.getDirection());
                        c.setDisappearTime(motorVehicleObject.getDisappearTime());
                        c.setDrivingStatusCode(motorVehicleObject.getDrivingStatusCode());
                        c.setIllegalCode(motorVehicleObject.getIllegalCode());
                        c.setLaneNo(motorVehicleObject.getLaneNo());
                        c.setMotorVehicleID(motorVehicleObject.getMotorVehicleID());
                        if (motorVehicleObject.getPassTime() != null) {
                            // The T separator becomes a space and only the first 19 characters are
                            // kept. For example, yyyy-MM-ddTHH:mm:ss.SSS+08:00 becomes yyyy-MM-dd
                            // HH:mm:ss, dropping the fraction and the offset. A null pass time
                            // leaves the record's value untouched.
                            c.setPassTime(motorVehicleObject.getPassTime().replace("T", " ").substring(0, 19));
                        }
                        c.setPlateClass(motorVehicleObject.getPlateClass());
                        c.setPlateColor(motorVehicleObject.getPlateColor());
                        c.setPlateNo(motorVehicleObject.getPlateNo());
                        c.setSpeed(motorVehicleObject.getSpeed());
                        c.setStorageUrl1(motorVehicleObject.getStorageUrl1());
                        c.setStorageUrl2(motorVehicleObject.getStorageUrl2());
                        // storageUrl3 comes from the sub-image list: every sub-image whose type is
                        // the string 4 overwrites it. With several matches the last one wins, and
                        // with none the record keeps whatever value it already had.
                        if (motorVehicleObject.getSubImageList() != null
                                && motorVehicleObject.getSubImageList().getSubImageInfoObject() != null
                                && motorVehicleObject.getSubImageList().getSubImageInfoObject().size() > 0) {
                            for (SubImageInfoObject object : motorVehicleObject.getSubImageList().getSubImageInfoObject()) {
                                if ("4".equals(object.getType())) {
                                    c.setStorageUrl3(object.getStoragePath());
                                }
                            }
                        }
                        c.setVehicleClass(motorVehicleObject.getVehicleClass());
                        c.setVehicleColor(motorVehicleObject.getVehicleColor());
                    }
                }
                // content is the same list whose elements were changed in place above, so the bean
                // that is delivered holds the flattened records.
                bean.setContent(content);
                callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * Fetches the notifications for one disposition id with the same three token placements as
     * queryNotificationListWithParam. It hands back the bean as received, without flattening
     * nested vehicle data, so records here still carry it only inside motorVehicleObject.
     */
    public void queryNotificationListByIdWithParam(AKUser user, String dispId, final NetCallback<BaseBean<List<AMCarAlarmInfo>>> callback) {
        if (user == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String fullURL = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/iip/iip-controlalarm/disposition/queryNotificationListById";
        Map<String, String> header = new HashMap<>();
        header.put("token", user.getToken());
        header.put("iip-token", user.getToken());
        header.put("iip-userId", user.getUserId());
        Map<String, Object> params = new HashMap<>();
        params.put("token", user.getToken());
        params.put("dispId", dispId);
        tool.doPostByJsonType(fullURL, header, params, new MyHttpCallback<BaseBean<List<AMCarAlarmInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<AMCarAlarmInfo>> bean) {
                if (bean == null) {
                    callback.onFailed(-2);
                    return;
                }
                callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取车辆违章布控列表
     *
     * @param akUser
     * @param param
     * @param callback
     */
    public void getCarDispositionRecordListWithParam(AKUser akUser, AMAlarmQueryParam param, final NetCallback<BaseBean<List<AMCarAlarmInfo>>> callback) {
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // This has the same request shape as getCarIllegalRecordListWithParam but targets the
        // disposition record endpoint; only the time range and paging are sent.
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/vehiclequeryserver/dispositionnotification/queryDispositionRecordListPage";
        Map<String, String> header = new HashMap<>();
        header.put("token", akUser.getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", param.getsStartTime());
        params.put("endTime", param.getsEndTime());
        params.put("currentPage", param.getiCurrentPage());
        params.put("pageSize", param.getiPageSize());
        params.put("isPage", true);
        tool.doPostByJsonType(fullURL, header, params, new MyHttpCallback<BaseBean<List<AMCarAlarmInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<AMCarAlarmInfo>> bean) {
                if (bean == null) {
                    callback.onFailed(-2);
                    return;
                }
                callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * Fetches video-play information for one device sId with a GET through doGetByJsonType, which
     * is why params is a String map here rather than the Object map the POST methods build.
     */
    public void getDeviceVideoPlayBySid(AKUser akUser, String sId, final NetCallback<BaseBean<Easy7DeviceVideoPlayInfo>> callback){
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(sId)) {
            return;
        }
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/appmanage/queryDeviceInfoForVideoPlay";
        Map<String, String> header = new HashMap<>();
        header.put("token", akUser.getToken());
        Map<String, String> params = new HashMap<>();
        params.put("sId", sId);
        tool.doGetByJsonType(fullURL, header, params, new MyHttpCallback<BaseBean<Easy7DeviceVideoPlayInfo>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<Easy7DeviceVideoPlayInfo> beanBaseBean) {
                // The converted bean is forwarded exactly as received, with no status or content
                // check.
                callback.onSuccessed(beanBaseBean);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        },this);

    }

    /**
     * Posts a camera id and a start and end time to the record template endpoint and forwards the
     * list bean. A null conversion result reports -1 here, not the -2 the list methods above use.
     */
    public void getRecordTemplate(AKUser akUser, String cameraId, String startTime, String endTime, final NetCallback<BaseBean<List<RecTemplate>>> callback) {
        String fullURL = "http://" + akUser.getPlatformIP() + ":" +akUser.getPlatformPort() + "/pangu/appmanage/getRecTemplate";
        Map<String, String> header = new HashMap<>();
        header.put("token", akUser.getToken());
        Map<String, Object> params = new HashMap<>();
        params.put("cameraId", cameraId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        tool.doPostByJsonType(fullURL, header, params, new MyHttpCallback<BaseBean<List<RecTemplate>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<RecTemplate>> listBaseBean) {
                if (listBaseBean == null) {
                    callback.onFailed(-1);
                    return;
                }
                callback.onSuccessed(listBaseBean);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        },this);
    }

    /**
     * 获取推送报警详情
     *
     * @param context
     * @param alarmId
     * @param alarmType
     */

    public void queryPushAlarmDetail(Context context, String alarmId, String alarmType) {
        // The user is read from storage through the context rather than passed in. Outcomes appear
        // only as toasts or an activity launch, so the caller receives no completion signal.
        AKUser user = AKUserUtils.getUserInfo(context);
        String baseUrl = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + AMAppURL.QUERY_PUSHALARM_DETAIL;
        Map<String, Object> params = new HashMap<>();
        params.put("id", alarmId);
        // The body key is spelled alamType exactly as written; changing the spelling changes what
        // the endpoint receives.
        params.put("alamType", alarmType);
        Map<String, String> header = new HashMap<>();
        header.put("token", user.getToken());
        MyHttpCallback<BaseBean<List<AMNormalAlarmInfo>>> normalAlarmInfoListResult = null;
        // At most one of the three typed callbacks below is built, because alarmType can equal
        // only one constant. VEHICLE_VIOLATION and VEHICLE_MONITOR_TASK share the car callback.
        if (DEVICE.equals(alarmType)) {
            normalAlarmInfoListResult = new MyHttpCallback<BaseBean<List<AMNormalAlarmInfo>>>() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                }

                @Override
                public void onSuccess(Response response, BaseBean<List<AMNormalAlarmInfo>> bean) {
                    if (bean == null) {
                        ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                        return;
                    }
                    // Only the status code API-COMMON-INF-OK counts as success; any other code
                    // shows the server's own status message as a toast and opens nothing.
                    if (!"API-COMMON-INF-OK".equals(bean.getStatusCode())) {
                        ToastUtils.showShort(bean.getStatusMessage());
                        return;
                    }
                    List<AMNormalAlarmInfo> content = bean.getContent();
                    if (content != null && content.size() > 0) {
                        Intent intent = new Intent();
                        // Only the first alarm in content is shown. It travels in the info extra,
                        // and the intent targets its activity through the application context from
                        // Utils.getApp(), since this model holds no activity.
                        intent.putExtra("info", content.get(0));
                        intent.setClass(Utils.getApp(), AMNormalAlarmDetailViewController.class);
                        ActivityUtils.startActivity(intent);
                        return;
                    } else {
                        ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                    }
                }

                @Override
                public void onError(Response response, int code) {
                    ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                }
            };
        }
        MyHttpCallback<BaseBean<List<AMFaceAlarmInfo>>> faceAlarmInfoListResult = null;
        if (FACE.equals(alarmType)) {
            faceAlarmInfoListResult = new MyHttpCallback<BaseBean<List<AMFaceAlarmInfo>>>() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                }

                @Override
                public void onSuccess(Response response, BaseBean<List<AMFaceAlarmInfo>> bean) {
                    if (bean == null) {
                        ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                        return;
                    }
                    if (!"API-COMMON-INF-OK".equals(bean.getStatusCode())) {
                        ToastUtils.showShort(bean.getStatusMessage());
                        return;
                    }
                    List<AMFaceAlarmInfo> content = bean.getContent();
                    if (content != null && content.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("info", content.get(0));
                        content.get(0).getNotificationType();
                        // A type of 0 opens the two-picture face detail screen, and any other
                        // value opens the one-picture screen.
                        if (content.get(0).getType() == 0) {
                            intent.setClass(Utils.getApp(), AMFace2PicAlarmDetailView.class);
                        } else {
                            intent.setClass(Utils.getApp(), AMFaceOnePicAlarmDetailView.class);
                        }
                        ActivityUtils.startActivity(intent);
                        return;
                    } else {
                        ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                    }
                }

                @Override
                public void onError(Response response, int code) {
                    ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                }
            };
        }

        MyHttpCallback<BaseBean<List<AMCarAlarmInfo>>> carAlarmInfoListResult = null;
        if (VEHICLE_VIOLATION.equals(alarmType) || VEHICLE_MONITOR_TASK.equals(alarmType)) {
            carAlarmInfoListResult = new MyHttpCallback<BaseBean<List<AMCarAlarmInfo>>>() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                }

                @Override
                public void onSuccess(Response response, BaseBean<List<AMCarAlarmInfo>> bean) {
                    if (bean == null) {
                        ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                        return;
                    }
                    if (!"API-COMMON-INF-OK".equals(bean.getStatusCode())) {
                        ToastUtils.showShort(bean.getStatusMessage());
                        return;
                    }
                    Intent intent = new Intent();
                    List<AMCarAlarmInfo> content = bean.getContent();
                    if (content != null && content.size() > 0) {
                        intent.putExtra("info", content.get(0));
                        intent.setClass(Utils.getApp(), AMCarAlarmDetailViewController.class);
                        ActivityUtils.startActivity(intent);
                        return;
                    } else {
                        ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                    }
                }

                @Override
                public void onError(Response response, int code) {
                    ToastUtils.showShort(R.string.queryPushAlarmDetailFail);
                }
            };
        }

        // 按报警类型选用对应的回调
        MyHttpCallback resultCallback = carAlarmInfoListResult != null ? carAlarmInfoListResult
                : faceAlarmInfoListResult != null ? faceAlarmInfoListResult : normalAlarmInfoListResult;

        // The URL, header and body are built before this branch, but only non-HELP types send
        // them. resultCallback picks the car callback first, then face, then normal.
        if (HELP.equals(alarmType)) {
            // 求助报警直接跳转详情页
            ARouter.getInstance().build("/widget_smartkit/HelpAlarmDetailController").withString("alarmId", alarmId).navigation();
        } else {
            // resultCallback is declared with the raw MyHttpCallback type so one variable can hold
            // whichever typed callback was chosen.
            tool.doPostByJsonType(baseUrl, header, params, resultCallback, this);
        }

    }


    public void queryVideoCodeById(AKUser akUser, String cameraCode, String startTime, String endTime, final NetCallback<AMVideoCode> callback) {
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // Video codes come from the iip common business service, authenticated with both the
        // iip-token and the plain token headers.
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/iip/iip-commonbusiness/commonbusiness/queryVideoCodeByCode";
        Map<String, Object> params = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", akUser.getToken());
        header.put("token", akUser.getToken());
        header.put("Content-Type", "applicatinon/json");
        params.put("code", cameraCode);
        // startCode is always empty and videoType is always 1, so only the camera code and the
        // time range vary between calls.
        params.put("startCode", "");
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("videoType", 1);
        // This request goes through doPostByTestType rather than doPostByJsonType, and the string
        // reply is parsed by hand below.
        tool.doPostByTestType(fullURL, header, params, new StringCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                // videoCode stays null when content is missing or empty, and that null is then
                // delivered through onSuccessed, so callers must handle a null AMVideoCode as a
                // successful but empty result.
                AMVideoCode videoCode = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray content = jsonObject.optJSONArray("content");
                    if (content != null && content.length() > 0) {
                        JSONObject object = content.optJSONObject(0);
                        if (object != null) {
                            videoCode = new AMVideoCode();
                            String cameraId = object.optString("cameraId");
                            String cameraName = object.optString("cameraName");
                            String cameraNum = object.optString("cameraNum");
                            String hostId = object.optString("hostId");
                            String hostName = object.optString("hostName");
                            String msId = object.optString("msId");
                            String msIp = object.optString("msIp");
                            String msPort = object.optString("msPort");
                            videoCode.setCameraId(cameraId);
                            videoCode.setCameraName(cameraName);
                            videoCode.setCameraNum(cameraNum);
                            videoCode.setHostId(hostId);
                            videoCode.setHostName(hostName);
                            videoCode.setMsId(msId);
                            videoCode.setMsIp(msIp);
                            videoCode.setMsPort(msPort);

                            JSONArray nvrs = object.optJSONArray("nvrs");
                            List<AMVideoCode.NvrsBean> nvrsBeanList = new ArrayList<>();
                            // Only the first NVR entry is kept, so the list holds zero or one
                            // element. Its port defaults to 0 when absent, and the list is set on
                            // the result even when empty.
                            if (nvrs != null && nvrs.length() > 0) {
                                AMVideoCode.NvrsBean nvrsBean = new AMVideoCode.NvrsBean();
                                JSONObject object_nvrs = nvrs.optJSONObject(0);
                                String id = object_nvrs.optString("id");
                                String ip = object_nvrs.optString("ip");
                                int port = object_nvrs.optInt("port");
                                nvrsBean.setId(id);
                                nvrsBean.setIp(ip);
                                nvrsBean.setPort(port);
                                nvrsBeanList.add(nvrsBean);
                            }
                            videoCode.setNvrs(nvrsBeanList);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON parse failure reports -2 and returns before onSuccessed, so the
                    // callback fires exactly once on this path.
                    e.printStackTrace();
                    callback.onFailed(-2);
                    return;
                }
                callback.onSuccessed(videoCode);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);
    }

    /**
     * Resolves a device id to its sDeviceId. The body is a one-element JSON list holding deviceId,
     * and the result is the first content entry's sDeviceId, or null when content is empty or its
     * first entry is not an object.
     */
    public void queryVideoID(AKUser akUser, String deviceId, final NetCallback<String> callback) {
        if (akUser == null) {
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            return;
        }
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/device/queryDeviceById";
        Map<String, String> header = new HashMap<>();
        header.put("token", akUser.getToken());
        ArrayList<String> list = new ArrayList<>();
        list.add(deviceId);
        // doPostByTestType takes the list itself as the body here, instead of a parameter map.
        tool.doPostByTestType(fullURL, header, list, new StringCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                String sDeviceId = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray content = jsonObject.optJSONArray("content");
                    if (content != null && content.length() > 0) {
                        JSONObject object = content.optJSONObject(0);
                        if (object != null) {
                            sDeviceId = object.optString("sDeviceId");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(-2);
                    return;
                }
                // A null sDeviceId is still reported through onSuccessed; only a parse failure
                // reaches onFailed with -2.
                callback.onSuccessed(sDeviceId);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);
    }

    /**
     * 获取电子围栏告警列表
     *
     * @param akUser
     * @param param
     * @param callback
     */
    public void getEleFenceAlarmListWithParam(AKUser akUser, AMAlarmQueryParam param, final NetCallback<BaseBean<List<AMEleFenceAlarmInfo>>> callback) {
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // Electric fence alarms come from the iip ticket server, but they use the plain token
        // header rather than the iip headers.
        String fullURL = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/iip/iip-ticketserver/electrical/searchMobileInfoAlarm";
        Map<String, String> header = new HashMap<>();
        header.put("token", akUser.getToken());
        Map<String, Object> params = new HashMap<>();
        // The field names match the normal alarm list (startTime, endTime, iEvent, pageNum,
        // pageSize), so the same AMAlarmQueryParam maps over unchanged.
        params.put("startTime", param.getsStartTime());
        params.put("endTime", param.getsEndTime());
        params.put("iEvent", param.getsAlarmType());
        params.put("pageNum", param.getiCurrentPage());
        params.put("pageSize", param.getiPageSize());
        tool.doPostByJsonType(fullURL, header, params, new MyHttpCallback<BaseBean<List<AMEleFenceAlarmInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<AMEleFenceAlarmInfo>> bean) {
                if (bean == null) {
                    callback.onFailed(-2);
                    return;
                }
                callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * These are the alarm type names that queryPushAlarmDetail compares against its alarmType
     * argument. Each selects the detail flow for its kind, the two vehicle names share one flow,
     * and HELP skips the request and navigates by alarm id.
     */
    public static final String DEVICE = "DEVICE";
    public static final String FACE = "FACE";
    public static final String VEHICLE_VIOLATION = "VEHICLE_VIOLATION";
    public static final String VEHICLE_MONITOR_TASK = "VEHICLE_MONITOR_TASK";
    public static final String HELP = "HELP";
}
