/*
 * Builds the collection-record search, sends it as a JSON POST to the user's platform and reports
 * back through a NetCallback. The URL is put together from the user's IP and port. The headers
 * carry the token, the user id and the URL-encoded user name, and the body carries paging, an
 * optional name and a timestamp. Every failure reaches the caller as onFailed(-1), whether it
 * comes from local validation, transport, an error response or an empty body.
 */
package com.mobile.smartkit.collectionrecord.webinterface.model;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordBean;
import com.mobile.smartkit.collectionrecord.common.bean.SearchCollRecordCallbackBean;
import com.mobile.smartkit.collectionrecord.common.url.CRCollectionRecordUrl;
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

/**
 * @ClassName: CRCollectionRecordWebModel
 */
public class CRCollectionRecordWebModel extends BaseModelContract {

    private volatile static CRCollectionRecordWebModel singleton = null;

    private CRCollectionRecordWebModel (){}

    public static CRCollectionRecordWebModel getInstance() {
        if (singleton == null) {
            synchronized (CRCollectionRecordWebModel.class) {
                if (singleton == null) {
                    singleton = new CRCollectionRecordWebModel();
                }
            }
        }
        return singleton;
    }

    public void searchCollRecord(AKUser akUser, SearchCollRecordBean searchCollRecordBean, final NetCallback<BaseBean<List<SearchCollRecordCallbackBean>>> callback) {
        // A missing user or token fails at once, on the caller's thread, before any request is
        // made.
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String path = CRCollectionRecordUrl.WEB_SERVICE_BASE + akUser.getPlatformIP() + ":" +
                akUser.getPlatformPort() + CRCollectionRecordUrl.SEARCHCOLLRECORD;
        Map<String, Object> parameters = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", akUser.getToken());
        headers.put("iip-userId", akUser.getUserId());
        // searchCollRecordBean must not be null here; the manager checks it before calling. When
        // the name filter is empty it is left out rather than sent blank.
        if (!TextUtil.isEmpty(searchCollRecordBean.getName())) {
            parameters.put("name", searchCollRecordBean.getName());
        }
        parameters.put("pageNum",searchCollRecordBean.getPageNum());
        parameters.put("pageSize",searchCollRecordBean.getPageSize());
        // Current time in milliseconds, so each request body differs even for the same page.
        parameters.put("selectToken",System.currentTimeMillis());

        try {
            // Every Java platform must support UTF-8, so the catch is not expected to run; if it
            // did, the request would go out without the user-name header.
            headers.put("iip-userName", URLEncoder.encode(akUser.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doPostByJsonType(path, headers, parameters, new MyHttpCallback<BaseBean<List<SearchCollRecordCallbackBean>>>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call,IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<SearchCollRecordCallbackBean>> baseBean) {
                if (baseBean != null) {
                    callback.onSuccessed(baseBean);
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

}
