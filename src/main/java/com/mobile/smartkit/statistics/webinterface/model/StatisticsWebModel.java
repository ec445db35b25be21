/*
 * Builds and sends the statistics HTTP requests and turns each JSON reply into beans for
 * NetCallback. Every method follows the same path: check the user and token, build the URL from
 * the user's platform IP and port plus a path from StatisticsUrl, add the iip-token, iip-userId
 * and URL-encoded iip-userName headers, post through the inherited tool field, and parse the
 * result string. Any transport error, HTTP error, JSON parse error or unsuccessful status becomes
 * onFailed(-1). The four requests use different success flags (ret, statusCode read as number or
 * as text, oK), so each parser checks its own. One instance is shared through getInstance.
 */
package com.mobile.smartkit.statistics.webinterface.model;

import android.text.TextUtils;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.NetCallback;
import com.mobile.net.StringCallback;
import com.mobile.smartkit.statistics.common.bean.StatisticsInfo;
import com.mobile.smartkit.statistics.common.url.StatisticsUrl;
import com.mobile.support.common.util.TextUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsWebModel extends BaseModelContract {
    /**
     * Same double-checked lazy singleton as StatisticsManager; volatile makes the published
     * instance fully built before other threads see it.
     */
    private volatile static StatisticsWebModel sm;
    private StatisticsWebModel(){};
    public static StatisticsWebModel getInstance(){
        if (sm == null) {
            synchronized (StatisticsWebModel.class) {
                if (sm == null) {
                    sm = new StatisticsWebModel();
                }
            }
        }
        return sm;
    }

    /**
     * Converts a count string for sorting; null or non-numeric text yields 0 because
     * Integer.parseInt throws NumberFormatException for both, e.g. "12" gives 12 and "abc" gives
     * 0.
     */
    private static int parseCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Posts a form request for the first page of vehicle statistics and delivers ret, count,
     * message and the parsed list.
     */
    public void doVehicleStatisticsAPP(AKUser pUser, final String sStartTime, String sEndTime, final NetCallback<BaseBean<ArrayList<StatisticsInfo>>> callback){
        // A null user returns without calling back, so callers must check it themselves as
        // StatisticsManager does.
        if(pUser == null){
            return;
        }
        // An empty token fails at once with -1 before any network call.
        if(TextUtil.isEmpty(pUser.getToken())){
            callback.onFailed(-1);
            return;
        }
        final String url = StatisticsUrl.WEB_SERVICE_BASE + pUser.getPlatformIP() + ":" + pUser.getPlatformPort() +
                StatisticsUrl.QUERY_STATISTICS_VEHICLE_AREA_INFO;

        Map<String, String> params = new HashMap<>();
        params.put("userId", pUser.getUserId());
        params.put("token", pUser.getToken());
        params.put("searchMode", "0");
        params.put("searchType", "1");
        // A date D is sent as D 00:00:00 through D 24:00:00, so the whole end day is covered.
        params.put("startTime", sStartTime + " 00:00:00");
        params.put("endTime", sEndTime + " 24:00:00");
        params.put("isNeedPage", "1");
        params.put("isNeedCount", "0");
        // Always requests page 1 with page size 10; searchMode, searchType, isNeedPage and
        // isNeedCount are likewise fixed strings.
        params.put("pageSize", "10");
        params.put("currentPage", "1");

        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", pUser.getToken());
        headers.put("iip-userId", pUser.getUserId());
        try {
            // Encoded as UTF-8 so non-ASCII names fit in a header; Java always supports UTF-8, and
            // if the exception did occur the header would simply be left out.
            headers.put("iip-userName", URLEncoder.encode(pUser.getUserName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Sent as a form body; every failure path of the callback below maps to onFailed(-1).
        tool.doPostByForm(url, headers, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    BaseBean<ArrayList<StatisticsInfo>> baseBean = new BaseBean<ArrayList<StatisticsInfo>>();
                    // optInt returns 0 for a missing key, so a reply without ret is treated as ret
                    // 0, that is, success.
                    baseBean.setRet(object.optInt("ret"));
                    baseBean.setCount(object.optInt("count"));
                    baseBean.setStatusMessage(object.optString("message"));
                    ArrayList<StatisticsInfo> infos = null;
                    if(baseBean.getRet() == 0){
                        JSONArray jsonArray = object.optJSONArray("content");
                        // Missing or empty content leaves infos null, which the manager turns into
                        // an empty list; items that are not JSON objects are skipped.
                        if(jsonArray != null && jsonArray.length() > 0){
                            infos = new ArrayList<StatisticsInfo>();
                            for(int index = 0; index < jsonArray.length(); index++){
                                JSONObject itemObject = jsonArray.optJSONObject(index);
                                if(itemObject == null){
                                    continue;
                                }
                                StatisticsInfo info = new StatisticsInfo();
                                // percentage, positionName and value are all copied as strings.
                                info.setPercentage(itemObject.optString("percentage"));
                                info.setPositionName(itemObject.optString("positionName"));
                                info.setValue(itemObject.optString("value"));
                                infos.add(info);
                            }
                        }
                        baseBean.setContent(infos);
                        callback.onSuccessed(baseBean);
                    }
                    else{
                        // A non-zero ret is reported as a plain failure, so the reply's message is
                        // not passed on.
                        callback.onFailed(-1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int ret) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * Posts a JSON request for vehicle flow totals, one entry per key of the reply's content
     * object, returned sorted by count, largest first.
     */
    public void getflowtrendSum(AKUser pUser, String sStartTime, String sEndTime, final NetCallback<ArrayList<StatisticsInfo>> callback){
        if(pUser == null){
            return;
        }
        if(TextUtil.isEmpty(pUser.getToken())){
            callback.onFailed(-1);
            return;
        }
        final String url = StatisticsUrl.WEB_SERVICE_BASE + pUser.getPlatformIP() + ":" + pUser.getPlatformPort() +
                StatisticsUrl.QUERY_STATISTICS_VEHICLE_FLOW_INFO;

        // statisticsMode is sent as a number and the dates are sent as given, without time
        // suffixes.
        Map<String, Object> params = new HashMap<>();
        params.put("statisticsMode", 2);
        params.put("startTime", sStartTime);
        params.put("endTime", sEndTime);

        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", pUser.getToken());
        headers.put("iip-userId", pUser.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(pUser.getUserName(), "UTF-8"));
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
            public void onSuccess(Response response, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    ArrayList<StatisticsInfo> infos = null;
                    // Success here is a statusCode of 0, and a missing code also reads as 0;
                    // anything else falls through to onFailed below.
                    if(object.optInt("statusCode") == 0){
                        // Reply-wide total, copied onto every entry as totalCount.
                        int count = object.optInt("count");
                        JSONObject jsonObject = object.optJSONObject("content");
                        if(jsonObject != null){
                            infos = new ArrayList<StatisticsInfo>();
                            Iterator<?> keys = jsonObject.keys();

                            // The TreeMap orders entries by key first, and the stable sort below
                            // keeps that key order among equal counts, e.g. keys b=5, a=5, c=9 end
                            // as c, a, b.
                            Map<String, StatisticsInfo> map = new TreeMap<>();
                            while(keys.hasNext()){
                                String key = (String)keys.next();
                                // Empty keys are skipped.
                                if(TextUtils.isEmpty(key)){
                                    continue;
                                }
                                StatisticsInfo info = new StatisticsInfo();
                                info.setCaption(key);
                                JSONObject itemObject = jsonObject.optJSONObject(key);
                                // A key whose value is not a JSON object gets no count set.
                                if(itemObject != null){
                                    info.setCount(itemObject.optString("value"));
                                }
                                info.setTotalCount(count);
                                map.put(key, info);
                            }

                            Collection<StatisticsInfo> temp = map.values();
                            if(temp != null){
                                infos.addAll(temp);
                                //按数量从大到小排序
                                Collections.sort(infos, new Comparator<StatisticsInfo>() {
                                    @Override
                                    public int compare(StatisticsInfo o1, StatisticsInfo o2) {
                                        // Descending order: counts 5 and 12 give 12 - 5 = 7, which
                                        // places 12 first.
                                        return parseCount(o2.getCount()) - parseCount(o1.getCount());
                                    }

                                });
                            }
                            // The return skips the onFailed call below; an empty content object
                            // still succeeds with an empty list.
                            callback.onSuccessed(infos);
                            return;
                        }
                    }
                    // Reached when statusCode is non-zero or content is not a JSON object.
                    callback.onFailed(-1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int ret) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * Posts a JSON request for per-tollgate counts over whole days and delivers them with the
     * reply's count and message.
     */
    public void flowtrendSumCount(AKUser pUser, String sStartTime, String sEndTime, final NetCallback<BaseBean<ArrayList<StatisticsInfo>>> callback){
        if(pUser == null){
            return;
        }
        if(TextUtil.isEmpty(pUser.getToken())){
            callback.onFailed(-1);
            return;
        }
        final String url = StatisticsUrl.WEB_SERVICE_BASE + pUser.getPlatformIP() + ":" + pUser.getPlatformPort() +
                StatisticsUrl.QUERY_STATISTICS_PERSON_FLOW_INFO;

        Map<String, Object> params = new HashMap<>();
        // Covers whole days: a date D runs from D 00:00:00 to D 23:59:59.
        params.put("startTime", sStartTime + " 00:00:00");
        params.put("endTime", sEndTime + " 23:59:59");
        // Both id lists are sent empty.
        params.put("orgIds", new ArrayList<String>());
        params.put("tollgateIDs", new ArrayList<String>());

        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", pUser.getToken());
        headers.put("iip-userId", pUser.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(pUser.getUserName(), "UTF-8"));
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
            public void onSuccess(Response response, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    BaseBean<ArrayList<StatisticsInfo>> baseBean = new BaseBean<ArrayList<StatisticsInfo>>();
                    // optBoolean returns false for a missing oK key, so such replies fail.
                    baseBean.setoK(object.optBoolean("oK"));

                    if(baseBean.isoK()){
                        baseBean.setCount(object.optInt("count"));
                        baseBean.setStatusMessage(object.optString("message"));
                        ArrayList<StatisticsInfo> infos = null;
                        JSONArray jsonArray = object.optJSONArray("content");
                        // As in doVehicleStatisticsAPP, missing or empty content leaves infos
                        // null.
                        if(jsonArray != null && jsonArray.length() > 0){
                            infos = new ArrayList<StatisticsInfo>();
                            for(int index = 0; index < jsonArray.length(); index++){
                                JSONObject itemObject = jsonArray.optJSONObject(index);
                                if(itemObject == null){
                                    continue;
                                }
                                StatisticsInfo info = new StatisticsInfo();
                                // The handrdCount field is stored as the percentage string.
                                info.setPercentage(itemObject.optString("handrdCount"));
                                // count is read as an int and stored as text, so a missing count
                                // becomes "0".
                                info.setCount("" + itemObject.optInt("count"));
                                info.setTollgateId(itemObject.optString("tollgateId"));
                                info.setTollgateName(itemObject.optString("tollgateName"));
                                infos.add(info);
                            }
                        }
                        baseBean.setContent(infos);
                        callback.onSuccessed(baseBean);
                    }
                    else{
                        callback.onFailed(-1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int ret) {
                callback.onFailed(-1);
            }
        }, this);
    }

    /**
     * Posts an empty JSON body and hands the raw content object to the caller without parsing it
     * further.
     */
    public void getStatistics(AKUser pUser, final NetCallback<BaseBean<org.json.JSONObject>> callback){
        if(pUser == null){
            return;
        }
        if(TextUtil.isEmpty(pUser.getToken())){
            callback.onFailed(-1);
            return;
        }
        final String url = StatisticsUrl.WEB_SERVICE_BASE + pUser.getPlatformIP() + ":" + pUser.getPlatformPort() +
                StatisticsUrl.QUERY_STATISTICS_PERSON_GET_STATISTICS;

        HashMap<String, Object> params = new HashMap<String, Object>();

        Map<String, String> headers = new HashMap<>();
        headers.put("iip-token", pUser.getToken());
        headers.put("iip-userId", pUser.getUserId());
        try {
            headers.put("iip-userName", URLEncoder.encode(pUser.getUserName(), "UTF-8"));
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
            public void onSuccess(Response response, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    BaseBean<org.json.JSONObject> baseBean = new BaseBean<org.json.JSONObject>();
                    // statusCode is compared as text, so both 0 and "0" in the reply count as
                    // success, while a missing statusCode fails.
                    if("0".equals(object.optString("statusCode"))){
                        // oK is set here because the manager checks isoK for this request.
                        baseBean.setoK(true);
                        baseBean.setCount(object.optInt("count"));
                        baseBean.setStatusMessage(object.optString("message"));
                        // Content is null when the reply has no object under content; the manager
                        // treats that as no data.
                        baseBean.setContent(object.optJSONObject("content"));
                        callback.onSuccessed(baseBean);
                    }
                    else{
                        callback.onFailed(-1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int ret) {
                callback.onFailed(-1);
            }
        }, this);
    }
}
