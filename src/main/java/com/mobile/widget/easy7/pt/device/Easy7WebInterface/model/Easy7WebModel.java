/*
 * Builds and sends the app's requests to the platform's /pangu/appmanage endpoints and relays each
 * reply to a caller-supplied NetCallback. Each request method builds its URL from the user's
 * platform IP and port, puts the user's token in a "token" header map, and fills a parameter map.
 * It then passes the URL and both maps to the tool field from BaseModelContract together with an
 * anonymous MyHttpCallback. That callback turns an IOException or an error response into onFailed
 * and a decoded body into onSuccessed, and some methods first reject a null or empty body. Most
 * methods check their inputs first and return without calling the callback when a check fails. One
 * shared instance comes from getInstance, and the class declares no fields besides that instance.
 */
package com.mobile.widget.easy7.pt.device.Easy7WebInterface.model;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.po.Easy7MiddleWareInfo;
import com.mobile.support.common.util.TextUtil;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7DeviceTotal;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7DeviceVideoPlayInfo;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.Easy7SubNode;
import com.mobile.widget.easy7.pt.device.Easy7WebInterface.bean.RecTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every request method is asynchronous: it returns once the request is handed to the tool, and the
 * result arrives later through the NetCallback.
 */
public class Easy7WebModel extends BaseModelContract {
    /**
     * volatile so that a thread which reads a non-null value in the unlocked first check also sees
     * the fully constructed object.
     */
    private static volatile Easy7WebModel singleton = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private Easy7WebModel(){};

    public static Easy7WebModel getInstance(){

        // Double-checked locking: once the instance exists, the outer check skips the lock. The
        // inner check, made under the class lock, stops two threads that both saw null from each
        // creating an instance.
        if (singleton == null){
            synchronized (Easy7WebModel.class){
                if (singleton == null){
                    singleton = new Easy7WebModel();
                }
            }
        }

        return singleton;
    }

    /**
     * 查询根节点
     * @param aKUser
     * @param currentPage
     * @param pageSize
     * @param isRoot
     * @param parentId
     * @param rootIds
     * @param deviceTypeList
     */
    public void getRootNodeInfoSuccessWithCurrentPage(final AKUser aKUser, final int currentPage, final int pageSize, final boolean isRoot, final String parentId, final List<String>rootIds, final List<String> deviceTypeList, final NetCallback<BaseBean<List<Easy7Device>>> callback){

        // Returning here calls no callback at all, so when the user is null or has an empty token,
        // a caller waiting on onSuccessed or onFailed gets neither.
        if (aKUser == null)return;
        if (TextUtil.isEmpty(aKUser.getToken()))return;

        String url = "http://" + aKUser.getPlatformIP() + ":" + aKUser.getPlatformPort() + "/pangu/appmanage/queryTreeInfo";
        Map<String,Object> data = new HashMap<>();
        data.put("currentPage", currentPage);
        data.put("pageSize", pageSize);
        data.put("isRoot", isRoot);
        data.put("parentId", parentId);
        data.put("rootIds", rootIds);
        data.put("deviceTypeList",deviceTypeList);
        // treeType and needPage are fixed for every call; only the caller's paging, root, parent
        // and type arguments vary.
        data.put("treeType", "ORG_DEVICE");
        data.put("needPage", false);

        Map<String,String> heads = new HashMap<>();


        heads.put("token", aKUser.getToken());
        tool.doPostByJsonType(url, heads, data, new MyHttpCallback<BaseBean<List<Easy7Device>>>() {

            // Both an IOException and an error response become onFailed(-1); neither the exception
            // nor the response is passed on to the caller.
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);

            }

            @Override
            public void onSuccess(Response response, BaseBean<List<Easy7Device>> easy7Device) {
                // A null decoded body is reported as -1, the same code used for transport and
                // error responses, so the caller cannot tell these cases apart.
                if (easy7Device == null) {
                    callback.onFailed(-1);
                    return;
                }
                callback.onSuccessed(easy7Device);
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
     * Sends the same queryTreeInfo request with the same body as
     * getRootNodeInfoSuccessWithCurrentPage; the two methods differ only in how a null body is
     * handled.
     */
    public void getRootNodeInfoTimer(final AKUser aKUser, final int currentPage, final int pageSize, final boolean isRoot, final String parentId, final List<String>rootIds, final List<String> deviceTypeList,final NetCallback<BaseBean<List<Easy7Device>>> callback) {

        if (aKUser == null)return;
        if (TextUtil.isEmpty(aKUser.getToken()))return;

        String url = "http://" + aKUser.getPlatformIP() + ":" + aKUser.getPlatformPort() + "/pangu/appmanage/queryTreeInfo";
        Map<String,Object> data = new HashMap<>();
        data.put("currentPage", currentPage);
        data.put("pageSize", pageSize);
        data.put("isRoot", isRoot);
        data.put("parentId", parentId);
        data.put("rootIds", rootIds);
        data.put("deviceTypeList", deviceTypeList);
        data.put("treeType", "ORG_DEVICE");
        data.put("needPage", false);

        Map<String,String> heads = new HashMap<>();


        heads.put("token", aKUser.getToken());
        tool.doPostByJsonType(url, heads, data, new MyHttpCallback<BaseBean<List<Easy7Device>>>() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<Easy7Device>> easy7Device) {
                // Unlike getRootNodeInfoSuccessWithCurrentPage, a null body ends here without any
                // callback, so for this request the caller hears nothing in that case.
                if (easy7Device == null) return;
                callback.onSuccessed(easy7Device);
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
     * 通过设备唯一标识查询配备状态信息
     * @param user
     * @param devSidArray
     * @param callback
     */
    public void getDeviceStatusWithDevSidList(final AKUser user, final List<Easy7Device> devSidArray, final NetCallback<BaseBean<List<Easy7DeviceTotal>>> callback){
        // Each guard returns without a callback; an empty list in particular sends no request and
        // gets no reply.
        if (user == null)return;
        if (devSidArray == null)return;
        if (devSidArray.size() == 0)return;

        List<String> devSidList = new ArrayList<>();

        // Only each device's id is collected, in list order. For devices with ids a, b and c the
        // body becomes devSidList [a, b, c]. Every element must be non-null, since getId is called
        // on it directly.
        for (int devSidIndex = 0; devSidIndex < devSidArray.size(); devSidIndex++) {
            devSidList.add(devSidArray.get(devSidIndex).getId());
        }

        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/appmanage/queryDeviceOrgTreeTotal";
        Map<String,Object> data = new HashMap<>();
        data.put("devSidList", devSidList);

        Map<String, String> heads = new HashMap<>();
        heads.put("token", user.getToken());

        tool.doPostByJsonType(url, heads, data, new MyHttpCallback<BaseBean<List<Easy7DeviceTotal>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<Easy7DeviceTotal>> easy7DeviceTotalList) {
                // A reply with null or empty content counts as failure, so onSuccessed here always
                // receives at least one Easy7DeviceTotal.
                if (easy7DeviceTotalList == null || easy7DeviceTotalList.getContent() == null || easy7DeviceTotalList.getContent().size() <= 0) {
                    callback.onFailed(-1);
                    return;
                }
                callback.onSuccessed(easy7DeviceTotalList);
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
     * 更据设备ID查询子设备或者子服务
     * @param aKUser
     * @param sOrgId
     * @param iDeviceTypes
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    public void getDeviceInfoBySorgId(final AKUser aKUser, final String sOrgId,final List<String> iDeviceTypes,final int pageNum,final int pageSize,final NetCallback<BaseBean<List<Easy7SubNode>>> callback){

        // Returns with no callback when the user is null or sOrgId is empty.
        if (aKUser == null)return;
        if (TextUtil.isEmpty(sOrgId))return;

        Map<String,String> heads = new HashMap<>();
        heads.put("token", aKUser.getToken());

        Map<String,Object> data = new HashMap<>();
        data.put("pageNum", pageNum);
        data.put("sOrgId", sOrgId);
        data.put("iDeviceTypes", iDeviceTypes);
        data.put("pageSize", pageSize);
        // isPage and isDetailInfo are fixed to true for every call; only the page number, page
        // size, org id and device types vary.
        data.put("isPage", true);
        data.put("isDetailInfo", true);

        String url = "http://" + aKUser.getPlatformIP() + ":" + aKUser.getPlatformPort() + "/pangu/appmanage/queryDeviceInfo";
        tool.doPostByJsonType(url, heads, data, new MyHttpCallback<BaseBean<List<Easy7SubNode>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<Easy7SubNode>> easy7SubNodes) {

                // The body is forwarded without a null check, so the callback may receive null and
                // must handle it.
                callback.onSuccessed(easy7SubNodes);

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
     * 根据设备id查询设备的播放地址
     * @param aKUser
     * @param sId
     * @param callback
     */
    public void getDeviceVideoPlayBySid(final AKUser aKUser, final String sId, final NetCallback<BaseBean<Easy7DeviceVideoPlayInfo>> callback){
        // Returns with no callback when the user is null or sId is empty.
        if (aKUser == null)return;
        if (TextUtil.isEmpty(sId))return;
        String url = "http://" + aKUser.getPlatformIP() + ":" + aKUser.getPlatformPort() + "/pangu/appmanage/queryDeviceInfoForVideoPlay";
        Map<String,String> heads = new HashMap<>();
        heads.put("token",aKUser.getToken());
        // The parameters are a String map because this request goes through doGetByJsonType rather
        // than the doPostByJsonType helper used by the other queries.
        Map<String,String> data = new HashMap<>();
        data.put("sId", sId);
        tool.doGetByJsonType(url, heads, data, new MyHttpCallback<BaseBean<Easy7DeviceVideoPlayInfo>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<Easy7DeviceVideoPlayInfo> easy7DeviceVideoPlayInfoBaseBean) {
                // Forwarded without a null check, so the callback may receive a null body.
                callback.onSuccessed(easy7DeviceVideoPlayInfoBaseBean);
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
     * 根据名称查询设备树节点
     * @param aKUser
     * @param sAuth
     * @param curPage
     * @param pageSize
     * @param deviceTypeList
     * @param callback
     */
    public void searchDeviceBySearchName(final AKUser aKUser, final String sAuth, final int curPage, final int pageSize, final List<String> deviceTypeList, final NetCallback<BaseBean<List<Easy7Device>>> callback){
        // aKUser is dereferenced without a check, so callers must pass a non-null user.
        String url = "http://" + aKUser.getPlatformIP() + ":" + aKUser.getPlatformPort() + "/pangu/appmanage/queryDeviceOrgTreeByName";
        Map<String,String> heads = new HashMap<>();
        heads.put("token",aKUser.getToken());
        Map<String,Object> data = new HashMap<>();
        // The search text is sent under the caption key, and treeType is fixed as in the tree
        // queries.
        data.put("caption", sAuth);
        data.put("currentPage", curPage);
        data.put("pageSize", pageSize);
        data.put("deviceTypeList", deviceTypeList);
        data.put("treeType", "ORG_DEVICE");
        tool.doPostByJsonType(url, heads, data, new MyHttpCallback<BaseBean<List<Easy7Device>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<Easy7Device>> easy7Devices) {
                if (easy7Devices == null) {
                    // -2 marks a null body, distinct from the -1 used for transport failures and
                    // error responses, so callers of this search can tell the two cases apart.
                    callback.onFailed(-2);
                    return;
                }

                callback.onSuccessed(easy7Devices);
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
     * 查询云录像时间模版
     * @param aKUser
     * @param cameraId
     * @param startTime
     * @param endTime
     * @param callback
     */
    public void queryRecordTemplate(final AKUser aKUser, final String cameraId, final String startTime, final String endTime, final NetCallback<BaseBean<List<RecTemplate>>> callback){
        // No inputs are checked here, so aKUser must be non-null; cameraId and both time strings
        // are sent exactly as given.
        String url = "http://" + aKUser.getPlatformIP() + ":" + aKUser.getPlatformPort() + "/pangu/appmanage/getRecTemplate";
        Map<String, String> heads = new HashMap<>();
        heads.put("token", aKUser.getToken());
        Map<String,Object> data = new HashMap<>();
        data.put("cameraId", cameraId);
        data.put("startTime", startTime);
        data.put("endTime", endTime);
        tool.doPostByJsonType(url, heads, data, new MyHttpCallback<BaseBean<List<RecTemplate>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<RecTemplate>> recTemplates) {
                // A null body is reported as -1, like the transport and error cases.
                if (recTemplates == null) {
                    callback.onFailed(-1);
                    return;
                }
                callback.onSuccessed(recTemplates);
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
     * 上传图片或者视频
     * @param aKUser
     * @param uploadPath
     * @param deviceId
     * @param fileType
     * @param remark
     * @param startTime
     * @param mediaType
     * @param callback
     */
    public void updatePicAndVideo(final AKUser aKUser, final String uploadPath, final String deviceId, final int fileType, final String remark, final String startTime, final int mediaType, final NetCallback<BaseBean> callback){
        // aKUser must be non-null, as nothing is checked before it is used.
        String url = "http://" + aKUser.getPlatformIP() + ":" + aKUser.getPlatformPort() + "/pangu/appmanage/uploadResourceFile";
        Map<String,String> heads = new HashMap<>();
        Map<String,Object> data = new HashMap<>();
        heads.put("token", aKUser.getToken());
        data.put("productId", deviceId);
        data.put("fileType", fileType);
        data.put("remark", remark);
        data.put("num", 0);
        data.put("size", mediaType);
        data.put("startTime", startTime);


        // Uses uploadFile with the local uploadPath instead of a JSON helper, passing the same
        // header and parameter maps.
        tool.uploadFile(uploadPath, url, heads, data, new MyHttpCallback<BaseBean>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean baseBean) {
                // A null body is reported as -1; any non-null BaseBean counts as success, whatever
                // it contains.
                if (baseBean == null) {
                    callback.onFailed(-1);
                    return;
                }
                callback.onSuccessed(baseBean);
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
     * 通过手机序列号查询中间件信息
     * @param akUser
     * @param deviceId
     */
    public void getCmsInfoByDeviceId(final AKUser akUser, final String deviceId, final NetCallback<BaseBean<Easy7MiddleWareInfo>> netCallback){
        // Every value the request depends on is checked first, and any failure returns with no
        // callback. A port of 0 passes this check; only negative ports are rejected.
        if (akUser == null || TextUtil.isEmpty(akUser.getUserId()) || TextUtil.isEmpty(akUser.getToken()) || TextUtil.isEmpty(deviceId) || TextUtil.isEmpty(akUser.getPlatformIP()) || akUser.getPlatformPort() < 0) {
            return;
        }

        String url = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() + "/pangu/appmanage/queryMiddleWareInfoByPhoneSerialNumber";
        Map<String, Object> data = new HashMap<>();
        // A header value cannot carry a line break, so newline characters are removed from the
        // token before it is used; for example, "ab\ncd" is sent as "abcd".
        String token = akUser.getToken().replace("\n","");
        data.put("phoneSerialNumber", deviceId);
        Map<String, String> heads = new HashMap<>();
        heads.put("token", token);
        tool.doPostByJsonType(url, heads, data,new MyHttpCallback<BaseBean<Easy7MiddleWareInfo> >() {

            @Override
            public void onFailure(Call call, IOException e) {
                // netCallback may be null here, unlike in the other methods, so each branch checks
                // it before calling it; with a null callback the request is still sent and its
                // result is dropped.
                if (netCallback != null) {
                    netCallback.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, BaseBean<Easy7MiddleWareInfo> easy7MiddleWareInfoBaseBean) {
                if (netCallback == null) {
                    return;
                }
                // A body whose status code is null counts as failure, so onSuccessed only receives
                // a reply that carries a status code.
                if (easy7MiddleWareInfoBaseBean != null && easy7MiddleWareInfoBaseBean.getStatusCode() != null){

                    netCallback.onSuccessed(easy7MiddleWareInfoBaseBean);
                } else {
                    netCallback.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (netCallback != null) {
                    // Only this method forwards the code given to onError instead of -1, so its
                    // caller can distinguish error responses from transport failures.
                    netCallback.onFailed(code);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);
    }
}
