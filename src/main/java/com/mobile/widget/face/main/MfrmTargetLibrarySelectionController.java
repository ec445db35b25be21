/*
 * Activity for choosing face recognition target libraries. On creation it requests the library
 * list over NoHttp from the logged-in user's server. The response callbacks parse the JSON,
 * restore selections passed in under "targetLibraries", and hand the list to
 * MfrmTargetLibrarySelectionView. The view reports select-all, confirm and back clicks through its
 * delegate, and confirm returns the chosen libraries under "list" with RESULT_OK. The progress
 * spinner is shown in onStart and hidden in onFinish, and the queue is stopped when the activity
 * is destroyed.
 */
package com.mobile.widget.face.main;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.face.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别目标库选择
 */
public class MfrmTargetLibrarySelectionController extends BaseController implements MfrmTargetLibrarySelectionView.MfrmTargetLibrarySelectionViewDelegate, OnResponseListener<String> {

    /**
     * Request tag passed to the queue and matched in the response callbacks.
     */
    private static final int GET_TARGET_LIBRARY_WHAT = 0x00;
    private MfrmTargetLibrarySelectionView mfrmTargetLibrarySelectionView;
    /**
     * Starts as an empty list in onCreateFunc; analysisTargetLibraryData appends into it and
     * onSucceed stores the result back, so the view and this screen share one list object.
     */
    private List<TargetLibrary> targetLibraries = null;
    private RequestQueue queue;
    /**
     * Libraries chosen on an earlier visit, passed in by the caller so their ticks can be
     * restored.
     */
    private List<TargetLibrary> currentSelectLibraries = null;//存储上一次选择目标库数据
    private boolean hasWaterMark = false;

    @Override
    public void MainNotifyFun(int nFunsID, int arg1, String param, int getDataId, Object obj) {

    }

    @Override
    public void MessageNotify(int msgID, String param, int paramInt1, int paramInt2) {

    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null){
            return;
        }
        currentSelectLibraries = (List<TargetLibrary>) bundle.getSerializable("targetLibraries");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_facetargetlibrary_selection_controller);
        mfrmTargetLibrarySelectionView = (MfrmTargetLibrarySelectionView) findViewById(R.id.mfrmTargetLibrarySelectionView);
        mfrmTargetLibrarySelectionView.setDelegate(this);
        // The queue must exist before getTargetLibraryList sends the request; onDestroy stops it.
        queue = NoHttp.newRequestQueue();
        targetLibraries = new ArrayList<TargetLibrary>();
        getTargetLibraryList();
    }

    private void getTargetLibraryList() {
        // Without a logged-in user no request is sent and a not-logged-in message is shown, so the
        // list stays empty.
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null){
            T.showShort(this, R.string.pt_not_login);
            return;
        }
        // The address is built from the host and port stored for the user, and the user id goes as
        // the currentUserId parameter.
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort()
                + "/FACSServer/rest/faceControl/queryAllCompareLibrary";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId", ptUser.getUserId());
        queue.add(GET_TARGET_LIBRARY_WHAT, request, this);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSure() {
        // An empty list ends the tap silently, with no message.
        if(targetLibraries.size() <= 0) return;
        int selectNum = 0;
        List<TargetLibrary> libraries = new ArrayList<TargetLibrary>();
        for (TargetLibrary library : targetLibraries) {
            if (library.isSelect()){
                selectNum++;
                libraries.add(library);
            }
        }
        // At least one and at most 200 libraries may be chosen; choosing 201 shows the count error
        // and keeps the screen open.
        if (selectNum == 0){
            T.showShort(this, R.string.please_select_targetlibrary);
            return;
        }
        if (selectNum > 200){
            T.showShort(this, R.string.target_lib_count_error);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The chosen sublist is stored under "list"; the cast works because ArrayList is
        // Serializable.
        bundle.putSerializable("list", (Serializable) libraries);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClickSelectAll() {
        // Counting ticks decides the toggle direction: with 5 libraries and all 5 ticked, every
        // tick is cleared, while with 4 of 5 ticked all 5 become ticked. An empty list counts as
        // fully ticked (0 equals 0), so only the label changes.
        int selectNum = 0;
        for (TargetLibrary library : targetLibraries) {
            if (library.isSelect()){
                selectNum++;
            }

        }
        //如果全部选择了，这点击全部取消
        if (selectNum == targetLibraries.size()){
            // setText(false) shows the select-all label and setText(true) the select-none label,
            // so after the toggle the label offers the opposite action.
            mfrmTargetLibrarySelectionView.setText(false);
            for (TargetLibrary library : targetLibraries) {
                library.setSelect(false);

            }
        } else {
            mfrmTargetLibrarySelectionView.setText(true);
            for (TargetLibrary library : targetLibraries) {
                library.setSelect(true);
            }
        }
        // Items were changed in place, so showData here only refreshes the existing adapter.
        mfrmTargetLibrarySelectionView.showData(targetLibraries);
    }

    @Override
    public void onStart(int what) {
        switch (what){
            case GET_TARGET_LIBRARY_WHAT:
                // Spinner shown when the request starts; onFinish hides it.
                mfrmTargetLibrarySelectionView.circleProgressBarView.showProgressBar();
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // There are two failure gates: an unsuccessful HTTP response, then a JSON body whose
            // "ret" is missing or not 0. Both show the same failure message.
            if (!response.isSucceed()) {
                T.showShort(this, R.string.get_targetlibrary_failed);
                return;
            }
            JSONObject jsonObject = new JSONObject(response.get().toString());
            if (!jsonObject.has("ret") || jsonObject.getInt("ret") != 0){
                T.showShort(this, R.string.get_targetlibrary_failed);
                return;
            }
            switch (what){
                case GET_TARGET_LIBRARY_WHAT:
                    // Without a "content" array nothing is shown and the list stays as it was.
                    if (jsonObject.has("content")){
                        JSONArray jsonArray = jsonObject.getJSONArray("content");
                        List<TargetLibrary> list = analysisTargetLibraryData(jsonArray);
                        // Restores earlier ticks on the freshly parsed items before the view gets
                        // them.
                        getNewTargetLibraries(list,currentSelectLibraries);//恢复上一次的选择状态
                        targetLibraries = list;
                        mfrmTargetLibrarySelectionView.showData(targetLibraries);
                    }
                    break;
            }
        } catch (JSONException e) {
            // A malformed body shows the failure message but leaves the screen open, unlike the
            // general failure branch in onFailed.
            switch (what){
                case GET_TARGET_LIBRARY_WHAT:
                    T.showShort(this, R.string.get_targetlibrary_failed);
                    break;
            }
            e.printStackTrace();
        }
    }

    /**
     * 得到新的数据源
     * @param targetLibraries     新数据源
     * @param currentSelectLibraries   历史数据源
     * @return 新数据源
     */
    private List<TargetLibrary> getNewTargetLibraries(List<TargetLibrary> targetLibraries,List<TargetLibrary> currentSelectLibraries) {
        // Gives each new library whose id matches an earlier entry that entry's select flag, then
        // sets the select-all label. selectNum counts id matches, not ticks: with 3 new libraries
        // and 3 matching earlier entries the label becomes select-none, and with 2 matches it
        // becomes select-all.
        if(currentSelectLibraries == null || currentSelectLibraries.size() == 0) return targetLibraries;
        int selectNum = 0;
        for (int index = 0;index < currentSelectLibraries.size() ; index++) {
            for (TargetLibrary library : targetLibraries) {
                if (library.getId().equals(currentSelectLibraries.get(index).getId())){
                    library.setSelect(currentSelectLibraries.get(index).isSelect());
                    selectNum++;
                }
            }
        }
        if(selectNum == targetLibraries.size()){
            mfrmTargetLibrarySelectionView.setText(true);
            return targetLibraries;
        }
        mfrmTargetLibrarySelectionView.setText(false);
        return targetLibraries;
    }

    private List<TargetLibrary> analysisTargetLibraryData(JSONArray jsonArray) {
        // Fills TargetLibrary items from each object's "id" and "caption", leaving a field unset
        // when its key is absent. A bad element ends the loop there, and the items parsed so far
        // are still returned. Items are appended to the targetLibraries field, so the returned
        // list is that field.
        if (jsonArray == null) return null;
        try {
            for (int index = 0; index < jsonArray.length(); index++) {
                TargetLibrary targetLibrary = new TargetLibrary();
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                if (jsonObject.has("id")){
                    targetLibrary.setId(jsonObject.getString("id"));
                }
                if (jsonObject.has("caption")){
                    targetLibrary.setStrCaption(jsonObject.getString("caption"));
                }
                targetLibraries.add(targetLibrary);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetLibraries;
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Network, timeout, unknown-host and connection errors show a message and keep the screen
        // open; any other failure of the library request shows the failure message and closes the
        // screen.
        Exception exception = response.getException();
        if(exception instanceof NetworkError){
            T.showShort(this, R.string.network_error);
        }else if(exception instanceof SocketTimeoutException){
            T.showShort(this, R.string.network_socket_timeout_error);
        }else if(exception instanceof UnKnownHostError){
            T.showShort(this, R.string.network_unknown_host_error);
        }else if(exception instanceof ConnectException){
            T.showShort(this, R.string.network_error);
        }else{
            switch (what){
                case GET_TARGET_LIBRARY_WHAT:
                    T.showShort(this, R.string.get_targetlibrary_failed);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Hides the spinner shown in onStart once the request ends.
        mfrmTargetLibrarySelectionView.circleProgressBarView.hideProgressBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreateFunc when the screen is destroyed.
        queue.stop();
    }

}
