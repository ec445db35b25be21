/*
 * Wraps the platform's HTTP endpoints for vehicle deployment, face deployment applications, device
 * and organisation trees, and dictionary lookups. Every public method follows one path: check the
 * AKUser, build an http URL from its platform IP and port, fill a parameter map and a header map
 * carrying the token, user id and URL-encoded user name, then pass both to the inherited tool with
 * an anonymous callback. Some methods use MyHttpCallback, whose result arrives already parsed into
 * a BaseBean; others use StringCallback and parse the raw JSON text into the module's bean classes
 * by hand. Transport failures and HTTP errors are reported to the caller's NetCallback as
 * onFailed(-1). queryApplyId asks the addDraft endpoint for an id, and addControlTarget and
 * submitControlApply each take such an application id as a parameter.
 */
package com.mobile.smartkit.deloymentmanagement.webinterface.model;

import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.net.StringCallback;
import com.mobile.smartkit.deloymentmanagement.common.bean.ApplicationRecord;
import com.mobile.smartkit.deloymentmanagement.common.bean.CarDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.CarDeploymentResult;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentAllInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.ExtendList;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceDeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.smartkit.deloymentmanagement.common.bean.PicInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.ReceivingPerson;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
 * Subclasses BaseModelContract, which supplies the tool field used for every request below; each
 * request also passes this model itself as the last argument to the tool call.
 */
public class DepolymentManagementWebModel extends BaseModelContract {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed object rather than a reference written before the constructor finished.
     */
    private static volatile DepolymentManagementWebModel singleton = null;

    /**
     * Private so that getInstance is the only way to obtain the model and the process holds a
     * single instance.
     */
    private DepolymentManagementWebModel() {

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test, made while holding the class lock, stops two threads that both saw null from
     * each creating an instance.
     */
    public static DepolymentManagementWebModel getInstance() {
        if (singleton == null) {
            synchronized (DepolymentManagementWebModel.class) {
                if (singleton == null) {
                    singleton = new DepolymentManagementWebModel();
                }
            }
        }
        // By this point the field is non-null, either from an earlier call or from the creation
        // just above.
        return singleton;
    }

    /**
     * 车辆布控申请提交
     * AKUser user
     * String applicantName 申请人姓名(操作人的userName)
     * String applicantOrg 申请人单位
     * String alarmUserIds 设置了按单位指定接收人，该字段无需传值
     * List<String> alarmUserOrgIds 设置了按单位指定接收人，该字段无需传值
     * String alarmUsers 设置了按单位指定接收人，该字段无需传值
     * String usersName 设置了按单位指定接收人，该字段无需传值
     * String beginTime 布控开始时间
     * String endTime 布控结束时间
     * String dipositionType 单车 more
     * String dispositionType 按类型告警(全告警) 1  按卡口告警 2
     * String notificationType 告警的方式 5
     * String orgIds 设置了按卡口指定接收人，该字段无需传值
     * String plateColor 车牌颜色 蓝、黄等颜色值
     * String plateNo 车牌(String)  或  字符串数组，车牌集合 "[黑A22222,鄂E22223]"
     * String reason 布控原因
     * List<ReceivingPerson> receiversList 接收人列表
     * String timePeriodBegin 开始时间段 00:00
     * String timePeriodEnd 结束时间段 23:59
     * String title 标题
     * List<String> tollgateIds 卡口ID集合  acs_id
     * String vehicleClass 车型  类型值K33
     */
    public void addDisposition(AKUser user, final CarDeploymentInfo
            info, final NetCallback<CarDeploymentResult>
                                       callback) {
        // A null user ends the call at once without touching the callback, so the caller gets
        // neither onSuccessed nor onFailed; an empty token, checked next, is reported as
        // onFailed(-1) instead.
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        // TextUtil.isEmpty is applied to the token before any URL or parameter is built, so no
        // request is sent without a token.
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-controlalarm/disposition/addDisposition";

        // Values are mixed strings and lists, hence Map<String, Object>; the whole map is handed
        // to doPostByJsonType below as the request body.
        Map<String, Object> params = new HashMap<>();
        params.put("ApplicantName", info.getApplicantName());
        params.put("ApplicantOrg", !TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : "");
        // Optional receiver fields are replaced with an empty string when empty or null, so these
        // keys are always present with a string value rather than null.
        params.put("alarmUserIds", !TextUtils.isEmpty(info.getAlarmUserIds()) ? info.getAlarmUserIds() : "");
        // A null org id list becomes an empty list, so the key always carries a list value.
        params.put("alarmUserOrgIds", info.getAlarmUserOrgIds() != null ?
                info.getAlarmUserOrgIds() : new ArrayList<>());
        params.put("alarmUsers", !TextUtils.isEmpty(info.getAlarmUsers()) ?
                info.getAlarmUsers() : "");
        params.put("usersName", !TextUtils.isEmpty(info.getUsersName()) ?
                info.getUsersName() : "");
        params.put("beginTime", info.getBeginTime());
        params.put("endTime", info.getEndTime());
        // dipositionType is fixed to "more" for every submission, while the differently spelled
        // dispositionType key next to it takes its value from info.
        params.put("dipositionType", "more");
        params.put("dispositionType", info.getDispositionType());
        params.put("notificationType", info.getNotificationType());
        // These fields are copied from info unchanged, with no empty or null substitution, so
        // whatever the caller set, including null, goes into the body.
        params.put("orgIds", info.getOrgIds());
        params.put("plateColor", info.getPlateColor());
        params.put("plateNo", info.getPlateNo());
        params.put("reason", info.getReason());
        // A null receiver list is swapped for an empty list, so the key always carries a list
        // value.
        params.put("receiversList", info.getReceiversList() != null ? info.getReceiversList() : new ArrayList<>());
        // When the caller leaves the daily window empty, it defaults to 00:00 through 23:59,
        // covering the whole day for every date between beginTime and endTime.
        params.put("timePeriodBegin", !TextUtils.isEmpty(info.getTimePeriodBegin()) ?
                info.getTimePeriodBegin() : "00:00");
        params.put("timePeriodEnd", !TextUtils.isEmpty(info.getTimePeriodEnd()) ?
                info.getTimePeriodEnd() : "23:59");
        params.put("title", info.getTitle());
        params.put("tollgateIds", info.getTollgateIds());
        params.put("vehicleClass", info.getVehicleClass());
        // The token is sent under iip-token, and the user id and encoded user name go alongside
        // it, in the same header set used by every method here.
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            // URLEncoder turns characters outside the unreserved ASCII set into %XX UTF-8
            // sequences and spaces into '+'. UTF-8 is a charset every Java platform must support,
            // so the catch is not expected to run; if it did, the request would go out without
            // this header.
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // StringCallback hands over the raw response body, which onSuccess parses by hand into a
        // CarDeploymentResult.
        tool.doPostByJsonType(url, headers, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported with the same -1 code as a missing token, so the
                // caller cannot tell the two apart by the code alone.
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // The JSONObject constructor throws JSONException when the body is not a JSON
                // object; onSuccess declares it, so the exception leaves this method instead of
                // reaching the caller's NetCallback.
                JSONObject resultObject = new JSONObject(result);
                CarDeploymentResult resultInfo = new CarDeploymentResult();
                // The opt getters fall back to false, 0 and an empty string for missing keys, so
                // an incomplete body still produces a result object.
                resultInfo.setoK(resultObject.optBoolean("oK"));
                resultInfo.setError(resultObject.optInt("error"));
                resultInfo.setCount(resultObject.optInt("count"));
                resultInfo.setMessage(resultObject.optString("message"));
                // onSuccessed is called whatever the oK flag says, so the caller must read isOK or
                // the error code to learn whether the server accepted the submission.
                callback.onSuccessed(resultInfo);
            }

            @Override
            public void onError(Response response, int errorCode) {
                // An HTTP error status is reduced to -1; the errorCode from the tool is not passed
                // on.
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取布控树结构
     * pageSize    每页记录数
     * isNeedPage   是否分页  true false(默认true)
     * parentId    父节点id
     * currentPage    页码
     * includeSelf    是否包含本级
     * rootCodes    根节点id
     */
    public void getRootNodeInfoSuccessWithCurrentPage(AKUser user, final String parentId, boolean isSelf, List<String> typeList,
                                                      final NetCallback<BaseBean<List<ComDevice>>> callback) {
        // As in every method here, a null user returns without a callback and an empty token gives
        // onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // This endpoint returns one level of the device and organisation tree below parentId; the
        // caller walks deeper levels by calling again with a child's id.
        String url = "http://" + platformIP + ":" + platformPort + "/pangu/device/queryDeviceOrgTree";
        Map<String, Object> params = new HashMap<>();
        // Page 1 with a page size of 10000 asks for a whole level in a single response even though
        // paging stays switched on through isNeedPage.
        params.put("currentPage", 1);
        params.put("pageSize", 10000);
        // A null parentId is sent as an empty string rather than as a JSON null.
        params.put("parentId", parentId == null ? "" : parentId);
        params.put("deviceName", "");
        // typeList is passed through as given; no null or empty substitution is made here.
        params.put("deviceTypeList", typeList);
        params.put("isNeedPage", true);
        // Two extend filters are sent that share device type, operator and key and differ only in
        // the value, "1" in the first and "3" in the second.
        List<ExtendList> extendLists = new ArrayList<>();
        ExtendList extendList = new ExtendList();
        extendList.setDeviceType(121);
        extendList.setOperators(1);
        extendList.setSElementKey("bayonetApplyType");
        extendList.setSElementValue("1");
        extendLists.add(extendList);
        ExtendList extendList1 = new ExtendList();
        extendList1.setDeviceType(121);
        extendList1.setOperators(1);
        extendList1.setSElementKey("bayonetApplyType");
        extendList1.setSElementValue("3");
        extendLists.add(extendList1);
        params.put("extendList", extendLists);
        // The root code list always holds the single fixed code "BH-0001", whatever parentId the
        // caller passes.
        List<String> rootList = new ArrayList<>();
        rootList.add("BH-0001");
        params.put("rootCodes", rootList);
        // includeSelf decides, per the method's own comment, whether the parent node itself comes
        // back with its children.
        params.put("includeSelf", isSelf);
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The token is sent under both iip-token and token for this endpoint, unlike
        // addDisposition, which sends only iip-token.
        headers.put("iip-token", token);
        headers.put("token", token);
        // MyHttpCallback delivers the response already parsed into BaseBean<List<ComDevice>>, so
        // no hand-written JSON code is needed here.
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean<List<ComDevice>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<ComDevice>> t) {
                // When the parsed bean is null, neither onSuccessed nor onFailed is called, and
                // the caller receives no answer for this request.
                if (t != null)
                    callback.onSuccessed(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取单位树结构
     * sysId	string	系统标识
     * parentId	string	父ID,pid（父节点Id）
     * rootCodes	array	分组的code数组集合，根据该标识获取该组织下所有的子组织,没有该字段或者为空则向上获取所有的组织
     */
    public void queryUserOrgTree(AKUser user, String parentId,
                                 List<String> rootList, List<Integer> orgTypes,
                                 final NetCallback<BaseBean<List<ComDevice>>>
                                         callback) {
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Same org-tree shape as the device tree above, but served by the auth role endpoint and
        // filtered by organisation types instead of device types.
        String url = "http://" + platformIP + ":" + platformPort + "/pangu/auth/role/queryUserOrgTree";
        Map<String, Object> params = new HashMap<>();
        // parentId and rootList go into the body unchanged, so a null from the caller is sent as
        // null rather than as an empty value.
        params.put("parentId", parentId);
        params.put("rootCodes", rootList);

        params.put("orgTypeIds  ", orgTypes);
        // Only the first page of 10 entries is asked for; any further entries on the server are
        // not fetched by this method.
        params.put("pageSize", 10);
        params.put("currentPage", 1);
        // sysId is fixed to "PG" for every call.
        params.put("sysId", "PG");
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean<List<ComDevice>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<ComDevice>> t) {
                // A null bean is dropped without a callback, matching the device tree query above.
                if (t != null)
                    callback.onSuccessed(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 车辆布控撤销处置查询列表
     * AKUser user
     * int pageNum 页码
     * String dateBegin 时间范围 1970-01-01
     * String dateEnd 时间范围 2019-01-01
     * String dispositionStatus 状态  审核中 等状态值
     * String plateNo 车牌号 模糊搜
     * String title 申请标题
     * String dispositionMyself 我申请的和所管辖的onlyAdmin onlyMe
     */
    public void queryDispositionList(AKUser user, int pageNum, String dateBegin, String dateEnd,
                                     String dispositionStatus, String plateNo, String title,
                                     String dispositionMyself,
                                     final NetCallback<BaseBean<ArrayList<ApplicationRecord>>> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Posts filter and paging parameters and gets back one page of vehicle deployment records.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-controlalarm/disposition/queryDispositionList";
        Map<String, Object> params = new HashMap<>();
        // An empty dispositionMyself is sent as an empty string; a non-empty value is forwarded as
        // given, and "onlyMe" also adds a userId entry.
        if (!TextUtils.isEmpty(dispositionMyself)) {
            params.put("dispositionMyself", dispositionMyself);
            if ("onlyMe".equals(dispositionMyself)) {
                params.put("userId", user.getUserName());
            }
        } else {
            params.put("dispositionMyself", "");
        }
        params.put("dispositionScope ", "");
        // Each text filter is sent as an empty string when the caller leaves it empty, so every
        // key is always present in the body.
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        } else {
            params.put("title", "");
        }
        if (!TextUtils.isEmpty(plateNo)) {
            params.put("plateNo", plateNo);
        } else {
            params.put("plateNo", "");
        }
        if (!TextUtils.isEmpty(dispositionStatus)) {
            params.put("dispositionStatus", dispositionStatus);
        } else {
            params.put("dispositionStatus", "");
        }
        // Vehicle class and plate colour filters are always blank here, whatever the caller wants.
        params.put("vehicleClass", "");
        params.put("plateColor", "");
        // The date bounds are passed through unchanged, with no default or time suffix added,
        // unlike queryApplyControlList.
        params.put("dateBegin", dateBegin);
        params.put("dateEnd", dateEnd);
        // pageNum comes from the caller while the page size is the shared
        // DeploymentManagementMacro.PAGE_SIZE, so the caller counts pages in units of that size.
        params.put("pageNum", pageNum);
        params.put("pageSize", DeploymentManagementMacro.PAGE_SIZE);
        // Tollgate and organisation filters are always sent as empty lists.
        params.put("tollgateIds", new ArrayList<>());
        params.put("orgIds", new ArrayList<>());
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The parsed bean carries an ArrayList of ApplicationRecord, so a vehicle deployment list
        // and the face application list below share the same record type.
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean<ArrayList<ApplicationRecord>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<ApplicationRecord>> t) {
                // A null bean is dropped without a callback.
                if (t != null)
                    callback.onSuccessed(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 车辆布控查询详情
     */
    public void queryDispositionById(AKUser user, String id, final
    NetCallback<CarDeploymentInfo> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Fetches one vehicle deployment by id and maps the JSON by hand into a CarDeploymentInfo.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-controlalarm/disposition/queryDispositionById";
        Map<String, Object> params = new HashMap<>();
        // The caller's id is sent under the key dispositionId.
        params.put("dispositionId", id);
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doPostByJsonType(url, headers, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                JSONObject object = new JSONObject(result);
                // A false or missing oK flag (optBoolean falls back to false) fails the call
                // before content is read.
                if (!object.optBoolean("oK")) {
                    callback.onFailed(-1);
                } else {
                    // A missing or non-object content field also ends in onFailed(-1), so
                    // onSuccessed only ever receives a populated object.
                    JSONObject resultObject = object.optJSONObject("content");
                    if (resultObject != null) {
                        CarDeploymentInfo info = new CarDeploymentInfo();
                        info.setAlarmUserIds(resultObject.optString("alarmUserIds"));
                        info.setAlarmUsers(resultObject.optString("alarmUsers"));
                        info.setApplicantName(resultObject.optString("applicantName"));
                        info.setBeginTime(resultObject.optString("beginTime"));
                        info.setCreatTime(resultObject.optString("creatTime"));
                        info.setDispositionId(resultObject.optString("dispositionId"));
                        info.setDispositionRemoveReason(resultObject.optString("dispositionRemoveReason"));
                        // The status is read as an int with optInt, which falls back to 0 when the
                        // key is missing.
                        info.setDispositionStatus(resultObject.optInt("dispositionStatus"));
                        info.setDispositionType(resultObject.optString("dispositionType"));
                        info.setEndTime(resultObject.optString("endTime"));
                        info.setNotificationType(Integer.parseInt(resultObject.optString("notificationType")));
                        info.setPlateColor(resultObject.optString("plateColor"));
                        info.setPlateNo(resultObject.optString("plateNo"));
                        info.setReason(resultObject.optString("reason"));
                        // The receiver array is read from the key receiversLists; each entry keeps
                        // only its phone number, caption and id.
                        JSONArray receiversList = resultObject.optJSONArray("receiversLists");
                        ArrayList<ReceivingPerson> list = new ArrayList<>();
                        // A missing or empty array leaves an empty list, so setReceiversList
                        // always gets a list and never null.
                        if (receiversList != null && receiversList.length() > 0) {
                            for (int i = 0; i < receiversList.length(); i++) {
                                JSONObject obj = receiversList.optJSONObject(i);
                                // Entries that are not JSON objects are skipped instead of being
                                // added as blank persons.
                                if (obj != null) {
                                    ReceivingPerson person = new ReceivingPerson();
                                    person.setPhoneNum(obj.optString("phoneNum"));
                                    person.setCaption(obj.optString("caption"));
                                    person.setId(obj.optString("id"));
                                    list.add(person);
                                }
                            }
                        }
                        info.setReceiversList(list);
                        info.setTimePeriodBegin(resultObject.optString("timePeriodBegin"));
                        info.setTimePeriodEnd(resultObject.optString("timePeriodEnd"));
                        info.setTitle(resultObject.optString("title"));
                        // Tollgate captions come back as a plain array of strings; empty captions
                        // are left out, so list1 may hold fewer entries than the array.
                        JSONArray tollgateCaption = resultObject.optJSONArray("tollgateCaption");
                        ArrayList<String> list1 = new ArrayList<>();
                        if (tollgateCaption != null && tollgateCaption.length() > 0) {
                            for (int j = 0; j < tollgateCaption.length(); j++) {
                                String caption = (String) tollgateCaption.opt(j);
                                if (!TextUtils.isEmpty(caption)) {
                                    list1.add(caption);
                                }
                            }
                        }
                        // Like the receiver list, the caption list is never null, only possibly
                        // empty.
                        info.setTollgateCaption(list1);
                        info.setVehicleClass(resultObject.optString("vehicleClass"));
                        // The result is handed over only after every field above has been copied.
                        callback.onSuccessed(info);
                    } else {
                        callback.onFailed(-1);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 车辆撤销布控
     * String dispositionRemoveReason 撤销布控原因
     * List<String> dispositionListId 撤销布控任务集合
     */
    public void batchUpdateDisposition(AKUser user, List<String> dispositionListId,
                                       String reason, final NetCallback<BaseBean> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Cancels several vehicle deployments in one request, all sharing the same reason.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-controlalarm/disposition/batchUpdateDisposition";
        Map<String, Object> params = new HashMap<>();
        // The id list and the reason go into the body unchanged; null values are not replaced.
        params.put("dispositionListId", dispositionListId);
        params.put("dispositionRemoveReason", reason);
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The raw BaseBean type is used because only the status fields matter, not any content.
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean t) {
                // A null bean is dropped without a callback.
                if (t != null)
                    callback.onSuccessed(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * AKUser user
     * keys{
     * 2 -- 车牌颜色
     * 3 -- 车辆类型
     * 10 --  布控类型
     * 12 -- 状态
     * 47 -- 布控对象类型
     * 64 -- 申请类型
     * 65 -- 人脸申请状态
     * }
     */
    public void init(AKUser user, List<String> keys,
                     final NetCallback<DeploymentAllInfo> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Loads dictionary entries for the requested key numbers, which the method's own comment
        // maps to their meanings, in one request.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-commonbusiness/dictionary/init";
        Map<String, Object> params = new HashMap<>();
        // Only the keys in this list come back; any of the seven arrays read below that was not
        // requested stays an empty list in the result.
        params.put("keyList", keys);
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        // 请求头不能直接用中文，用户名需编码
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doPostByJsonType(url, headers, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                JSONObject object = new JSONObject(result);
                // The dictionary arrays sit inside content, each under its key number as a string;
                // a missing content object fails the call.
                JSONObject resultObject = object.optJSONObject("content");
                if (resultObject == null) {
                    callback.onFailed(-1);
                    return;
                }
                // Seven lists are filled below, one per key, and each list is empty when its key
                // is absent or its array is empty.
                DeploymentAllInfo info = new DeploymentAllInfo();
                ArrayList<DeploymentInfo> typeList = new ArrayList<>();
                ArrayList<DeploymentInfo> dispositionTypes = new ArrayList<>();
                ArrayList<DeploymentInfo> carTypes = new ArrayList<>();
                ArrayList<DeploymentInfo> faceApplyStatuses = new ArrayList<>();
                ArrayList<DeploymentInfo> faceTargetTypes = new ArrayList<>();
                ArrayList<DeploymentInfo> applyStatuses = new ArrayList<>();
                ArrayList<DeploymentInfo> applicationTypes = new ArrayList<>();
                // Key "65" fills faceApplyStatuses. In every loop below, the JSON name becomes the
                // caption, and each entry starts unselected so a picker shows no choice made.
                JSONArray array65 = resultObject.optJSONArray("65");
                if (array65 != null && array65.length() > 0) {
                    for (int i = 0; i < array65.length(); i++) {
                        JSONObject obj = array65.optJSONObject(i);
                        DeploymentInfo depInfo = new DeploymentInfo();
                        depInfo.setId(obj.optString("id"));
                        depInfo.setType(obj.optInt("type"));
                        depInfo.setCaption(obj.optString("name"));
                        depInfo.setCode(obj.optString("code"));
                        depInfo.setSelected(false);
                        faceApplyStatuses.add(depInfo);
                    }
                }
                // Key "3" fills carTypes.
                JSONArray array3 = resultObject.optJSONArray("3");
                if (array3 != null && array3.length() > 0) {
                    for (int i = 0; i < array3.length(); i++) {
                        JSONObject obj = array3.optJSONObject(i);
                        DeploymentInfo depInfo = new DeploymentInfo();
                        depInfo.setId(obj.optString("id"));
                        depInfo.setType(obj.optInt("type"));
                        depInfo.setCaption(obj.optString("name"));
                        depInfo.setCode(obj.optString("code"));
                        depInfo.setSelected(false);
                        carTypes.add(depInfo);
                    }
                }
                // Key "2" fills typeList, which is stored as the plate colours at the end.
                JSONArray array2 = resultObject.optJSONArray("2");
                if (array2 != null && array2.length() > 0) {
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject obj = array2.optJSONObject(i);
                        DeploymentInfo depInfo = new DeploymentInfo();
                        depInfo.setId(obj.optString("id"));
                        depInfo.setType(obj.optInt("type"));
                        depInfo.setCaption(obj.optString("name"));
                        depInfo.setCode(obj.optString("code"));
                        depInfo.setSelected(false);
                        typeList.add(depInfo);
                    }
                }
                // Key "10" fills dispositionTypes, stored as the deployment types.
                JSONArray array10 = resultObject.optJSONArray("10");
                if (array10 != null && array10.length() > 0) {
                    for (int i = 0; i < array10.length(); i++) {
                        JSONObject obj = array10.optJSONObject(i);
                        DeploymentInfo depInfo = new DeploymentInfo();
                        depInfo.setId(obj.optString("id"));
                        depInfo.setType(obj.optInt("type"));
                        depInfo.setCaption(obj.optString("name"));
                        depInfo.setCode(obj.optString("code"));
                        depInfo.setSelected(false);
                        dispositionTypes.add(depInfo);
                    }
                }
                // Key "47" fills faceTargetTypes.
                JSONArray array47 = resultObject.optJSONArray("47");
                if (array47 != null && array47.length() > 0) {
                    for (int i = 0; i < array47.length(); i++) {
                        JSONObject obj = array47.optJSONObject(i);
                        DeploymentInfo depInfo = new DeploymentInfo();
                        depInfo.setId(obj.optString("id"));
                        depInfo.setType(obj.optInt("type"));
                        depInfo.setCaption(obj.optString("name"));
                        depInfo.setCode(obj.optString("code"));
                        depInfo.setSelected(false);
                        faceTargetTypes.add(depInfo);
                    }
                }
                // Key "12" fills applyStatuses, stored as the deployment status list.
                JSONArray array12 = resultObject.optJSONArray("12");
                if (array12 != null && array12.length() > 0) {
                    for (int i = 0; i < array12.length(); i++) {
                        JSONObject obj = array12.optJSONObject(i);
                        DeploymentInfo depInfo = new DeploymentInfo();
                        depInfo.setId(obj.optString("id"));
                        depInfo.setType(obj.optInt("type"));
                        depInfo.setCaption(obj.optString("name"));
                        depInfo.setCode(obj.optString("code"));
                        depInfo.setSelected(false);
                        applyStatuses.add(depInfo);
                    }
                }
                // Key "64" fills applicationTypes.
                JSONArray array64 = resultObject.optJSONArray("64");
                if (array64 != null && array64.length() > 0) {
                    for (int i = 0; i < array64.length(); i++) {
                        JSONObject obj = array64.optJSONObject(i);
                        DeploymentInfo depInfo = new DeploymentInfo();
                        depInfo.setId(obj.optString("id"));
                        depInfo.setType(obj.optInt("type"));
                        depInfo.setCaption(obj.optString("name"));
                        depInfo.setCode(obj.optString("code"));
                        depInfo.setSelected(false);
                        applicationTypes.add(depInfo);
                    }
                }

                // The lists are attached under their setter names; a key that was not requested or
                // returned nothing leaves an empty list, never null.
                info.setCarPlateColors(typeList);
                info.setCarTypes(carTypes);
                info.setDeploymentTypes(dispositionTypes);
                info.setFaceApplyStatuses(faceApplyStatuses);
                info.setFaceTargetTypes(faceTargetTypes);
                info.setDeploymentStatus(applyStatuses);
                info.setApplicationTypes(applicationTypes);
                // onSuccessed is called without checking the oK or status fields of the outer
                // object; only the presence of content is checked.
                callback.onSuccessed(info);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * String dateFrom 时间
     * String dateTo 时间
     * String applyType 申请类型
     * String applyCode 关键词 模糊搜索
     * int currentPage 页码
     * int pageSize 每页大小
     * boolean myApplication 是否我申请
     * String currentUserId 用户ID
     */
    public void queryApplyControlList(AKUser user, int currentPage, String dateFrom, String dateTo,
                                      String applyType, String applyCode, List<String> list,
                                      boolean myApplication,
                                      final NetCallback<BaseBean<ArrayList<ApplicationRecord>>> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Lists face deployment applications, one page per call, through the face server.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-faceserver/controltask/queryApplyControlList";
        Map<String, Object> params = new HashMap<>();
        // An empty applyType is sent as "-1" rather than left out.
        if (!TextUtils.isEmpty(applyType)) {
            params.put("applyType", applyType);
        } else {
            params.put("applyType", "-1");
        }
        // applyCode is a fuzzy keyword and is omitted from the body entirely when empty, rather
        // than sent blank.
        if (!TextUtils.isEmpty(applyCode)) {
            params.put("applyCode", applyCode);
        }
        // myApplication is sent only when true; false leaves the key out instead of sending false.
        if (myApplication) {
            params.put("myApplication", myApplication);
        }
        // The caller passes bare days, and the start of day is appended to dateFrom and the last
        // second of the day to dateTo, so both end days are covered in full.
        params.put("dateFrom", dateFrom + " 00:00:00");
        params.put("dateTo", dateTo + " 23:59:59");

        // currentPage comes from the caller while the page size is the shared macro value.
        params.put("currentPage", currentPage);
        params.put("pageSize", DeploymentManagementMacro.PAGE_SIZE);
        params.put("needPage", true);
        // The user id is sent both as currentUserId in the body and as iip-userId in the headers.
        params.put("currentUserId", user.getUserId());
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean<ArrayList<ApplicationRecord>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<ApplicationRecord>> t) {
                // A null bean is dropped without a callback.
                if (t != null) {
                    callback.onSuccessed(t);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * AKUser akUser
     * String Id 申请id
     */
    public void queryControlTargetAndApplyPicList(AKUser akUser, String id,
                                                  final NetCallback<ApplicationRecord> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (akUser == null) {
            return;
        }
        String token = akUser.getToken();
        String platformIP = akUser.getPlatformIP();
        String platformPort = String.valueOf(akUser.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Fetches the application pictures and the list of control targets, each with its own
        // photos, for one application id.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-faceserver/controltask/queryControlTargetAndApplyPicList";
        // Map<String, String> is used because these parameters go into a GET request through
        // doGetByJsonType below.
        Map<String, String> params = new HashMap<>();
        params.put("Id", id);
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", akUser.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(akUser.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doGetByJsonType(url, headers, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Unlike the StringCallback handlers above, parse errors are caught here and
                // reported as onFailed(-1) instead of leaving onSuccess.
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt falls back to 0, so a body with no statusCode at all takes the
                    // success branch as well.
                    if (object.optInt("statusCode") == 0) {
                        JSONObject contentObj = object.optJSONObject("content");
                        if (contentObj != null) {
                            JSONArray picArray = contentObj.optJSONArray("pic");
                            ApplicationRecord info = new ApplicationRecord();
                            ArrayList<String> picList = new ArrayList<>();
                            if (picArray != null && picArray.length() > 0) {
                                for (int i = 0; i < picArray.length(); i++) {
                                    JSONObject obj = picArray.optJSONObject(i);
                                    // Picture entries that are not objects or have an empty
                                    // sPicPath are skipped.
                                    if (obj != null && !TextUtils.isEmpty(obj.optString("sPicPath"))) {
                                        String picUrl = obj.optString("sPicPath");

                                        if (picUrl.indexOf("http") == -1) {
                                            picList.add("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + picUrl);
                                        } else {
                                            picList.add("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + picUrl.substring(picUrl.indexOf("/face/image/")));
                                        }
                                    }
                                }
                            }
                            // The picture list is set even when empty, so getPic never returns
                            // null after this call.
                            info.setPic(picList);
                            JSONArray targetsArray = contentObj.optJSONArray("target");
                            ArrayList<FaceTarget> faceList = new ArrayList<>();
                            if (targetsArray != null && targetsArray.length() > 0) {
                                for (int i = 0; i < targetsArray.length(); i++) {
                                    // A FaceTarget is created for every index but is added only
                                    // when the entry is a JSON object.
                                    FaceTarget target = new FaceTarget();
                                    JSONObject obj = targetsArray.optJSONObject(i);
                                    if (obj != null) {
                                        target.setRevoked(obj.optBoolean("revoked"));
                                        // getInt, unlike the opt getters around it, throws when
                                        // sex is missing or not numeric; the catch below then
                                        // turns the whole response into onFailed(-1).
                                        target.setSex(obj.getInt("sex"));
                                        target.setTargetId(obj.optString("targetId"));
                                        target.setTargetName(obj.optString("targetName"));
                                        target.setTimeType(obj.optInt("timeType"));
                                        target.setBirthday(obj.optString("birthday"));
                                        target.setCardId(obj.optString("cardId"));
                                        target.setCaseNum(obj.optString("caseNum"));
                                        target.setControlUnit(obj.optString("controlUnit"));
                                        target.setDescription(obj.optString("description"));
                                        // The server's endTime and startTime map onto the target's
                                        // period end and begin fields.
                                        target.setTimePeriodEnd(obj.optString("endTime"));
                                        target.setNation(obj.optString("nation"));
                                        target.setNativePlace(obj.optString("nativePlace"));
                                        target.setPolicePhoneNum(obj.optString("policePhoneNum"));
                                        target.setResponsiblePolice(obj.optString("responsliblePolice"));
                                        target.setTimePeriodBegin(obj.optString("startTime"));
                                        target.setTargetAddress(obj.optString("targetAddress"));
                                        JSONArray targetPicArray = obj.optJSONArray("picList");
                                        ArrayList<PicInfo> picInfos = new ArrayList<>();
                                        if (targetPicArray != null && targetPicArray.length() > 0) {
                                            for (int j = 0; j < targetPicArray.length(); j++) {
                                                PicInfo picInfo = new PicInfo();
                                                JSONObject picObj = targetPicArray.optJSONObject(j);
                                                // Target pictures with an empty picUrl are skipped;
                                                // the URL is rebuilt with the same host rule as the
                                                // application pictures.
                                                if (picObj != null && !TextUtils.isEmpty(picObj.optString("picUrl"))) {
                                                    String picUrl = picObj.optString("picUrl");
                                                    if (picUrl.indexOf("http") == -1) {
                                                        picInfo.setPicUrl("http://" + akUser.getPlatformIP() + ":" +
                                                                akUser.getPlatformPort() + picUrl);
                                                    } else {
                                                        picInfo.setPicUrl("http://" + akUser.getPlatformIP() + ":" +
                                                                akUser.getPlatformPort() + picUrl.substring(picUrl.indexOf("/face/image/")));
                                                    }
                                                    picInfo.setBackground(picObj.optInt("background"));
                                                    picInfo.setImageId(picObj.optString("imageId"));
                                                    picInfo.setTargetId(picObj.optString("targetId"));
                                                    picInfos.add(picInfo);
                                                }
                                            }
                                        }
                                        // Each target gets its picture list, empty when none were
                                        // usable.
                                        target.setPicList(picInfos);
                                        faceList.add(target);
                                    }
                                }
                            }
                            info.setTarget(faceList);
                            // Success is reported only after every target and picture has been
                            // parsed.
                            callback.onSuccessed(info);
                        } else {
                            callback.onFailed(-1);
                        }
                    } else {
                        callback.onFailed(-1);
                    }
                } catch (JSONException e) {
                    // Any JSONException raised while parsing, including the sex field above, ends
                    // here as a failure.
                    e.printStackTrace();
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * String applyCode 申请编号
     * String applyPerson 申请撤控人
     * String description 申请撤控原因
     * List<String> targetIdList 布控目标 id 列表
     * String targetLib 布控目标所属布控库
     * String targetType 布控类型
     */
    public void revokeApply(AKUser user, String applyPerson, String applyCode, List<String> targetIdList,
                            String targetLib, String targetType, String description,
                            final NetCallback<BaseBean> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Asks the face server to revoke control on the listed targets.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-faceserver/controltask/revokeApply";
        Map<String, Object> params = new HashMap<>();
        // Optional fields are left out of the body when empty rather than sent blank.
        if (!TextUtils.isEmpty(applyCode)) {
            params.put("applyCode", applyCode);
        }
        // applyPerson is filled from the signed-in user's id.
        params.put("applyPerson", user.getUserId());
        params.put("targetIdList", targetIdList);
        params.put("targetLib", targetLib);
        if (!TextUtils.isEmpty(targetType)) {
            params.put("targetType", targetType);

        }
        if (!TextUtils.isEmpty(description)) {
            params.put("description", description);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // StringCallback is used so the BaseBean can be built by hand from two fields only.
        tool.doPostByJsonType(url, headers, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A non-JSON body throws JSONException out of onSuccess, since this handler has no
                // catch.
                JSONObject object = new JSONObject(result);
                BaseBean baseBean = new BaseBean();
                baseBean.setoK(object.optBoolean("oK"));
                // statusCode is kept as text; a missing code reads as 0 and becomes "0".
                baseBean.setStatusCode(object.optInt("statusCode") + "");
                // onSuccessed is called whatever oK says; the caller checks the bean's flags.
                callback.onSuccessed(baseBean);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * AKUser akUser
     * int picType 证件或目标照片
     * String filePath 文件位置
     * String targetPath 目标照片存放路径
     */
    public void uploadTargetPicFile(AKUser akUser, int picType, String filePath, String targetPath,
                                    final NetCallback<PicInfo> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (akUser == null) {
            return;
        }
        String token = akUser.getToken();
        String platformIP = akUser.getPlatformIP();
        String platformPort = String.valueOf(akUser.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Uploads one local picture file and returns the URLs the server stored it under.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-faceserver/file/uploadPicFile";
        Map<String, Object> params = new HashMap<>();
        // Identification pictures go to the fixed applyCert folder with compression requested;
        // target pictures go to the caller's targetPath; any other picType sends no parameters.
        if (picType == DeploymentManagementMacro.ADD_APPLY_IDENTIFICITION_PIC) {
            params.put("targetPath", "applyCert");
            params.put("isCompress", "true");
        } else if (picType == DeploymentManagementMacro.ADD_TARGET_PIC) {
            params.put("targetPath", targetPath);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", akUser.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(akUser.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // uploadPicFile reads the file at filePath and sends it together with the params and
        // headers.
        tool.uploadPicFile(filePath, url, headers, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt falls back to 0, so a body with no statusCode is also read as
                    // success.
                    if (object.optInt("statusCode") == 0) {
                        JSONObject contentObj = object.optJSONObject("content");
                        if (contentObj != null) {
                            PicInfo picInfo = new PicInfo();
                            // Only the first URL in picUrlList is used, and it is rebuilt onto the
                            // platform host with the same "/face/image/" rule as the picture
                            // queries.
                            JSONArray array = contentObj.optJSONArray("picUrlList");
                            if (array != null && array.length() > 0) {
                                String urlInfo = (String) array.opt(0);
                                if (urlInfo.indexOf("http") == -1) {
                                    picInfo.setPicUrl("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + urlInfo);
                                } else {
                                    picInfo.setPicUrl("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + urlInfo.substring(urlInfo.indexOf("/face/image/")));
                                }
                            }
                            // The compressed URL is read the same way; when its list is missing or
                            // empty, the compressed URL stays unset.
                            JSONArray array1 = contentObj.optJSONArray("picCompressUrlList");
                            if (array1 != null && array1.length() > 0) {
                                String urlInfo1 = (String) array1.opt(0);
                                if (urlInfo1.indexOf("http") == -1) {
                                    picInfo.setPicCompressUrl("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + urlInfo1);
                                } else {
                                    picInfo.setPicCompressUrl("http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + urlInfo1.substring(urlInfo1.indexOf("/face/image/")));
                                }
                            }
                            // Success is reported even when both lists were empty and picInfo
                            // carries no URL.
                            callback.onSuccessed(picInfo);
                        } else {
                            callback.onFailed(-1);
                        }
                    } else {
                        callback.onFailed(-1);
                    }
                } catch (JSONException e) {
                    // A JSON parse failure is reported as onFailed(-1).
                    e.printStackTrace();
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * Calls the addDraft endpoint with GET and returns its BaseBean<String> result unchanged.
     */
    public void queryApplyId(AKUser user, NetCallback<BaseBean<String>> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-faceserver/controltask/addDraft";
        Map<String, String> params = new HashMap<>();
        // t holds the current time in milliseconds, so no two calls send the same query string.
        params.put("t", System.currentTimeMillis() + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doGetByJsonType(url, headers, params, new MyHttpCallback<BaseBean<String>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<String> t) {
                // Unlike the other MyHttpCallback handlers here, a null t is passed straight to
                // onSuccessed, so the caller must handle a null bean.
                callback.onSuccessed(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * FaceTarget target 添加目标
     * controlId 申请ID
     * JSONArray picInfo 图片信息
     */
    public void addControlTarget(AKUser user, FaceTarget target, String controlId, JSONArray picInfo,
                                 final NetCallback<BaseBean> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtils.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // An empty controlId also returns without any callback, so the caller gets no answer for
        // it.
        if (TextUtils.isEmpty(controlId)) {
            return;
        }
        // Adds one face control target, with its details and picture info, to the application
        // identified by controlId.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-faceserver/controltask/addControlTarget";
        Map<String, Object> params = new HashMap<>();
        // The target name is sent under the key caption, and sex is always sent.
        params.put("caption", target.getTargetName());
        params.put("sex", target.getSex());
        // Each optional text field is added only when non-empty, so blank fields are left out of
        // the body rather than sent empty.
        if (!TextUtils.isEmpty(target.getNation())) {
            params.put("nation", target.getNation());
        }
        if (!TextUtils.isEmpty(target.getBirthday())) {
            // The birthday is a bare day, so midnight is appended to match the server's date-time
            // form.
            params.put("birthday", target.getBirthday() + " 00:00:00");
        }
        if (!TextUtils.isEmpty(target.getCardId())) {
            params.put("cardId", target.getCardId());
        }
        // timeType is always sent, and only timeType 1 adds the startTime and endTime range; other
        // values send no range.
        params.put("timeType", target.getTimeType());
        if (target.getTimeType() == 1) {
            params.put("startTime", target.getTimePeriodBegin());
            params.put("endTime", target.getTimePeriodEnd());
        }
        if (!TextUtils.isEmpty(target.getNativePlace())) {
            params.put("nativePlace", target.getNativePlace());
        }
        if (!TextUtils.isEmpty(target.getTargetAddress())) {
            params.put("targetAddress", target.getTargetAddress());
        }
        if (!TextUtils.isEmpty(target.getResponsiblePolice())) {
            params.put("responsiblePolice", target.getResponsiblePolice());
        }
        if (!TextUtils.isEmpty(target.getControlUnit())) {
            params.put("controlUnit", target.getControlUnit());
        }
        if (!TextUtils.isEmpty(target.getPolicePhoneNum())) {
            params.put("policePhoneNum", target.getPolicePhoneNum());
        }
        if (!TextUtils.isEmpty(target.getDescription())) {
            params.put("description", target.getDescription());
        }
        // The JSON array is sent as its string form, so the server receives text in this field,
        // not a nested array.
        params.put("picInfo", picInfo.toString());
        if (!TextUtils.isEmpty(target.getCaseNum())) {
            params.put("caseNum", target.getCaseNum());
        }
        // controlId ties the target to an application and was checked non-empty above.
        params.put("controlId", controlId);
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean t) {
                // A null bean is dropped without a callback.
                if (t != null)
                    callback.onSuccessed(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * FaceDeploymentInfo info 申请基本参数
     * String currentUserId 操作用户的userId
     * JSONArray description 附件参数
     * String id 申请标识
     */
    public void submitControlApply(AKUser user, FaceDeploymentInfo info, String
            id, JSONArray description, final NetCallback<BaseBean> callback) {
        // A null user returns without a callback; an empty token is reported as onFailed(-1).
        if (user == null) {
            return;
        }
        String token = user.getToken();
        String platformIP = user.getPlatformIP();
        String platformPort = String.valueOf(user.getPlatformPort());
        if (TextUtil.isEmpty(token)) {
            callback.onFailed(-1);
            return;
        }
        // Submits the application identified by id, with its optional attachments, for processing.
        String url = "http://" + platformIP + ":" + platformPort
                + "/pangu/iip/iip-faceserver/controltask/submitControlApply";
        Map<String, Object> params = new HashMap<>();
        params.put("currentUserId", user.getUserId());
        params.put("id", id);
        // Attachments are sent as the string form of the JSON array and left out when null.
        if (description != null) {
            params.put("description", description.toString());
        }
        // status is fixed to 0 for every submission, and the target type comes from info.
        params.put("status", 0);
        params.put("targetType", info.getTargetType());
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", user.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(user.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean t) {
                // A null bean is dropped without a callback.
                if (t != null)
                    callback.onSuccessed(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }
}
