/*
 * Builds and sends the help-alarm HTTP requests to the platform address and port held by the
 * AKUser, and turns each response into a NetCallback result for HelpAlarmWebManager. Every method
 * follows the same path: check the user, build an http URL, a parameter map and identity headers,
 * hand them to the inherited tool, then map the four MyHttpCallback outcomes onto onSuccessed or
 * onFailed(-1). The four POST methods send JSON bodies with the token, user id and URL-encoded
 * user name as headers; the GET method for device video play info sends only the token. The class
 * declares no state of its own besides the lazily created singleton.
 */
package com.mobile.smartkit.helpalarm.webinterface.model;

import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;
import com.mobile.smartkit.helpalarm.common.bean.AlarmFliter;
import com.mobile.smartkit.helpalarm.common.bean.HelpAlarmInfo;
import com.mobile.smartkit.helpalarm.common.bean.SmartkitDeviceVideoPlayInfo;
import com.mobile.support.common.util.TextUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HelpAlarmWebModel extends BaseModelContract {
    private static volatile HelpAlarmWebModel singleton;
    /**
     * Same double-checked lazy singleton as the manager uses.
     */
    public static HelpAlarmWebModel getInstance() {
        if (null == singleton) {
            synchronized (HelpAlarmWebModel.class) {
                if (singleton == null) {
                    singleton = new HelpAlarmWebModel();
                }
            }
        }
        return singleton;
    }

    private HelpAlarmWebModel(){

    }

    /**
     * Posts for the help-alarm type options. A null user returns without calling back; an empty
     * token fails at once with -1 before any network call.
     */
    public void queryHelpAlarmInfoList(AKUser user, final NetCallback<BaseBean<ArrayList<AlarmFliter>>> callback){
        if(user == null) return;
        if(TextUtil.isEmpty(user.getToken())) { callback.onFailed(-1); return; }
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort()
                + "/pangu/iip/iip-controlalarm/helpAlarm/queryHelpAlarmInfoList";
        // isNeedCount and isNeedPage are both sent as 1, but no page number or size goes with
        // them.
        Map<String,Object> params = new HashMap<>();
        params.put("isNeedCount",1);
        params.put("isNeedPage",1);

        Map<String,String> heads = new HashMap<>();
        heads.put("iip-token",user.getToken());
        heads.put("iip-userId",user.getUserId());
        try {
            // Encoding keeps the header value ASCII; for example "a b" is sent as "a+b". UTF-8 is
            // always available, so the catch is not expected to run, and if it did the header
            // would simply be left out.
            heads.put("iip-userName",URLEncoder.encode(user.getUserName(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The anonymous MyHttpCallback maps the HTTP layer's four callbacks onto NetCallback's
        // two; onBeforeRequest does nothing.
        tool.doPostByJsonType(url, heads, params, new MyHttpCallback<BaseBean<ArrayList<AlarmFliter>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures and HTTP error responses both reach the caller as -1, so the
                // HTTP status code is not passed on.
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<AlarmFliter>> bean) {
                // A null parsed bean produces no callback at all.
                if(bean != null)
                    callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        },this);
    }

    /**
     * Same flow as queryHelpAlarmInfoList, but against the alarm server path, and the token
     * travels in a header named "token" instead of "iip-token".
     */
    public void getAlarmLevel(AKUser user, final NetCallback<BaseBean<ArrayList<AlarmFliter>>> callback){
        if(user == null) return;
        if(TextUtil.isEmpty(user.getToken())) { callback.onFailed(-1); return; }
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort()
                + "/pangu/alarmserver/alarm/getAlarmLevel";
        Map<String,Object> params = new HashMap<>();
        params.put("isNeedCount",1);
        params.put("isNeedPage",1);

        Map<String,String> heads = new HashMap<>();
        heads.put("token",user.getToken());
        heads.put("iip-userId",user.getUserId());
        try {
            heads.put("iip-userName",URLEncoder.encode(user.getUserName(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        tool.doPostByJsonType(url, heads, params, new MyHttpCallback<BaseBean<ArrayList<AlarmFliter>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<AlarmFliter>> bean) {
                if(bean != null)
                    callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        },this);
    }


    /**
     * pageIndex is the manager's one-based page; the page size comes from
     * DeploymentManagementMacro.PAGE_SIZE.
     */
    public void queryHelpInfoListForApp(AKUser user,
                                        int pageIndex,
                                        String startTime,
                                        String endTime,
                                        String alarmLevel,
                                        String helpType,
                                        final NetCallback<BaseBean<ArrayList<HelpAlarmInfo>>> callback){
        if(user == null) return;
        if(TextUtil.isEmpty(user.getToken())) { callback.onFailed(-1); return; }
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort()
                + "/pangu/iip/iip-controlalarm/callPolice/queryHelpInfoListForApp";
        Map<String,Object> params = new HashMap<>();
        // An empty helpType or alarmLevel leaves that key out of the body entirely, while both
        // time bounds are always put, even when null.
        if( !TextUtils.isEmpty(helpType)){
            params.put("helpType",helpType);
        }
        if( !TextUtils.isEmpty(alarmLevel)){
            params.put("alarmLevel",alarmLevel);
        }
        params.put("startHelpTime",startTime);
        params.put("endHelpTime",endTime);
        params.put("pageSize",DeploymentManagementMacro.PAGE_SIZE);
        params.put("pageNum",pageIndex);

        Map<String,String> heads = new HashMap<>();
        heads.put("iip-token",user.getToken());
        heads.put("iip-userId",user.getUserId());
        try {
            heads.put("iip-userName",URLEncoder.encode(user.getUserName(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        tool.doPostByJsonType(url, heads, params, new MyHttpCallback<BaseBean<ArrayList<HelpAlarmInfo>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<ArrayList<HelpAlarmInfo>> bean) {
                if(bean != null)
                    callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        },this);
    }


    /**
     * The id is the only body field; the manager has already rejected an empty id before calling.
     */
    public void getHelpInfoDetailForApp(AKUser user,String id,final NetCallback<BaseBean<HelpAlarmInfo>> callback){

        if(user == null) return;
        if(TextUtil.isEmpty(user.getToken())) { callback.onFailed(-1); return; }
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort()
                + "/pangu/iip/iip-controlalarm/callPolice/getHelpInfoDetailForApp";
        Map<String,Object> params = new HashMap<>();

        params.put("id",id);

        Map<String,String> heads = new HashMap<>();
        heads.put("iip-token",user.getToken());
        heads.put("iip-userId",user.getUserId());
        try {
            heads.put("iip-userName",URLEncoder.encode(user.getUserName(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        tool.doPostByJsonType(url, heads, params, new MyHttpCallback<BaseBean<HelpAlarmInfo>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<HelpAlarmInfo> bean) {
                if(bean != null)
                    callback.onSuccessed(bean);
            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        },this);
    }


    /**
     * Unlike the POST methods, this one issues a GET with sId as a parameter and only the token
     * header. It skips the token check, returns silently on an empty sid, and passes the bean to
     * the callback even when it is null.
     */
    public void getDeviceVideoPlayBySid(AKUser user,final String sid,final NetCallback<BaseBean<SmartkitDeviceVideoPlayInfo>> callback){
        if(user == null) return;
        if(TextUtil.isEmpty(sid)) return;
        String url = "http://" + user.getPlatformIP() + ":" + user.getPlatformPort()
                + "/pangu/appmanage/queryDeviceInfoForVideoPlay";
        Map<String,String> heads = new HashMap<>();
        heads.put("token",user.getToken());
        Map<String,String> params = new HashMap<>();
        params.put("sId",sid);

        tool.doGetByJsonType(url, heads, params, new MyHttpCallback<BaseBean<SmartkitDeviceVideoPlayInfo>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<SmartkitDeviceVideoPlayInfo> bean) {
                callback.onSuccessed(bean);

            }

            @Override
            public void onError(Response response, int code) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        },this);


    }



}
