/*
 * Builds and sends the person-collection HTTP requests for a logged-in user through the HTTP
 * helper inherited from BaseModelContract. Every method follows the same order. First it fails the
 * callback with -1 if the user or token is missing. Then it builds an http URL from the user's
 * platform IP and port plus a fixed service path, and puts the token, user id and URL-encoded user
 * name into headers. Finally it fills a parameter map and sends the request. Transport failures
 * and error responses all collapse to -1, so callers cannot tell them apart. Only uploadImage also
 * treats a status code other than "0" as failure.
 */
package com.mobile.smartkit.personcollection.webinterface.model;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.personcollection.common.bean.GetDictionaryCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.SaveCollRecordBean;
import com.mobile.smartkit.personcollection.common.bean.SaveCollRecordCallbackBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.support.common.util.DateformatUtil;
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

public class PCFaceCollectionWebModel extends BaseModelContract {
    /**
     * Volatile for the double-checked lock in getInstance, the same pattern the manager uses.
     */
    private static volatile PCFaceCollectionWebModel singleton;

    private PCFaceCollectionWebModel() {
    }

    public static PCFaceCollectionWebModel getInstance() {
        if (singleton == null) {
            synchronized (PCFaceCollectionWebModel.class) {
                if (singleton == null) {
                    singleton = new PCFaceCollectionWebModel();
                }
            }
        }
        return singleton;
    }

    /**
     * Sends the file at fileAbsolutePath as a file upload rather than JSON. The parameter map
     * stays empty, so the file and the headers carry the whole request.
     */
    public void uploadImage(AKUser akUser, String fileAbsolutePath, final NetCallback<BaseBean<String>> callback){
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        // A null user or an empty token fails before any URL is built, so no request is sent
        // without a token.
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        // The scheme is fixed to plain http. The URL is the platform IP, a colon, the port as
        // getPlatformPort returns it, then the service path.
        StringBuilder url = new StringBuilder("http://");
        url.append(akUser.getPlatformIP());
        url.append(":");
        url.append(akUser.getPlatformPort());
        url.append("/pangu/iip/iip-faceserver/file/uploadImage");

        HashMap<String, Object> param = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", akUser.getToken());
        header.put("iip-userId", akUser.getUserId());
        //字符型参数必须先URLEncoder.encode，再放入队列
        try {
            // URLEncoder turns a space into '+' and each non-ASCII byte into %XX, so a user name
            // "a b" is sent as "a+b". Every Java platform must support UTF-8, so the catch is not
            // expected to run; if it did, the header would simply be left out.
            header.put("iip-userName", URLEncoder.encode(akUser.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.uploadFile(fileAbsolutePath, url.toString(), header, param, new MyHttpCallback<BaseBean<String>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<String> otherBaseBean) {
                // Only a parsed body whose status code is "0" counts as success. A null body or
                // any other code is reported as -1.
                if (otherBaseBean != null && "0".equals(otherBaseBean.getStatusCode())) {
                    callback.onSuccessed(otherBaseBean);
                }else {
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        },this);
    }

    /**
     * Posts a JSON search request. The six keys are copied from searchLibSyncBean by name, so
     * renaming a key here changes what the server receives.
     */
    public void searchLibSync(AKUser akUser, SearchLibSyncBean searchLibSyncBean, final NetCallback<BaseBean<SearchLibSyncCallbackBean>> callback){
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        StringBuilder url = new StringBuilder("http://");
        url.append(akUser.getPlatformIP());
        url.append(":");
        url.append(akUser.getPlatformPort());
        url.append("/pangu/iip/iip-faceserver/app/pictureSearch/searchLibGetTop");

        Map<String, Object> param = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", akUser.getToken());
        header.put("iip-userId", akUser.getUserId());
        // imageList and libIds go into the map as the bean returns them, so their JSON shape
        // follows the getters' types.
        param.put("imageList",searchLibSyncBean.getImageList());
        param.put("libIds",searchLibSyncBean.getLibIds());
        param.put("limitNum",searchLibSyncBean.getLimitNum());
        param.put("enableAlarm",searchLibSyncBean.getEnableAlarm());
        param.put("score",searchLibSyncBean.getScore());
        param.put("deviceId",searchLibSyncBean.getDeviceId());
        //字符型参数必须先URLEncoder.encode，再放入队列
        try {
            header.put("iip-userName", URLEncoder.encode(akUser.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        tool.doPostByJsonType(url.toString(), header, param, new MyHttpCallback<BaseBean<SearchLibSyncCallbackBean>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<SearchLibSyncCallbackBean> otherBaseBean) {
                // Any non-null response is passed on whatever its status code; the manager then
                // hands only its content to the view.
                if (otherBaseBean != null) {
                    callback.onSuccessed(otherBaseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        },this);
    }

    /**
     * Posts a collection record as JSON. Every field except collTime comes from
     * saveCollRecordBean.
     */
    public void saveCollRecord(AKUser akUser, SaveCollRecordBean saveCollRecordBean, final NetCallback<BaseBean<SaveCollRecordCallbackBean>> callback){
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        StringBuilder url = new StringBuilder("http://");
        url.append(akUser.getPlatformIP());
        url.append(":");
        url.append(akUser.getPlatformPort());
        url.append("/pangu/iip/iip-faceserver/app/phoneColl/savaCollRecord");

        Map<String, Object> param = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", akUser.getToken());
        header.put("iip-userId", akUser.getUserId());
        //字符型参数必须先URLEncoder.encode，再放入队列
        try {
            header.put("iip-userName", URLEncoder.encode(akUser.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        param.put("name",saveCollRecordBean.getName());
        param.put("gender",saveCollRecordBean.getGender());
        param.put("birthday",saveCollRecordBean.getBirthday());
        param.put("idCard",saveCollRecordBean.getIdCard());
        param.put("nation",saveCollRecordBean.getNation());
        param.put("nativePlace",saveCollRecordBean.getNativePlace());
        param.put("phoneNumber",saveCollRecordBean.getPhoneNumber());
        param.put("address",saveCollRecordBean.getAddress());
        param.put("checkType",saveCollRecordBean.getCheckType());
        param.put("collPoint",saveCollRecordBean.getCollPoint());
        // Collection time is stamped from the device clock when the request is built, as
        // year-month-day followed by 24-hour time with seconds. It is not taken from the bean.
        param.put("collTime", DateformatUtil.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"));
        param.put("targetImage",saveCollRecordBean.getTargetImage());
        param.put("idPhoto",saveCollRecordBean.getIdPhoto());
        param.put("deviceId",saveCollRecordBean.getDeviceId());
        param.put("faceId",saveCollRecordBean.getFaceId());
        param.put("alarmId",saveCollRecordBean.getAlarmId());
        param.put("relationIds",saveCollRecordBean.getRelationIds());
        param.put("archiveIds",saveCollRecordBean.getArchiveIds());

        tool.doPostByJsonType(url.toString(), header, param, new MyHttpCallback<BaseBean<SaveCollRecordCallbackBean>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<SaveCollRecordCallbackBean> otherBaseBean) {
                // Status codes are not checked here; PCFaceCollectionWebManager.saveCollRecord
                // treats only "0" as success.
                if (otherBaseBean != null) {
                    callback.onSuccessed(otherBaseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        },this);
    }

    /**
     * Fetches one dictionary type with a GET. The type is appended unencoded as the last path
     * segment, so type "85" gives a path ending in /dictionary/type/85, and the parameter map
     * stays empty.
     */
    public void getDictionary(AKUser akUser, String type, final NetCallback<List<GetDictionaryCallbackBean>> callback){
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }

        StringBuilder url = new StringBuilder("http://");
        url.append(akUser.getPlatformIP());
        url.append(":");
        url.append(akUser.getPlatformPort());
        url.append("/pangu/iip/iip-commonbusiness/dictionary/type/");
        url.append(type);

        HashMap<String, String> param = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", akUser.getToken());
        header.put("iip-userId", akUser.getUserId());
        //字符型参数必须先URLEncoder.encode，再放入队列
        try {
            header.put("iip-userName", URLEncoder.encode(akUser.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The response is parsed as a bare list, not a BaseBean, so there is no status code to
        // check. Any non-null list is passed on, including an empty one.
        tool.doGetByJsonType(url.toString(), header, param, new MyHttpCallback<List<GetDictionaryCallbackBean>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, List<GetDictionaryCallbackBean> otherList ) {
                if (otherList != null) {
                    callback.onSuccessed(otherList);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        },this);
    }

    /**
     * Posts the single imageUrl parameter as JSON and returns the raw BaseBean, whose content type
     * is left unspecified.
     */
    public void getPicFeature(AKUser akUser, String imageUrl, final NetCallback<BaseBean> callback){
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        StringBuilder url = new StringBuilder("http://");
        url.append(akUser.getPlatformIP());
        url.append(":");
        url.append(akUser.getPlatformPort());
        url.append("/pangu/iip/iip-faceserver/app/pictureSearch/getPicFeature");

        Map<String, Object> param = new HashMap<>();
        Map<String, String> header = new HashMap<>();
        header.put("iip-token", akUser.getToken());
        header.put("iip-userId", akUser.getUserId());
        //字符型参数必须先URLEncoder.encode，再放入队列
        try {
            header.put("iip-userName", URLEncoder.encode(akUser.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        param.put("imageUrl",imageUrl);
        tool.doPostByJsonType(url.toString(), header, param, new MyHttpCallback<BaseBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean baseBean) {
                // Any non-null bean goes to the caller unchecked; the manager passes it whole to
                // the view's validateImageSuccess.
                if (baseBean != null) {
                    callback.onSuccessed(baseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        },this);
    }
}
