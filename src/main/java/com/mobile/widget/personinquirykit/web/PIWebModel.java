/*
 * Sends JSON POST requests to the platform for the people-inquiry screens: access areas, access
 * person records, access modes, face person records, face attribute dictionaries, device tree
 * nodes and face alarm types. Each public method builds a URL from the user's platform IP and
 * port, a header map carrying the user's token, and a parameter map, then passes them to the
 * inherited tool.doPostByJsonType with an anonymous callback. That callback turns the outcome into
 * the caller's NetCallback: onSuccessed with the result, or onFailed with -1 for transport or HTTP
 * errors and -1 or -2 when the result is empty. The two dictionary methods take the raw response
 * text and parse it themselves with org.json into lists grouped by numeric keys. Callers reach the
 * one shared instance through getInstance.
 */
package com.mobile.widget.personinquirykit.web;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.net.BaseModelContract;
import com.mobile.net.MyHttpCallback;
import com.mobile.net.NetCallback;
import com.mobile.net.StringCallback;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.util.TextUtil;
import com.mobile.support.common.po.AMAlarmTypeInfo;
import com.mobile.widget.personinquirykit.bean.FacePersomParam;
import com.mobile.widget.personinquirykit.bean.PIAccessAreasParam;
import com.mobile.widget.personinquirykit.bean.PIAccessModeParam;
import com.mobile.widget.personinquirykit.bean.PIAccessPersonInfo;
import com.mobile.widget.personinquirykit.bean.PIFacePersomParam;
import com.mobile.widget.personinquirykit.bean.PIFacePersonInfo;
import com.mobile.widget.personinquirykit.bean.PIPostPersonParam;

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
 * Holds no field except the shared instance, so concurrent calls only share what the inherited
 * tool keeps; every request builds its own URL, headers and parameter map.
 */
public class PIWebModel extends BaseModelContract {

   /**
    * Declared volatile so that a thread reading a non-null value in the unsynchronized first check
    * of getInstance also sees the fully constructed object.
    */
   private  static volatile PIWebModel singleton ;

    /**
     * Double-checked locking: the first null check skips the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public  static PIWebModel  getInstance(){
       if(singleton == null){
           synchronized (PIWebModel.class){
               // Rechecked under the lock because another thread may have created the instance
               // while this one waited at the synchronized block.
               if(singleton == null){
                   singleton = new PIWebModel();
               }
           }
       }
       return singleton ;

    }
    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private PIWebModel(){

    }


    /**
     * Asks for the access-area records in a single unpaged request and passes the parsed BaseBean
     * to the callback; baseEvent must not be null, because its IP, port and token are read before
     * any request is made.
     */
    public void getAccessAreasWithSuccess(final AKUser baseEvent, final NetCallback<BaseBean<List<PIAccessAreasParam>>> callback){
        String url= "http://" + baseEvent.getPlatformIP() + ":" + baseEvent.getPlatformPort() + "/pangu/accessAreaManage/getRecord";
        Map<String,Object> param = new HashMap<>() ;
        // Fixed paging values: first page, 100 per page, with isPage false sent along, so the
        // caller cannot choose a page.
        param.put("pageNum",100);
        param.put("currentPage",1);
        param.put("isPage",false);
        Map<String,String> headts = new HashMap<>() ;
        // The user's token goes into a header named token, which every endpoint in this class
        // receives.
        headts.put("token",baseEvent.getToken()) ;
        // The final argument passes this model to the request tool together with the callback.
        tool.doPostByJsonType(url, headts, param, new MyHttpCallback<BaseBean<List<PIAccessAreasParam>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure (IOException) and an HTTP error both map to -1, so callers
                // cannot tell them apart by code.
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<PIAccessAreasParam>> dbResult) {
                // A null parsed body is reported as -2 here, setting an empty result apart from
                // network errors.
                if(dbResult == null ){
                    callback.onFailed(-2);
                }else{
                    callback.onSuccessed(dbResult);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }

            // Left empty: the request goes out as built, with nothing added before sending.
            @Override
            public void onBeforeRequest(Request request) {

            }
        },this) ;


    }

    /**
     * Searches access person records with filters from paramBody; page becomes currentPage and the
     * page size is fixed at 20. Filters holding their "all" value are left out of the body instead
     * of being sent empty.
     */
    public void getAccessPersonListWithPostPersonParam(final AKUser baseEvent, final PIPostPersonParam paramBody, int page, final NetCallback<BaseBean<List<PIAccessPersonInfo>>> callback){
        String url= "http://" + baseEvent.getPlatformIP() + ":" + baseEvent.getPlatformPort() + "/pangu/accessManage/getRecord";
        Map<String,Object> param = new HashMap<>() ;
        param.put("pageSize",20);
        param.put("currentPage",page);
        param.put("isPage",false);

        // -1 is the "all types" value, so the key is left out; for example getiTargetTypeId() ==
        // -1 sends no iTargetTypeId, while 3 sends iTargetTypeId: 3.
        if(paramBody.getiTargetTypeId() != -1){
            param.put("iTargetTypeId",paramBody.getiTargetTypeId()) ;// 通道类型，-1 表示全部，不传
        }
        // Start and end times are always put in the map, even when the getters return null or
        // empty strings.
        param.put("dtStartTime",paramBody.getStarTime());// 访问开始时间
        param.put("dtEndTime",paramBody.getEndTime());// 访问结束时间
        // The text filters below are added only when TextUtil.isEmpty reports a value, so a blank
        // name does not narrow the search.
        if(!TextUtil.isEmpty(paramBody.getsPersonName())){
            param.put("sPersonName",paramBody.getsPersonName()) ;// 人员名称
        }
        if(!TextUtil.isEmpty(paramBody.getsPersonNumber())){
            param.put("sPersonNumber",paramBody.getsPersonNumber()) ; // 员工工号
        }
        if(!TextUtil.isEmpty(paramBody.getsPersonCard())){
            param.put("sPersonCard",paramBody.getsPersonCard()) ;// 人员证件
        }
        // The check on sAccessAreaId begins on the same line as the closing brace of the
        // sFamilyAccess check; it is a separate, independent condition.
        if(!TextUtil.isEmpty(paramBody.getsFamilyAccess())){
            param.put("sFamilyAccess",paramBody.getsFamilyAccess()) ;// 通道id，为空查询全部
        }   if(!TextUtil.isEmpty(paramBody.getsAccessAreaId())){
            param.put("sAccessAreaId",paramBody.getsAccessAreaId()) ;
        }
        // The id lists are added only when non-null and non-empty; an empty list would otherwise
        // reach the server as a filter with no ids.
        if(paramBody.getsAccessAreaIdList() != null && !paramBody.getsAccessAreaIdList().isEmpty()){
            param.put("sAccessAreaIdList",paramBody.getsAccessAreaIdList()) ;// 出入管理区域id集合，为空查询全部
        }
        if(paramBody.getsAreaIdList() != null && !paramBody.getsAreaIdList().isEmpty()){
            param.put("sAreaIdList",paramBody.getsAreaIdList()) ;// 管理区域id集合，为空查询全部
        }
        // 0 means "all" for both access type and access mode, so the keys are left out; any other
        // value, negative included, is sent.
        if(paramBody.getiAccessTypeId() != 0){
            param.put("iAccessTypeId",paramBody.getiAccessTypeId()) ;// 0 表示全部，不传
        }
        if(paramBody.getiAccessModeId() != 0){
            param.put("iAccessModeId",paramBody.getiAccessModeId()) ;// 访问方式id，0 表示全部，不传
        }

        Map<String,String> headts = new HashMap<>() ;
        headts.put("token",baseEvent.getToken()) ;
        tool.doPostByJsonType(url, headts, param, new MyHttpCallback<BaseBean<List<PIAccessPersonInfo>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<PIAccessPersonInfo>> dbResult) {
                // Unlike getAccessAreasWithSuccess and the face search, a null body here reports
                // -1, the same code as a network error.
                if(dbResult == null ){
                    callback.onFailed(-1);
                }else{
                    callback.onSuccessed(dbResult);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        },this) ;

    }

    /**
     * Fetches the list of access methods from the dictionary endpoint and returns it as a parsed
     * BaseBean.
     */
    public void getAccessModesWithSuccess(final AKUser baseEvent,final NetCallback<BaseBean<List<PIAccessModeParam>>> callback){
        String url= "http://" + baseEvent.getPlatformIP() + ":" + baseEvent.getPlatformPort() + "/pangu/setting/dictController/getDictValuesByType";
        Map<String,String> headts = new HashMap<>() ;
        headts.put("token",baseEvent.getToken()) ;


        Map<String ,Object> param = new HashMap<>() ;
        // The sTag value picks which dictionary group the server returns; only this one group is
        // requested.
        param.put("sTag","PERSON_ACCESS_METHOD") ;


        tool.doPostByJsonType(url, headts, param, new MyHttpCallback<BaseBean<List<PIAccessModeParam>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<PIAccessModeParam>> dbResult) {
                // A null body reports -1, the same code used for transport and HTTP errors.
                if(dbResult == null ){
                    callback.onFailed(-1);
                }else{
                    callback.onSuccessed(dbResult);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        },this) ;
    }

    /**
     * Searches face capture records by time, age range and face attributes, one page of 20 at a
     * time, sending the full set of iip identity headers.
     */
    public void getFacePersonListWithPostPersonParam(final AKUser baseEvent, final PIPostPersonParam paramBody, int page, final NetCallback<BaseBean<List<PIFacePersonInfo>>> callback){
        String url="http://" + baseEvent.getPlatformIP() + ":" + baseEvent.getPlatformPort()+"/pangu/iip/iip-facesearch/faceSystemData/getFaceNormal";
        // The face endpoint receives the token twice, as iip-token and as token, plus the user's
        // id and name.
        Map<String,String>headers=new HashMap<>();
        headers.put("iip-token",baseEvent.getToken() );
        headers.put("iip-userId",baseEvent.getUserId() );
        headers.put("iip-userName",baseEvent.getUserName() );
        headers.put("token",baseEvent.getToken() );

        Map<String,Object> param=new HashMap<>();
        // The time range is always sent, under dt_from and dt_to.
        param.put("dt_to",paramBody.getEndTime());
        param.put("dt_from",paramBody.getStarTime());
        // A lower age bound is sent only when smallAge is 0 or more; -1 leaves the range open at
        // the bottom.
        if(paramBody.getSmallAge() >-1 ){
            param.put("i_age_from",paramBody.getSmallAge());
        }

        // The upper bound is sent only when bigAge is at most 120 and above smallAge. Example:
        // small 20, big 60 sends both; small -1, big 50 sends only i_age_to; small 30, big 150
        // sends only i_age_from; small 40, big 40 sends only i_age_from.
        if(paramBody.getBigAge() <= 120 && paramBody.getBigAge() > paramBody.getSmallAge()){
            param.put("i_age_to",paramBody.getBigAge());
        }

        // The token from paramBody, not from baseEvent, is also placed in the request body.
        param.put("token",paramBody.getToken());

        // The attribute filters are passed as they come from paramBody, with no "all" value left
        // out as the access search does.
        param.put("irace",paramBody.getRace());
        param.put("ismile",paramBody.getSmile());
        param.put("gender",paramBody.getGender());
        param.put("imonthOpen",paramBody.getMonthOpen());
        param.put("ieyeopen",paramBody.getEyeopen());
        param.put("ibread",paramBody.getBread());
        param.put("ieyeglasses",paramBody.getEyeglasses());
        param.put("imask",paramBody.getMask());
        // page becomes currentPage; the page size is fixed at 20, matching the access person
        // search.
        param.put("currentPage",page);
        param.put("pageSize",20);

        // roadId and deviceIdList both receive the same sAreaIdList from paramBody.
        param.put("roadId",paramBody.getsAreaIdList());
        param.put("deviceIdList",paramBody.getsAreaIdList());
        // Fixed flags and empty role and organization filters are sent on every search.
        param.put("exportAll",true);
        param.put("flag",true);
        param.put("roleId","");
        param.put("orgIdList",new ArrayList<>());

        tool.doPostByJsonType(url, headers, param, new MyHttpCallback<BaseBean<List<PIFacePersonInfo>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<PIFacePersonInfo>> dbResult) {
                // A null body reports -2, the same split as in the access-area request.
                if(dbResult == null ){
                    callback.onFailed(-2);
                }else{
                    callback.onSuccessed(dbResult);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {

                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        },this) ;

    }


    /**
     * Loads the face attribute dictionaries and builds one PIFacePersomParam from them. Unlike the
     * methods above, it parses the raw response text itself, and it returns without calling the
     * callback when baseEvent is null or has no token.
     */
    public void getFacePersonParamListWithSuccess(final AKUser baseEvent, NetCallback<PIFacePersomParam> callback){

        // These early returns call neither onSuccessed nor onFailed, so a caller waiting on the
        // callback hears nothing in that case.
        if(baseEvent == null)return ;
        if(TextUtil.isEmpty(baseEvent.getToken()))return ;

        String url="http://" + baseEvent.getPlatformIP() + ":" + baseEvent.getPlatformPort()+"/pangu/iip/iip-facebase/dictionary/init";

        // Only iip-token and iip-userId are sent; this endpoint gets no token header.
        Map<String,String>headers=new HashMap<>();
        headers.put("iip-token",baseEvent.getToken() );
        headers.put("iip-userId",baseEvent.getUserId() );

        Map<String,Object> param= new HashMap<>() ;
        // The keys requested here are the same five that onSuccess reads back below.
        List<String> lisParam = new ArrayList<>() ;
        lisParam.add("33") ;
        lisParam.add("44") ;
        lisParam.add("53") ;
        lisParam.add("14") ;
        lisParam.add("71") ;
        param.put("keyList",lisParam) ;
        // A StringCallback hands over the body as text, so the JSON is read by hand below instead
        // of into a BaseBean.
        tool.doPostByJsonType(url, headers, param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String db) throws JSONException {
                // new JSONObject throws JSONException on text that is not a JSON object; onSuccess
                // declares that exception and does not catch it.
                JSONObject  jsonObject = new JSONObject(db) ;
                PIFacePersomParam ts = new PIFacePersomParam() ;

                // optJSONObject returns null when content is missing or is not an object, and that
                // case reports -2 before any list is built.
                JSONObject jsonObjectBean = jsonObject.optJSONObject("content");
                if(jsonObjectBean == null){
                    callback.onFailed(-2);
                    return ;
                }
                // All five lists start empty, so every setter below gets a non-null list even when
                // its key is missing or its array is empty.
                List<PIFacePersomParam.ParamObject> sex =    new ArrayList<>() ; //性别
                List<PIFacePersomParam.ParamObject> eyeGlass =  new ArrayList<>() ; //是否有无眼镜
                List<PIFacePersomParam.ParamObject> race =   new ArrayList<>() ; //种族
                List<PIFacePersomParam.ParamObject> smile =  new ArrayList<>() ; //是否微笑
                List<PIFacePersomParam.ParamObject> other =  new ArrayList<>() ; //其他
                // Each block reads one key. has() checks the key is present, optJSONArray returns
                // null if the value is not an array, and an empty array adds nothing. Entries
                // under key 14 go to the list passed to setSex.
                if(jsonObjectBean.has("14")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("14");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            PIFacePersomParam.ParamObject paramObject = new PIFacePersomParam.ParamObject() ;
                            // optString yields an empty string and optInt yields 0 when a field is
                            // missing, so partial entries still produce objects with default
                            // values.
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            paramObject.setCode(code);
                            paramObject.setId(id);
                            paramObject.setName(name);
                            paramObject.setType(type);
                            // Entries are appended in array order, so the lists keep the order the
                            // server sends.
                            sex.add(paramObject);
                        }
                    }
                }
                // Entries under key 44 fill the list passed to setRace.
                if(jsonObjectBean.has("44")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("44");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            PIFacePersomParam.ParamObject paramObject = new PIFacePersomParam.ParamObject() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            paramObject.setCode(code);
                            paramObject.setId(id);
                            paramObject.setName(name);
                            paramObject.setType(type);
                            race.add(paramObject);
                        }
                    }
                }
                // Entries under key 33 fill the list passed to setEyeGlass.
                if(jsonObjectBean.has("33")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("33");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            PIFacePersomParam.ParamObject paramObject = new PIFacePersomParam.ParamObject() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            paramObject.setCode(code);
                            paramObject.setId(id);
                            paramObject.setName(name);
                            paramObject.setType(type);
                            eyeGlass.add(paramObject);
                        }
                    }
                }
                // Entries under key 53 fill the list passed to setSmile.
                if(jsonObjectBean.has("53")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("53");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            PIFacePersomParam.ParamObject paramObject = new PIFacePersomParam.ParamObject() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            paramObject.setCode(code);
                            paramObject.setId(id);
                            paramObject.setName(name);
                            paramObject.setType(type);
                            smile.add(paramObject);
                        }
                    }
                }
                // Entries under key 71 fill the list passed to setOther.
                if(jsonObjectBean.has("71")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("71");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            PIFacePersomParam.ParamObject paramObject = new PIFacePersomParam.ParamObject() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            paramObject.setCode(code);
                            paramObject.setId(id);
                            paramObject.setName(name);
                            paramObject.setType(type);
                            other.add(paramObject);
                        }
                    }
                }


                // The result is assembled only after all keys are read, so the caller gets it in
                // one onSuccessed call.
                ts.setEyeGlass(eyeGlass); //眼镜戴不戴
                ts.setSex(sex);
                ts.setOther(other);
                ts.setRace(race);
                ts.setSmile(smile);

                callback.onSuccessed(ts);
            }

            @Override
            public void onError(Response response, int errorCode) {
                // HTTP errors report -1, the same as transport failures in onFailure.
                callback.onFailed(-1);
            }
        },this) ;


    }


    /**
     * Loads device tree nodes under parentId, or the roots when isRoot is true, filtered by
     * rootIds, deviceTypeList and searchKey, in one request of up to 1000 entries. Like the
     * dictionary loader, it returns silently without a callback when baseEvent is null or has no
     * token.
     */
    public void getRootNodeInfoSuccessWithCurrentPage(final AKUser baseEvent, String searchKey ,boolean isRoot, String parentId ,List<String> rootIds ,List<String> deviceTypeList, final NetCallback<BaseBean<List<Easy7Device>>> callback){

       // The silent return on a missing user or empty token happens before any URL is built, so no
       // request is sent.
       if(baseEvent == null)return ;
       if(TextUtil.isEmpty(baseEvent.getToken()))return ;
        String url="http://" + baseEvent.getPlatformIP() + ":" + baseEvent.getPlatformPort()+"/pangu/appmanage/queryTreeInfo";




        Map<String,Object> param=new HashMap<>();
        // Fixed first page of 1000 with needPage false; the caller cannot page through the
        // results.
        param.put("currentPage",1);
        param.put("pageSize",1000);
        param.put("isRoot",isRoot);
        // parentId, rootIds and deviceTypeList go in as passed, null included; HashMap accepts
        // null values.
        param.put("parentId",parentId);
        param.put("rootIds",rootIds);
        param.put("deviceTypeList",deviceTypeList);
        // The search text is sent under the JSON key String.
        param.put("String",searchKey);
        param.put("needPage",false);


        Map<String,String>headers=new HashMap<>();
        headers.put("token",baseEvent.getToken() );

        tool.doPostByJsonType(url, headers, param, new MyHttpCallback<BaseBean<List<Easy7Device>>>() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, BaseBean<List<Easy7Device>> dbResult) {
                // A null body reports -2 and returns before onSuccessed is reached.
                if(dbResult ==null){
                    callback.onFailed(-2);
                    return;
                }
                callback.onSuccessed(dbResult);
            }

            @Override
            public void onError(Response response, int errorCode) {

                // HTTP errors report -1, matching onFailure.
                callback.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        },this);

    }


    /**
     * Works like getFacePersonParamListWithSuccess but also requests key 51 and fills
     * FacePersomParam with AMAlarmTypeInfo entries, including an extra alarm list. It also returns
     * silently, with no callback, when baseEvent is null or has no token.
     */
    public void getFaceAlarmTypeWithSuccess(final AKUser baseEvent, NetCallback<FacePersomParam> callback) {


        // As in the other dictionary loader, these returns leave the callback uncalled.
        if(baseEvent == null)return ;
        if(TextUtil.isEmpty(baseEvent.getToken()))return ;

        String url="http://" + baseEvent.getPlatformIP() + ":" + baseEvent.getPlatformPort()+"/pangu/iip/iip-facebase/dictionary/init";


        Map<String,String>headers=new HashMap<>();
        headers.put("iip-token",baseEvent.getToken() );
        headers.put("iip-userId",baseEvent.getUserId() );

        // The key list is the previous loader's five keys plus 51, which onSuccess reads into the
        // alarm list.
        Map<String,Object> param= new HashMap<>() ;
        List<String> lisParam = new ArrayList<>() ;
        lisParam.add("51") ;
        lisParam.add("33") ;
        lisParam.add("44") ;
        lisParam.add("53") ;
        lisParam.add("14") ;
        lisParam.add("71") ;
        param.put("keyList",lisParam) ;
        // Text callback again, so the body is parsed by hand with org.json.
        tool.doPostByJsonType(url, headers, param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String db) throws JSONException {
                // Invalid JSON throws JSONException out of onSuccess, as declared, before any list
                // is built.
                JSONObject  jsonObject = new JSONObject(db) ;
                FacePersomParam ts = new FacePersomParam() ;

                // A missing or non-object content reports -2 and stops parsing.
                JSONObject jsonObjectBean = jsonObject.optJSONObject("content");
                if(jsonObjectBean == null){
                    callback.onFailed(-2);
                    return ;
                }
                // Six lists start empty so every setter gets a non-null list, even if the server
                // leaves out some keys.
                List<AMAlarmTypeInfo> sex =    new ArrayList<>() ; //性别
                List<AMAlarmTypeInfo> eyeGlass =  new ArrayList<>() ; //是否有无眼镜
                List<AMAlarmTypeInfo> race =   new ArrayList<>() ; //种族
                List<AMAlarmTypeInfo> smile =  new ArrayList<>() ; //是否微笑
                List<AMAlarmTypeInfo> other =  new ArrayList<>() ; //其他
                List<AMAlarmTypeInfo> alarm =  new ArrayList<>() ; //报警类型
                // Entries under key 51 fill the list passed to setAlarm; a missing field falls
                // back to "" or 0 through optString and optInt.
                if(jsonObjectBean.has("51")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("51");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            AMAlarmTypeInfo  amAlarmTypeInfo = new AMAlarmTypeInfo() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            amAlarmTypeInfo.setCode(code);
                            amAlarmTypeInfo.setId(id);
                            amAlarmTypeInfo.setName(name);
                            amAlarmTypeInfo.setType(type);
                            alarm.add(amAlarmTypeInfo);
                        }
                    }
                }
                // Keys 14, 44, 33, 53 and 71 fill the sex, race, eyeGlass, smile and other lists,
                // the same mapping as in getFacePersonParamListWithSuccess.
                if(jsonObjectBean.has("14")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("14");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            AMAlarmTypeInfo amAlarmTypeInfo = new AMAlarmTypeInfo() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            amAlarmTypeInfo.setCode(code);
                            amAlarmTypeInfo.setId(id);
                            amAlarmTypeInfo.setName(name);
                            amAlarmTypeInfo.setType(type);
                            sex.add(amAlarmTypeInfo);
                        }
                    }
                }
                if(jsonObjectBean.has("44")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("44");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            AMAlarmTypeInfo amAlarmTypeInfo = new AMAlarmTypeInfo() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            amAlarmTypeInfo.setCode(code);
                            amAlarmTypeInfo.setId(id);
                            amAlarmTypeInfo.setName(name);
                            amAlarmTypeInfo.setType(type);
                            race.add(amAlarmTypeInfo);
                        }
                    }
                }
                if(jsonObjectBean.has("33")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("33");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            AMAlarmTypeInfo amAlarmTypeInfo = new AMAlarmTypeInfo() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            amAlarmTypeInfo.setCode(code);
                            amAlarmTypeInfo.setId(id);
                            amAlarmTypeInfo.setName(name);
                            amAlarmTypeInfo.setType(type);
                            eyeGlass.add(amAlarmTypeInfo);
                        }
                    }
                }
                if(jsonObjectBean.has("53")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("53");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            AMAlarmTypeInfo amAlarmTypeInfo = new AMAlarmTypeInfo() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            amAlarmTypeInfo.setCode(code);
                            amAlarmTypeInfo.setId(id);
                            amAlarmTypeInfo.setName(name);
                            amAlarmTypeInfo.setType(type);
                            smile.add(amAlarmTypeInfo);
                        }
                    }
                }
                if(jsonObjectBean.has("71")){
                    JSONArray jsonArray = jsonObjectBean.optJSONArray("71");
                    if(jsonArray != null && jsonArray.length()> 0 ){
                        for (int index  = 0 ; index < jsonArray.length() ;index++){
                            JSONObject sonJson = jsonArray.optJSONObject(index);
                            AMAlarmTypeInfo amAlarmTypeInfo = new AMAlarmTypeInfo() ;
                            String code = sonJson.optString("code") ;
                            String id =  sonJson.optString("id") ;
                            String name =  sonJson.optString("name") ;
                            int type   = sonJson.optInt("type") ;
                            amAlarmTypeInfo.setCode(code);
                            amAlarmTypeInfo.setId(id);
                            amAlarmTypeInfo.setName(name);
                            amAlarmTypeInfo.setType(type);
                            other.add(amAlarmTypeInfo);
                        }
                    }
                }


                // All six lists are set before the single onSuccessed call, so the caller never
                // sees a partly filled object.
                ts.setEyeGlass(eyeGlass); //眼镜戴不戴
                ts.setSex(sex);
                ts.setOther(other);
                ts.setRace(race);
                ts.setSmile(smile);
                ts.setAlarm(alarm);
                callback.onSuccessed(ts);
            }

            @Override
            public void onError(Response response, int errorCode) {
                // HTTP errors report -1, the same as transport failures.
                callback.onFailed(-1);
            }

        },this);




    }
}
