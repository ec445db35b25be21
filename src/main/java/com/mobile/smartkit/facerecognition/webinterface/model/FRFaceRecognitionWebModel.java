/*
 * Builds and sends the face-server HTTP requests for a signed-in user. Each public method checks
 * the user and token and forms the URL from the http prefix, the user's platform IP and port and a
 * path constant. It then sets identity headers, fills a request map from the given bean or
 * arguments, and hands everything to the inherited tool as a file upload or a JSON POST. Results
 * come back through NetCallback: a non-null parsed BaseBean goes to onSuccessed, and transport
 * failures and error responses both become onFailed(-1). One shared instance comes from
 * getInstance, and the methods store nothing on it between calls.
 */
package com.mobile.smartkit.facerecognition.webinterface.model;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncBean;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncCallbackBean;
import com.mobile.smartkit.facerecognition.common.url.FaceRecognitionUrl;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.support.common.util.TextUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FRFaceRecognitionWebModel extends BaseModelContract {


    /**
     * volatile is needed for the double-checked locking in getInstance to hand other threads a
     * fully constructed model.
     */
    private static volatile FRFaceRecognitionWebModel singleton = null;

    private FRFaceRecognitionWebModel() {
    }

    public static FRFaceRecognitionWebModel getInstance() {
        if (singleton == null) {
            synchronized (FRFaceRecognitionWebModel.class) {
                if (singleton == null) {
                    singleton = new FRFaceRecognitionWebModel();
                }
            }
        }
        return singleton;
    }


    /**
     * A null user returns with no callback. An empty token calls onFailed(-1) without sending
     * anything, so the manager still hides its dialog.
     */
    public void uploadImage(AKUser userInfo, String path, final NetCallback<BaseBean<String>> callback) {
        if (userInfo == null)
            return;

        if (TextUtil.isEmpty(userInfo.getToken())) {
            callback.onFailed(-1);
            return;
        }

        String url = FaceRecognitionUrl.WEB_SERVICE_BASE + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + FaceRecognitionUrl.UPLOADIMAGE;
        // Left empty: the upload carries only the file at path plus the headers.
        HashMap<String, Object> requestParams = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // Token, user id and user name travel as headers on every request of this model, so the
        // server can tie each call to the signed-in user.
        headers.put("iip-token", userInfo.getToken());
        headers.put("iip-userId", userInfo.getUserId());
        try {
            // The name is URL-encoded as UTF-8 because OkHttp accepts only printable ASCII in
            // header values, and a non-ASCII name would fail there. UTF-8 is always supported, so
            // the catch is not reached in practice.
            headers.put("iip-userName", URLEncoder.encode(userInfo.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        tool.uploadFile(path, url, headers, requestParams, new MyHttpCallback<BaseBean<String>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped, so callers cannot tell a network failure from a
                // server error; both arrive as -1.
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<String> baseBean) {
                // A null parsed body triggers neither onSuccessed nor onFailed, so the caller's
                // callback is never invoked for that response.
                if (baseBean != null)
                    callback.onSuccessed(baseBean);
            }

            @Override
            public void onError(Response response, int errorNo) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        }, FRFaceRecognitionWebModel.this);
    }


    /**
     * Same guards and callback mapping as uploadImage. The bean must be non-null, because its
     * getters are called without a check.
     */
    public void searchLibSync(AKUser userInfo, SearchLibSyncBean bean, final NetCallback<BaseBean<List<SearchLibSyncCallbackBean>>> callback) {
        if (userInfo == null)
            return;

        if (TextUtil.isEmpty(userInfo.getToken())) {
            callback.onFailed(-1);
            return;
        }

        String url = FaceRecognitionUrl.WEB_SERVICE_BASE + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + FaceRecognitionUrl.SEARCHLIBSYNC;
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", userInfo.getToken());
        headers.put("iip-userId", userInfo.getUserId());
        requestParams.put("imageList", bean.getImageList());
        requestParams.put("libIds", bean.getLibIds());
        requestParams.put("limitNum", bean.getLimitNum());
        // Sent as the fixed string "0" whatever the bean holds; the bean has no say over this
        // flag.
        requestParams.put("enableAlarm", "0");
        requestParams.put("score", bean.getScore());
        requestParams.put("deviceId", bean.getDeviceId());

        try {
            headers.put("iip-userName", URLEncoder.encode(userInfo.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        tool.doPostByJsonType(url, headers, requestParams, new MyHttpCallback<BaseBean<List<SearchLibSyncCallbackBean>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<SearchLibSyncCallbackBean>> objectBaseBean) {
                if (objectBaseBean != null)
                    callback.onSuccessed(objectBaseBean);
            }

            @Override
            public void onError(Response response, int errorNo) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        }, FRFaceRecognitionWebModel.this);
    }


    /**
     * Point search: asks for matches of the given images at the listed tollgates inside the
     * begin/end time window, capped by limitNum and filtered by score. The bean values go into the
     * JSON body unconverted.
     */
    public void searchPointSync(AKUser userInfo, SearchPointSyncBean bean, final NetCallback<BaseBean<List<SearchPointSyncCallbackBean>>> callback) {
        if (userInfo == null)
            return;

        if (TextUtil.isEmpty(userInfo.getToken())) {
            callback.onFailed(-1);
            return;
        }

        // Built exactly like the other URLs, differing only in the SEARCHPOINTSYNC path.
        String url = FaceRecognitionUrl.WEB_SERVICE_BASE + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + FaceRecognitionUrl.SEARCHPOINTSYNC;
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", userInfo.getToken());
        headers.put("iip-userId", userInfo.getUserId());
        requestParams.put("beginTime", bean.getBeginTime());
        requestParams.put("endTime", bean.getEndTime());
        requestParams.put("imageList", bean.getImageList());
        requestParams.put("tollgateIds", bean.getTollgateIds());
        requestParams.put("limitNum", bean.getLimitNum());
        requestParams.put("score", bean.getScore());

        try {
            headers.put("iip-userName", URLEncoder.encode(userInfo.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Posted as JSON. On success the parsed list of point results reaches the manager, which
        // forwards it to the view.
        tool.doPostByJsonType(url, headers, requestParams, new MyHttpCallback<BaseBean<List<SearchPointSyncCallbackBean>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<SearchPointSyncCallbackBean>> objectBaseBean) {
                if (objectBaseBean != null)
                    callback.onSuccessed(objectBaseBean);
            }

            @Override
            public void onError(Response response, int errorNo) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        }, FRFaceRecognitionWebModel.this);
    }


    /**
     * Asks the platform for the users holding the query right on the given resource.
     */
    public void checkAuthority(AKUser userInfo,String resName, final NetCallback<BaseBean<List<Object>>> callback){
        if (userInfo == null)
            return;

        // Unlike the upload and search methods, an empty token returns silently without onFailed,
        // so callers get no callback.
        if (TextUtil.isEmpty(userInfo.getToken()))
            return;

        String url = FaceRecognitionUrl.WEB_SERVICE_BASE + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + FaceRecognitionUrl.CHECKAUTHORITY;
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // The token is sent under both "token" and "iip-token"; the two header names are
        // independent map keys, and both are set.
        headers.put("token",userInfo.getToken());
        headers.put("iip-token", userInfo.getToken());
        headers.put("iip-userId", userInfo.getUserId());
        // The body carries the raw user name, while the header below carries the URL-encoded form.
        requestParams.put("userName", userInfo.getUserName());
        requestParams.put("resName",resName);
        requestParams.put("roleName","");
        requestParams.put("authName","查询");
        requestParams.put("sSysFlg","PG");
        // Asks for page 1 with page size 10, so only the first page of the user list is requested.
        requestParams.put("currentPage",1);
        requestParams.put("pageSize",10);

        try {
            headers.put("iip-userName", URLEncoder.encode(userInfo.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doPostByJsonType(url, headers, requestParams, new MyHttpCallback<BaseBean<List<Object>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<Object>> objectBaseBean) {
                if (objectBaseBean != null)
                    callback.onSuccessed(objectBaseBean);
            }

            @Override
            public void onError(Response response, int errorNo) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        }, FRFaceRecognitionWebModel.this);


    }

    /**
     * Looks up a device id for productId, which is sent in the body under the key "id". A null
     * user or an empty token returns silently with no callback; otherwise the result arrives as a
     * BaseBean<String>.
     */
    public void getDeviceId(AKUser userInfo,String productId,final NetCallback<BaseBean<String>> callback){
        if (userInfo == null)
            return;

        if (TextUtil.isEmpty(userInfo.getToken()))
            return;

        String url = FaceRecognitionUrl.WEB_SERVICE_BASE + userInfo.getPlatformIP() + ":" + userInfo.getPlatformPort() + FaceRecognitionUrl.GETDEVICEID;
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("token",userInfo.getToken());
        headers.put("iip-token", userInfo.getToken());
        headers.put("iip-userId", userInfo.getUserId());
        requestParams.put("id", productId);

        try {
            headers.put("iip-userName", URLEncoder.encode(userInfo.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Same mapping as the other JSON POSTs: a non-null parsed body goes to onSuccessed, and
        // any failure or error response becomes onFailed(-1).
        tool.doPostByJsonType(url, headers, requestParams, new MyHttpCallback<BaseBean<String>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<String> stringBaseBean) {
                if (stringBaseBean != null)
                    callback.onSuccessed(stringBaseBean);
            }

            @Override
            public void onError(Response response, int errorNo) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        }, FRFaceRecognitionWebModel.this);
    }


}
