/*
 * Posts a JSON device organization tree query to the platform host and port taken from the AKUser
 * and relays the HTTP outcome to a NetCallback. The body asks for page 1 with a page size of
 * 10000, the parent id, the caller's device type list, includeSelf and a fixed three-entry
 * extendList filter. The headers carry the user id, user name and token. Every kind of failure is
 * reported as code -1.
 */
package com.mobile.widget.personinquirykit.popwindow;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.view.crumbslist.device.ComWebInterface.bean.ComDevice;
import com.mobile.widget.personinquirykit.bean.ExtendList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PerWebModel extends BaseModelContract {
    /**
     * volatile plus the double null check in getInstance gives one instance that all threads see
     * fully built.
     */
    private static volatile PerWebModel singleton = null;

    private PerWebModel() {
    }

    public static PerWebModel getInstance() {
        if (singleton == null) {
            synchronized (PerWebModel.class) {
                if (singleton == null) {
                    singleton = new PerWebModel();
                }
            }
        }
        return singleton;
    }

    public void getRootNodeInfoSuccessWithCurrentPage(AKUser akUser, String deviceType, boolean includeSelf, String parent, List<String> rootCodes, List<String> deviceTypeList, final NetCallback<BaseBean<List<ComDevice>>> callback) {
        // A missing user or an empty token fails with -1 before any request is built, so the
        // callback runs synchronously inside this call.
        if (akUser == null) {
            callback.onFailed(-1);
            return;
        }
        if (TextUtil.isEmpty(akUser.getToken())) {
            callback.onFailed(-1);
            return;
        }
        String url = "http://" + akUser.getPlatformIP() + ":" + akUser.getPlatformPort() +
                "/pangu/device/queryDeviceOrgTree";
        Map<String, Object> maps = new HashMap<>();
        maps.put("currentPage", 1);
        maps.put("pageSize", 10000);
        // A null parent is sent as an empty string so that the key is always present.
        maps.put("parentId", parent == null ? "" : parent);
        maps.put("deviceName", "");
        maps.put("deviceTypeList", deviceTypeList);//设备类型集合
        maps.put("isNeedPage", true);//是否需要分页
        // Three filter entries, all for device type 121 with operators 1. Two of them match
        // bayonetApplyType against "2" and "3"; the third names bayFaceServer with relatively set
        // to 4.
        List<ExtendList> extendDeviceType = new ArrayList<>();
        ExtendList extendDeviceType2 = new ExtendList();
        extendDeviceType2.setDeviceType(121);
        extendDeviceType2.setOperators(1);
        extendDeviceType2.setSElementKey("bayonetApplyType");
        extendDeviceType2.setSElementValue("2");
        extendDeviceType.add(extendDeviceType2);
        ExtendList extendDeviceType3 = new ExtendList();
        extendDeviceType3.setDeviceType(121);
        extendDeviceType3.setOperators(1);
        extendDeviceType3.setSElementKey("bayonetApplyType");
        extendDeviceType3.setSElementValue("3");
        extendDeviceType.add(extendDeviceType3);
        ExtendList extendDeviceType1 = new ExtendList();
        extendDeviceType1.setDeviceType(121);
        extendDeviceType1.setOperators(1);
        extendDeviceType1.setSElementKey("bayFaceServer");
        extendDeviceType1.setRelatively(4);
        extendDeviceType.add(extendDeviceType1);
        maps.put("extendList", extendDeviceType);
        List<String> rootCode = new ArrayList<>();
        rootCode.add("BH-0001");
        maps.put("rootCodes", rootCode);//根节点编号
        maps.put("includeSelf", includeSelf);//是否包含根节点

        Map<String, String> headerMaps = new HashMap<>();
        // The token goes out under both iip-token and token.
        headerMaps.put("iip-userId", akUser.getUserId());
        headerMaps.put("iip-userName", akUser.getUserName());
        headerMaps.put("iip-token", akUser.getToken());
        headerMaps.put("token", akUser.getToken());

        // Transport failures and error responses both map to onFailed(-1). A success whose parsed
        // body is null calls neither callback method.
        tool.doPostByJsonType(url, headerMaps, maps, new MyHttpCallback<BaseBean<List<ComDevice>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<ComDevice>> t) {
                if (t != null) {
                    callback.onSuccessed(t);
                }
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }
        }, this);
    }

}
