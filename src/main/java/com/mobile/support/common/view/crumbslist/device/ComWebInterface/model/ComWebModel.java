/*
 * Sends the device-tree query as a JSON POST and hands the parsed BaseBean back through a
 * NetCallback. One lazily created instance is shared. The HTTP work goes through the tool
 * inherited from BaseModelContract, and its four MyHttpCallback hooks are reduced to two outcomes:
 * success with a non-null bean, or failure with code -1.
 */
package com.mobile.support.common.view.crumbslist.device.ComWebInterface.model;

import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ComWebModel extends BaseModelContract {

    private static volatile ComWebModel singleton = null;

    private ComWebModel() {

    }

    public static ComWebModel getInstance() {
        if (singleton == null) {
            synchronized (ComWebModel.class) {
                if (singleton == null) {
                    singleton = new ComWebModel();
                }
            }
        }
        return singleton;
    }

    public void getRootNodeInfoSuccessWithCurrentPage(String token, String ip, int port,
                                                      int currentPage, int pageSize, boolean isRoot,
                                                      String parentId, List<String> rootIds,
                                                      List<String> deviceTypeList,
                                                      final NetCallback<BaseBean<List<ComDevice>>> callback) {
        // An empty token or ip, or a negative port, returns before any request is sent and without
        // calling callback, so the caller gets no result.
        if (TextUtil.isEmpty(token)) return;
        if (TextUtil.isEmpty(ip)) return;
        if (port < 0) return;
        // The current time in milliseconds is appended as query parameter t, so requests made in
        // different milliseconds never share a URL.
        String url = "http://" + ip + ":" + port + "/pangu/appmanage/queryTreeInfo?t=" + System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", pageSize);
        map.put("isRoot", isRoot);
        map.put("parentId", parentId);
        map.put("rootIds", rootIds);
        map.put("deviceTypeList", deviceTypeList);
        // The body always carries treeType ORG_DEVICE alongside the caller's paging and filter
        // values, while the token travels in a request header rather than in the body.
        map.put("treeType", "ORG_DEVICE");
        Map<String, String> headMap = new HashMap<>();
        headMap.put("token", token);
        tool.doPostByJsonType(url, headMap, map, new MyHttpCallback<BaseBean<List<ComDevice>>>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures and error responses both report -1, so neither the
                // IOException nor the HTTP error code reaches the caller.
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<ComDevice>> baseBean) {
                // A null parsed bean triggers neither callback, leaving the caller with no result.
                if (baseBean != null) {
                    callback.onSuccessed(baseBean);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }
        }, this);
    }

}
