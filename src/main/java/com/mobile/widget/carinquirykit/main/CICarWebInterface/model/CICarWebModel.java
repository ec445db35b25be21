/*
 * Sends the car-inquiry feature's HTTP requests to the platform set on the signed-in AKUser and
 * returns results through NetCallback. Each public method first checks the user and token, then
 * builds an http URL from the user's platform IP and port. It fills a parameter map that goes out
 * as a JSON body, plus a header map carrying the token, and posts both through the inherited tool
 * with an anonymous callback. Most methods let the tool map the reply into a BaseBean, but the
 * plate-color method parses the raw JSON itself. Every failure path reports -1, so callers cannot
 * tell network, HTTP and status errors apart.
 */
package com.mobile.widget.carinquirykit.main.CICarWebInterface.model;

import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.net.StringCallback;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.CarRecordInfo;
import com.mobile.widget.carinquirykit.main.CICarWebInterface.bean.ExtendList;
import com.mobile.widget.carinquirykit.main.common.macro.CICarInquiryMacro;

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
 * Description:车系Model类
 */

public class CICarWebModel extends BaseModelContract {

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly constructed instance.
     */
    private volatile static CICarWebModel singleton;

    /**
     * Private, so getInstance is the only way to obtain the model.
     */
    private CICarWebModel() {
    }

    /**
     * Creates the shared instance lazily. The outer null check skips the lock once the instance
     * exists. The inner check, made while holding the class lock, stops two threads that both saw
     * null from each creating an instance.
     */
    public static CICarWebModel getInstance() {
        if (singleton == null) {
            synchronized (CICarWebModel.class) {
                if (singleton == null) {
                    singleton = new CICarWebModel();
                }
            }
        }
        return singleton;
    }

    /**
     * 获取车辆车色
     */
    public void queryCarColors(AKUser user, final NetCallback<BaseBean<ArrayList<CarInfo>>> callback) {
        // Guard repeated in every method: a null user or an empty token reports -1 at once and
        // sends no request.
        if (user == null || TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // Plain http URL built from the user's platform IP and port. The params map is empty here
        // but is still posted as the JSON body.
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/vehiclequeryserver/vehicleDictionaryQuery/queryVehicleColorList";
        HashMap<String, Object> params = new HashMap<>();
        Map<String, String> heards = new HashMap<>();
        // This endpoint takes the token under the plain token header, while several methods below
        // use the iip- prefixed headers instead.
        heards.put("token", user.getToken());
        tool.doPostByJsonType(url, heards, params, new MyHttpCallback<BaseBean<ArrayList<CarInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            // An IOException from the transport is reported as -1 and the exception itself is
            // dropped.
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<CarInfo>> mProvinceInfoBaseBean) {
                // The bean is forwarded as is, and its status code is not checked here, so the
                // caller must inspect it.
                if (mProvinceInfoBaseBean != null) {
                    callback.onSuccessed(mProvinceInfoBaseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // HTTP-level errors are reduced to -1; errorCode is not passed on.
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取车牌颜色
     */
    public void queryCarLicensePlateColors(AKUser user, List<String> keyList, final NetCallback<ArrayList<CarInfo>> callback) {
        if (user == null || TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // Unlike the other lookup methods, this one sends the caller's keyList in the body and
        // parses the raw JSON string itself rather than receiving a typed bean.
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/iip/iip-commonbusiness/dictionary/init";
        Map<String, Object> params = new HashMap<String, Object>();
        // keyList is placed in the body unchanged, with no null or empty check.
        params.put("keyList", keyList);
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", user.getToken());
        // User id and user name headers carry the fixed value admin here, not values taken from
        // user.
        header.put("iip-userId", "admin");
        header.put("iip-userName", "admin");
        tool.doPostByJsonType(url, header, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String jsonString) throws JSONException {
                // A body that is not valid JSON makes this constructor throw JSONException, which
                // leaves onSuccess through its throws clause without this method calling callback.
                JSONObject object = new JSONObject(jsonString);
                // optInt returns 0 when statusCode is missing or not numeric, so a reply without
                // the field takes the success branch.
                int statusCode = object.optInt("statusCode");
                if (statusCode == 0) {
                    JSONObject jsonContent = object.optJSONObject("content");
                    if (jsonContent != null) {
                        ArrayList<CarInfo> carInfos = new ArrayList<>();
                        // Only the array under key 2 inside content is read, and other keys are
                        // ignored. For example, content
                        // {"2":[{"name":"A","code":"1"},{"name":"B","code":"2"}]} yields two
                        // CarInfo objects in array order, with captions A and B and ids 1 and 2.
                        JSONArray jsonArray = jsonContent.optJSONArray("2");
                        // A missing or empty array still reports success, but with an empty list.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.optJSONObject(i);
                                CarInfo carInfo = new CarInfo();
                                // optString returns a default instead of throwing when name or
                                // code is absent, so the entry is still added.
                                carInfo.setCarinquirykitCommonCaption(object1.optString("name"));
                                carInfo.setCarinquirykitCommonId(object1.optString("code"));
                                carInfos.add(carInfo);
                            }
                        }
                        callback.onSuccessed(carInfos);
                    } else {
                        // A zero status without a content object is reported as failure.
                        callback.onFailed(-1);
                    }
                } else {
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
     * 获取机动车类型
     */
    public void queryMotorCarTypes(AKUser user, final NetCallback<BaseBean<ArrayList<CarInfo>>> callback) {
        if (user == null || TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // Same request and callback shape as queryCarColors; only the endpoint path differs.
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/vehiclequeryserver/vehicleDictionaryQuery/queryVehicleClassList";
        HashMap<String, Object> params = new HashMap<>();
        Map<String, String> heards = new HashMap<>();
        heards.put("token", user.getToken());
        tool.doPostByJsonType(url, heards, params, new MyHttpCallback<BaseBean<ArrayList<CarInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<CarInfo>> mProvinceInfoBaseBean) {
                if (mProvinceInfoBaseBean != null) {
                    callback.onSuccessed(mProvinceInfoBaseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取非机动车类型
     */
    public void queryNoMotorCarTypes(AKUser user, final NetCallback<BaseBean<ArrayList<CarInfo>>> callback) {
        if (user == null || TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/iip/iip-confserver/vbsSystemInfo/queryDictionaryByType";
        Map<String, Object> params = new HashMap<String, Object>();
        // Type is fixed at 66. pageSize 1000 with currentPage 1 fetches up to 1000 entries in a
        // single page, and nothing beyond that is requested.
        params.put("type", "66");
        params.put("pageSize", 1000);
        params.put("currentPage", 1);
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", user.getToken());
        header.put("iip-userId", "admin");
        header.put("iip-userName", "admin");
        tool.doPostByJsonType(url, header, params, new MyHttpCallback<BaseBean<ArrayList<CarInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<CarInfo>> mProvinceInfoBaseBean) {
                if (mProvinceInfoBaseBean != null) {
                    callback.onSuccessed(mProvinceInfoBaseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取车辆出入区域
     */
    public void queryCarAccessAreas(AKUser user, final NetCallback<BaseBean<ArrayList<CarInfo>>> callback) {
        if (user == null || TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/accessAreaManage/getRecord";
        Map<String, Object> params = new HashMap<String, Object>();
        // isPage is false here, yet currentPage 1 and pageSize 30 are still sent.
        params.put("currentPage", 1);
        params.put("pageSize", 30);
        params.put("isPage", false);
        Map<String, String> header = new HashMap<>();
        header.put("token", user.getToken());
        tool.doPostByJsonType(url, header, params, new MyHttpCallback<BaseBean<ArrayList<CarInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<CarInfo>> mProvinceInfoBaseBean) {
                if (mProvinceInfoBaseBean != null) {
                    callback.onSuccessed(mProvinceInfoBaseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * Fetches one page of access records. currentPage is passed through unchanged, and the page
     * size comes from CICarInquiryMacro.CI_CAR_PAGE_SIZE. The start and end times are always put
     * in the body, even when null.
     */
    public void queryAccessRecords(AKUser user, int currentPage, String startTime, String endTime, String carName, List<String> listAccessAreaId, String accessMode, String accessingType, String accessName, String accessPhone,
                                   final NetCallback<BaseBean<ArrayList<CarRecordInfo>>> callback) {
        if (user == null || TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/accessManage/getRecord";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPage", currentPage);
        params.put("pageSize", CICarInquiryMacro.CI_CAR_PAGE_SIZE);
        params.put("isPage", true);
        // iTargetTypeId is the same fixed value 2 on every call.
        params.put("iTargetTypeId", 2);
        params.put("dtStartTime", startTime);
        params.put("dtEndTime", endTime);
        // Optional filters are added only when non-empty, and TextUtils.isEmpty treats null and an
        // empty string alike. For example, a carName of null or empty leaves the sCarName key out
        // of the body entirely.
        if (!TextUtils.isEmpty(carName)) {
            params.put("sCarName", carName);
        }
        // The area list is sent only when it holds at least one id, so a null or empty list means
        // no area filter.
        if (listAccessAreaId != null && listAccessAreaId.size() > 0) {
            params.put("sAccessAreaIdList", listAccessAreaId);
        }

        if (!TextUtils.isEmpty(accessMode)) {
            // accessMode and accessingType are sent as strings exactly as given; they are not
            // parsed to numbers here.
            params.put("iAccessModeId", accessMode);
        }

        if (!TextUtils.isEmpty(accessingType)) {
            params.put("iAccessTypeId", accessingType);
        }

        if (!TextUtils.isEmpty(accessName)) {
            params.put("sCarPersonName", accessName);
        }

        if (!TextUtils.isEmpty(accessPhone)) {
            params.put("sCarPhoneNum", accessPhone);
        }

        Map<String, String> header = new HashMap<>();
        header.put("token", user.getToken());
        tool.doPostByJsonType(url, header, params, new MyHttpCallback<BaseBean<ArrayList<CarRecordInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<CarRecordInfo>> mProvinceInfoBaseBean) {
                if (mProvinceInfoBaseBean != null) {
                    callback.onSuccessed(mProvinceInfoBaseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /***************机动车信息*******************/

    public void queryMotorRecords(AKUser user, int currentPage, String startTime, String endTime, String bayoneID, String sPlateno, String plateColor,
                                  String vehicleClass, String vehicleColor, final NetCallback<BaseBean<ArrayList<CarRecordInfo>>> callback) {
        if (user == null || TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // Same guard and paging as queryAccessRecords, but this endpoint uses the iip- headers,
        // and needPage is fixed at 1.
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/iip/iip-commonbusiness/vehiclequeryserver/queryVehiclePassRecordListPage";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPage", currentPage);
        params.put("pageSize", CICarInquiryMacro.CI_CAR_PAGE_SIZE);
        params.put("needPage", 1);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // The body field named token carries the current time in milliseconds, not the user's
        // token, which travels in the iip-token header. As a result, each call sends a different
        // body.
        params.put("token", System.currentTimeMillis());
        // Each filter goes in only when non-empty. For example, an empty sPlateno with plateColor
        // set sends plateColor but no plateNo key.
        if (!TextUtils.isEmpty(bayoneID)) {
            params.put("tollgateID", bayoneID);
        }
        if (!TextUtils.isEmpty(sPlateno)) {
            params.put("plateNo", sPlateno);
        }

        if (!TextUtils.isEmpty(plateColor)) {
            params.put("plateColor", plateColor);
        }

        if (!TextUtils.isEmpty(vehicleClass)) {
            params.put("vehicleClass", vehicleClass);
        }

        if (!TextUtils.isEmpty(vehicleColor)) {
            params.put("vehicleColor", vehicleColor);
        }

        Map<String, String> header = new HashMap<>();
        header.put("iip-token", user.getToken());
        header.put("iip-userId", "admin");
        header.put("iip-userName", "admin");
        tool.doPostByJsonType(url, header, params, new MyHttpCallback<BaseBean<ArrayList<CarRecordInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<CarRecordInfo>> mProvinceInfoBaseBean) {
                if (mProvinceInfoBaseBean != null) {
                    // Unlike the lookup methods, success here also requires the bean's status code
                    // to equal API-COMMON-INF-OK exactly. Any other code, or a null bean, reports
                    // -1.
                    if (mProvinceInfoBaseBean.getStatusCode().equals("API-COMMON-INF-OK")) {
                        callback.onSuccessed(mProvinceInfoBaseBean);
                        return;
                    }
                    callback.onFailed(-1);
                    return;
                }
                callback.onFailed(-1);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * Non-motor counterpart of queryMotorRecords. It uses the same headers, timestamp body field
     * and status check, but offers only tollgate and vehicle class filters and sends no needPage
     * key.
     */
    public void queryNonMotorRecords(AKUser user, int currentPage, String startTime, String endTime, String bayoneID, String vehicleClass,
                                     final NetCallback<BaseBean<ArrayList<CarRecordInfo>>> callback) {
        if (user == null || TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/iip/iip-commonbusiness/vehiclequeryserver/queryNonVehiclePassRecordListPage";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("currentPage", currentPage);
        params.put("pageSize", CICarInquiryMacro.CI_CAR_PAGE_SIZE);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("token", System.currentTimeMillis());
        if (!TextUtils.isEmpty(bayoneID)) {
            params.put("tollgateID", bayoneID);
        }
        if (!TextUtils.isEmpty(vehicleClass)) {
            params.put("vehicleClass", vehicleClass);
        }

        Map<String, String> header = new HashMap<>();
        header.put("iip-token", user.getToken());
        header.put("iip-userId", "admin");
        header.put("iip-userName", "admin");
        tool.doPostByJsonType(url, header, params, new MyHttpCallback<BaseBean<ArrayList<CarRecordInfo>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<CarRecordInfo>> mProvinceInfoBaseBean) {
                if (mProvinceInfoBaseBean != null) {
                    // Same exact status match as queryMotorRecords before the bean is forwarded.
                    if (mProvinceInfoBaseBean.getStatusCode().equals("API-COMMON-INF-OK")) {
                        callback.onSuccessed(mProvinceInfoBaseBean);
                        return;
                    }
                    callback.onFailed(-1);
                    return;
                }
                callback.onFailed(-1);
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * 获取卡口目录树
     */
    public void getRootNodeInfoSuccessWithCurrentPage(AKUser user, String currentPage, boolean isFirs, String id, List<String> checkTypes, List<String> types, final NetCallback<BaseBean<List<ComDevice>>> callback) {
        if (user == null || TextUtil.isEmpty(user.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // Fetches device tree nodes below one parent, using the iip- headers and the plain token
        // header together.
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/device/queryDeviceOrgTree";
        Map<String, Object> params = new HashMap<String, Object>();
        // The body asks for page 1 with pageSize 10000, so one request returns up to 10000 nodes.
        params.put("currentPage", 1);
        int iPageSize = 10000;
        params.put("pageSize", iPageSize);
        // A null id is sent as an empty string rather than being left out of the body.
        if (id == null) {
            params.put("parentId", "");
        } else {
            params.put("parentId", id);
        }
        params.put("deviceName", "");
        // types is sent unchanged as deviceTypeList, without a null check.
        params.put("deviceTypeList", types);
        params.put("isNeedPage", true);

        // Three extension filters share device type 121, operator 1 and key bayonetApplyType, and
        // differ only in their values 0, 1 and 3. All three go out together in one list.
        List<ExtendList> extendList = new ArrayList<>();
        ExtendList extendList1 = new ExtendList();
        extendList1.setDeviceType(121);
        extendList1.setOperators(1);
        extendList1.setSElementKey("bayonetApplyType");
        extendList1.setSElementValue("0");

        ExtendList extendList2 = new ExtendList();
        extendList2.setDeviceType(121);
        extendList2.setOperators(1);
        extendList2.setSElementKey("bayonetApplyType");
        extendList2.setSElementValue("1");

        ExtendList extendList3 = new ExtendList();
        extendList3.setDeviceType(121);
        extendList3.setOperators(1);
        extendList3.setSElementKey("bayonetApplyType");
        extendList3.setSElementValue("3");

        extendList.add(extendList1);
        extendList.add(extendList2);
        extendList.add(extendList3);

        params.put("extendList", extendList);

        List<String> rootCodes = new ArrayList<>();
        // The root code list holds a single fixed entry, BH-0001.
        rootCodes.add("BH-0001");
        params.put("rootCodes", rootCodes);

        // isFirs is sent as includeSelf exactly as given.
        params.put("includeSelf", isFirs);
        Map<String, String> heards = new HashMap<>();
        // Unlike the earlier methods, the user id and user name headers come from user, and the
        // same token is sent under both iip-token and token.
        heards.put("iip-userId", user.getUserId());
        heards.put("iip-userName", user.getUserName());
        heards.put("iip-token", user.getToken());
        heards.put("token", user.getToken());

        tool.doPostByJsonType(url, heards, params, new MyHttpCallback<BaseBean<List<ComDevice>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<ComDevice>> mComDeviceBaseBean) {
                // The device bean is forwarded without a status check, so the caller must inspect
                // it.
                if (mComDeviceBaseBean != null) {
                    callback.onSuccessed(mComDeviceBaseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // HTTP errors again collapse to -1, and errorCode is not forwarded.
                callback.onFailed(-1);
            }
        }, this);
    }
}
