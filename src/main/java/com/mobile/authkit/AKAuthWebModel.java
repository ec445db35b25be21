package com.mobile.authkit;

import android.text.TextUtils;

import com.example.authkit.R;
import com.mobile.bean.AKUser;
import com.mobile.bean.AlarmConfigInfo;
import com.mobile.bean.ProjectControlInfo;
import com.mobile.bean.SystemInfo;
import com.mobile.common.macro.SDKMacro;
import com.mobile.contract.AuthkitContract;
import com.mobile.net.AMAppMacro;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.StringCallback;
import com.mobile.support.common.po.PGMQInfo;
import com.mobile.support.common.po.ScpsAuth;
import com.mobile.support.common.po.WaterMaskInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AKAuthWebModel extends BaseModelContract {

    /**
     * Private so callers can only obtain the shared instance through getInstance.
     */
    private AKAuthWebModel() {
    }

    /**
     * volatile makes a thread that reads a non-null value also see the fully constructed object,
     * which the double-checked locking in getInstance depends on.
     */
    private static volatile AKAuthWebModel singleton;

    /**
     * The outer check skips the lock once the instance exists. The inner check, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AKAuthWebModel getInstance() {
        if (singleton == null) {
            synchronized (AKAuthWebModel.class) {
                if (singleton == null) {
                    singleton = new AKAuthWebModel();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns without calling the listener when ip, userName, password or sysId is empty or port
     * is negative, so the caller gets no callback at all in those cases. Port 0 passes the check.
     * mac is not validated.
     */
    public void loginPT(String mac, final String ip, final int port, final String userName, final String password, final String sysId, final AuthkitContract.LoginListener listener) {
        if (TextUtil.isEmpty(ip) || port < 0 || TextUtil.isEmpty(userName) || TextUtil.isEmpty(password))
            return;
        if (TextUtil.isEmpty(sysId)) return;
        String webUrl = "http://" + ip + ":" + port + "/pangu/appmanage/login";
        Map<String, Object> params = new HashMap<>();
        params.put("sysId", sysId);
        params.put("password", password);
        params.put("userName", userName);
        // mac is sent as a one-element array rather than a plain string; a null mac becomes an
        // array holding null.
        params.put("mac", new String[]{mac});
        tool.doPostByJsonTypeObj(webUrl, params,
                new StringCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener == null) return;
                        listener.LoginFaild(R.string.login_faild);
                    }

                    @Override
                    public void onSuccess(Response response, String obj) throws JSONException {
                        // A body that is not valid JSON makes the JSONObject constructor throw
                        // JSONException, which leaves onSuccess as its signature declares, so no
                        // listener method runs.
                        JSONObject jsonDataBase = new JSONObject(obj);
                        JSONObject jsonContent = jsonDataBase.optJSONObject("content");
                        String statusCode = jsonDataBase.optString("statusCode");
                        String statusMessage = jsonDataBase.optString("statusMessage");
                        // Failure means statusCode is missing, statusCode differs from the OK
                        // constant, or content is absent. A non-empty server statusMessage is
                        // passed on verbatim through LoginMsg; otherwise the generic login_faild
                        // string is reported.
                        if (TextUtil.isEmpty(statusCode) || !statusCode.equals(AMAppMacro.API_COMMON_INF_OK) || jsonContent == null) {
                            if (!TextUtil.isEmpty(statusMessage)) {
                                if (listener == null) return;
                                listener.LoginMsg(statusMessage);
                            } else if (listener != null) {
                                listener.LoginFaild(R.string.login_faild);
                            }
                            return;
                        }
                        // optString yields "" and optInt yields 0 for missing keys, so absent
                        // fields become empty values on the user rather than null.
                        String userId = jsonContent.optString("id");
                        String platformId = jsonContent.optString("platformId");
                        String username = jsonContent.optString("userName");
                        String auth = jsonContent.optString("token");
                        String pushUserId = jsonContent.optString("jpushAlias");
                        int level = jsonContent.optInt("level");
                        AKUser user = new AKUser();
                        user.setUserId(userId);
                        // The user id goes into a static field as well as the user object, so it
                        // outlives this callback. This happens before the listener null check, so
                        // it is written even with no listener.
                        SDKMacro.USER_ID = userId;
                        user.setAlias(pushUserId);
                        user.setPlatformId(platformId);
                        user.setUserName(username);
                        user.setLevel(level);
                        // Line breaks are removed from the token, e.g. "ab\ncd" becomes "abcd".
                        // auth comes from optString and is never null here, so replace cannot
                        // throw.
                        auth = auth.replace("\n", "");
                        user.setToken(auth);
                        SDKMacro.TOKEN = user.getToken();
                        // ip, port and password come from the request, not the reply.
                        // getCurrentLoginInfo, getAuthList and updatePtCache read IP and port back
                        // from this user to build their URLs.
                        user.setPlatformIP(ip);
                        user.setPlatformPort(port);
                        user.setPassword(password);
                        if (listener == null) return;
                        listener.LoginSuccess(user);
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener == null) return;
                        listener.LoginFaild(R.string.login_faild);
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                }, this);

    }

    /**
     * Requests data-bus resources of two fixed types for the user. Only an OK reply reaches the
     * listener; a null body, another status, an HTTP error or a transport failure all end
     * silently.
     */
    public void getMQInfo(String token, String userId, String platformIP, int platformPort, final AuthkitContract.LoginListener loginListener) {
        String url = "http://" + platformIP + ":" + platformPort + "/pangu/appmanage/queryDataBusResourceByType";
        Map<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        params.put("userId", userId);
        // The two type names go to the server as an array in the "types" field.
        String[] types = new String[]{"easy7AppAlarmInfo", "easy7AppLogin"};
        params.put("types", types);
        params.put("platformIp", platformIP);
        headers.put("token", token);
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean<List<PGMQInfo>>>() {
            @Override
            public void onSuccess(Response response, BaseBean<List<PGMQInfo>> baseBean) {
                if (baseBean == null) return;
                if ("API-COMMON-INF-OK".equals(baseBean.getStatusCode())) {
                    // Unlike the other methods, loginListener is used here without a null check.
                    loginListener.initPGMQInfo(baseBean.getContent());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onError(Response response, int code) {

            }

            @Override
            public void onBeforeRequest(Request request) {

            }

        }, this);
    }

    /**
     * Sends a GET with an empty params map. appId is not sent to the server; it is attached to the
     * parsed result afterwards.
     */
    public void getSystemInfo(final String appId, String ip, final int port, final AuthkitContract.LoginListener listener) {
        String url = "http://" + ip + ":" + port + "/pangu/appmanage/getSystemInfo";
        HashMap<String, String> params = new HashMap<>();
        tool.doGet(url, params, new MyHttpCallback<SystemInfo>() {
            @Override
            public void onSuccess(Response response, SystemInfo systemInfo) {
                if (listener == null) return;
                // A missing body, missing content or blank sysFlag is rejected before the status
                // code is looked at. Both checks report the same login_platform_faild string.
                if (systemInfo == null || systemInfo.getContent() == null || TextUtil.isEmpty(systemInfo.getContent().getSysFlag())) {
                    listener.LoginFaild(R.string.login_platform_faild);
                    return;
                }
                String statusCode = systemInfo.getStatusCode();
                if (TextUtil.isEmpty(statusCode) || !statusCode.equals(AMAppMacro.API_COMMON_INF_OK)) {
                    listener.LoginFaild(R.string.login_platform_faild);
                    return;
                }
                // Stamping appId on the result lets the listener receive the caller's app id
                // together with the server data in one object.
                systemInfo.setAppId(appId);
                listener.LoginSystemSuccess(systemInfo);
            }

            @Override
            public void onError(Response response, int httpCode) {
                if (listener == null) return;
                listener.LoginFaild(R.string.login_platform_faild);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) return;
                listener.LoginFaild(R.string.login_platform_faild);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);
    }


    /**
     * Posts an empty body with only the token header. Any outcome other than OK status with
     * non-null content calls getWaterStateFail.
     */
    public void getWaterMaskState(String platformIP, int port, String token, final AuthkitContract.MainListener listener) {
        String url = "http://" + platformIP + ":" + port + "/pangu/appmanage/queryAppWaterMark";
        HashMap<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean>() {
            @Override
            public void onSuccess(Response response, BaseBean baseBean) {
                if (listener == null) return;
                if (baseBean == null) {
                    listener.getWaterStateFail();
                } else if (TextUtils.equals(AMAppMacro.API_COMMON_INF_OK, baseBean.getStatusCode())) {
                    if (baseBean.getContent() != null) {
                        // Content is unboxed as a Boolean. Content of any other runtime type makes
                        // the cast throw ClassCastException instead of reaching a listener method.
                        boolean isOpen = (Boolean) baseBean.getContent();
                        listener.getWaterStateSuccess(isOpen);
                    } else {
                        listener.getWaterStateFail();
                    }
                } else {
                    listener.getWaterStateFail();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) return;
                listener.getWaterStateFail();
            }

            @Override
            public void onError(Response response, int code) {
                if (listener == null) return;
                listener.getWaterStateFail();
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);
    }

    /**
     * Requests push configuration with stag taken from AMAppMacro.PUSH_PLATFORM_NAME and sid fixed
     * to "1".
     */
    public void getJPushConfig(String platformIp, int platformPort, String token, final AuthkitContract.GetAlarmConfigListener listener) {
        String url = "http://" + platformIp + ":" + platformPort + "/pangu/appmanage/getJPushConfig";
        Map<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        params.put("stag", AMAppMacro.PUSH_PLATFORM_NAME);
        params.put("sid", "1");
        headers.put("token", token);
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<AlarmConfigInfo>() {
            @Override
            public void onSuccess(Response response, AlarmConfigInfo alarmConfigInfo) {
                if (listener == null) return;
                if (alarmConfigInfo == null) {
                    listener.geAlarmConfigFail();
                    return;
                }
                // Any non-null parsed object counts as success here; its status code is not
                // inspected before it is handed to the listener.
                listener.geAlarmConfigSuccess(alarmConfigInfo);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) return;
                listener.geAlarmConfigFail();
            }

            @Override
            public void onError(Response response, int code) {
                if (listener == null) return;
                listener.geAlarmConfigFail();
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

        }, this);
    }

    /**
     * Returns without any callback when the user is null, the user id, token or platform IP is
     * empty, projectId is empty, or the port is negative. projectId is only checked and is never
     * put into the request.
     */
    public void getCurrentLoginInfo(AKUser user, String projectId, List<String> plugins, final AuthkitContract.LoginListener listener) {
        if (user == null || TextUtil.isEmpty(user.getUserId()) || TextUtil.isEmpty(user.getToken()) || TextUtil.isEmpty(projectId) || TextUtil.isEmpty(user.getPlatformIP()))
            return;
        if (user.getPlatformPort() < 0) return;

        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/appmanage/getCurrentLoginInfo";
        Map<String, Object> params = new HashMap<>();
        if (TextUtil.isEmpty(user.getUserId()) || TextUtil.isEmpty(user.getToken())) return;
        if (TextUtil.isEmpty(projectId)) return;
        // Newlines are stripped from the token again before it goes into the header, matching what
        // loginPT stores.
        String ptToken = user.getToken().replace("\n", "");
        params.put("userId", user.getUserId());
        params.put("method", 0);
        params.put("platformIp", user.getPlatformIP());

        // With no plugins, moudleIds is an array holding one null. Otherwise it is the list's
        // toString text, e.g. ["a", "b"] becomes the single string "[a, b]", not an array.
        if (plugins == null || plugins.size() == 0) {
            params.put("moudleIds", new String[]{null});
        } else {
            params.put("moudleIds", plugins.toString());
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("token", ptToken);
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<ProjectControlInfo>() {
            @Override
            public void onSuccess(Response response, ProjectControlInfo info) {
                // Only the presence of a status code is checked, not its value. An empty or
                // missing module list is also treated as a login failure.
                if (info == null || info.getStatusCode() == null) {
                    listener.LoginFaild(R.string.login_faild);
                    return;
                }
                ProjectControlInfo.ContentBean result = info.getContent();
                if (result == null || result.getMoudleList() == null || result.getMoudleList().size() == 0) {
                    listener.LoginFaild(R.string.login_faild);
                    return;
                }
                List<ProjectControlInfo.ContentBean.MoudleListBean> pluginList = result.getMoudleList();
                // Modules are indexed by pluginId. If two entries share an id, the later entry
                // replaces the earlier one in the map.
                Map<String, ProjectControlInfo.ContentBean.MoudleListBean> pluginMap = new HashMap<>();
                for (int i = 0; i < pluginList.size(); i++) {
                    ProjectControlInfo.ContentBean.MoudleListBean info2 = pluginList.get(i);
                    pluginMap.put(info2.getPluginId(), info2);
                }
                if (listener == null) return;
                // The listener gets the module map first, then getUserInfoSuccess, and updateDev
                // only when the device list is non-empty.
                listener.getCurrentLoginInfoSuccess(pluginMap);
                listener.getUserInfoSuccess();
                //处理前端设备数据
                List<ProjectControlInfo.ContentBean.DevlistBean> listDev = result.getDevlist();
                if (listDev != null && listDev.size() > 0) {
                    listener.updateDev(listDev);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) return;
                listener.LoginFaild(R.string.login_faild);
            }

            @Override
            public void onError(Response response, int code) {
                if (listener == null) return;
                listener.LoginFaild(R.string.login_faild);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);
    }

    /**
     * SCPS水印信息请求
     */
    public void getScpsWaterMaskState(String ip, int port, String userName, String userId, String token, final AuthkitContract.ScpsMainListener listener) {
        // This service uses "iip-" prefixed header names rather than a plain token header.
        // userName is URL-encoded as UTF-8, e.g. "a b" becomes "a+b". UTF-8 is a charset every
        // Java platform must support, so the catch does not run for it. A null userName makes
        // encode throw NullPointerException.
        String url = "http://" + ip + ":" + port + "/pangu/iip/iip-confserver/handleWaterMark/queryWaterMarkInfo";
        HashMap<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", token);
        headers.put("iip-userId", userId);
        try {
            headers.put("iip-userName", URLEncoder.encode(userName,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean<WaterMaskInfo>>() {
            @Override
            public void onSuccess(Response response, BaseBean<WaterMaskInfo> baseBean) {
                if (listener == null) return;
                if (baseBean == null) {
                    listener.getWaterStateFail();
                } else if (TextUtils.equals("0", baseBean.getStatusCode())) {
                    if (baseBean.getContent() != null) {
                        listener.getScpsWaterStateSuccess(baseBean.getContent());
                    } else {
                        listener.getWaterStateFail();
                    }
                } else {
                    listener.getWaterStateFail();
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) return;
                listener.getWaterStateFail();
            }

            @Override
            public void onError(Response response, int code) {
                if (listener == null) return;
                listener.getWaterStateFail();
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        }, this);
    }

    /**
     * SCPS用户项目权限查询
     */
    public void getAuthList(final AKUser user, final AuthkitContract.LoginListener listener) {
        // Returns silently when the user is null or the token or platform IP is empty. The port is
        // not validated and goes into the URL as stored.
        if (user == null || TextUtil.isEmpty(user.getToken()))
            return;
        if (TextUtil.isEmpty(user.getPlatformIP())) return;
        final String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/auth/authCtrl/getAuthList";
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("token", user.getToken());
        // A GET with empty params; the token header alone identifies the caller.
        tool.doGetByJsonType(url, headers, params, new MyHttpCallback<BaseBean<ScpsAuth>>() {
            @Override
            public void onSuccess(Response response, BaseBean<ScpsAuth> baseBean) {
                if(baseBean==null) {
                    if (listener == null) return;
                    // Every failure, whether a null body, a non-OK status, an HTTP error or a
                    // transport failure, reports the same -1 code; the HTTP status is not passed
                    // on.
                    listener.getAuthListFaild(-1);
                    return;
                }
                if ("API-COMMON-INF-OK".equals(baseBean.getStatusCode())) {
                    if (listener != null) {
                        listener.getAuthListSuccess(baseBean.getContent());
                    }
                } else {
                    if (listener == null) return;
                    listener.getAuthListFaild(-1);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.getAuthListFaild(-1);
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.getAuthListFaild(-1);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        }, this);

    }

    /**
     * Posts an empty body with the iip user id and token headers. It uses the same input checks as
     * getAuthList, but the user id is not checked.
     */
    public void updatePtCache(final AKUser user, final AuthkitContract.LoginListener listener){
        if (user == null || TextUtil.isEmpty(user.getToken()))
            return;
        if (TextUtil.isEmpty(user.getPlatformIP())) return;
        final String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort() + "/pangu/iip/iip-commonbusiness/commoninit/appLogin";
        HashMap<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("iip-userId", user.getUserId());
        headers.put("iip-token", user.getToken());
        tool.doPostByJsonType(url, headers, params, new MyHttpCallback<BaseBean>() {
            @Override
            public void onSuccess(Response response, BaseBean baseBean) {
                if(baseBean==null) {
                    if (listener == null) return;
                    listener.updatePtCacheFaile();
                    return;
                }
                // Status "0" is success and produces no callback, so the listener only ever hears
                // about failures. A caller cannot tell success from a request still in flight.
                if (TextUtils.equals(baseBean.getStatusCode(), "0")) return;
                if (listener == null) return;
                listener.updatePtCacheFaile();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.updatePtCacheFaile();
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.updatePtCacheFaile();
                }
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        }, this);
    }
}
