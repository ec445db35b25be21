/*
 * Drives the screen that shows a captured face photo beside an ID-card photo, together with the
 * result of a face-library search. The two photo paths arrive as intent extras and go to
 * PCFaceRecognitionResultView, whose initData calls back onSearchLibSync. The web manager then
 * answers through the progress callbacks and searchLibSyncSuccess or searchLibSyncFailed. Retake
 * taps open the photo screens for a result, and onActivityResult swaps in the new path and reloads
 * the view, which searches again. A ClosePageEvent on the EventBus finishes the page, so
 * registering in onCreateFunc is paired with unregistering in onDestroy.
 */
package com.mobile.smartkit.personcollection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.smartkit.personcollection.common.event.ClosePageEvent;
import com.mobile.smartkit.personcollection.common.util.PC_SharedPreferencesUtils;
import com.mobile.smartkit.personcollection.webinterface.contract.PCFaceCollectionWebContract;
import com.mobile.smartkit.personcollection.webinterface.control.PCFaceCollectionWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.StatusBarUtil;
import com.mobile.util.AKUserUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>人脸识别</p>
 **/
public class PCFaceRecognitionResultController extends BaseController implements
        PCFaceRecognitionResultView.PCFaceRecognitionResultViewDelegate, PCFaceCollectionWebContract.PCFaceRecognitionResultView{


    /**
     * Bound in onCreateFunc; the null checks in the progress callbacks skip work if a callback
     * arrives while this is still unset.
     */
    PCFaceRecognitionResultView pcFaceRecognitionResultView;

    /**
     * Current ID-card and face photo paths; a retake result replaces either one, and both are
     * forwarded to the next step.
     */
    private String idCardPhoto;
    private String facePhoto;

    @Override
    protected void getBundleData() {

        // Extras are read as Serializable and cast to String; a missing extra leaves the field
        // null.
        idCardPhoto = (String) getIntent().getSerializableExtra("idCardPhoto");
        facePhoto = (String) getIntent().getSerializableExtra("facePhoto");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_face_recognition_result_controller);
        // 4.4及以上版本开启
        if (Build.VERSION.SDK_INT >= 19) {
            // Clears the translucent flags and asks the window to draw the system bar backgrounds
            // itself, so the transparent colour and light-mode icons set below take effect while
            // the layout extends under the status bar.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }

        pcFaceRecognitionResultView = (PCFaceRecognitionResultView) findViewById(R.id.video_collectionView);
        // The delegate must be set before initData, because initData calls onSearchLibSync on it
        // right away; with a null delegate the instanceof check fails and the first search would
        // be skipped.
        pcFaceRecognitionResultView.setDelegate(this);

        pcFaceRecognitionResultView.initData(idCardPhoto,facePhoto);

        // EventBus rejects registering the same subscriber twice, so the guard keeps a repeated
        // onCreateFunc from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClosePageEvent closePageEvent) {
        finish();
    }


    @Override
    public void onDestroy() {
        // Unregistered here so a later ClosePageEvent is not delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onClickBack() {
        finish();
    }


    @Override
    public void onClickRetryIdPhotosButton() {

        //执行底图重拍
        Intent intent = new Intent(this, PCTakeIdPhotosController.class);
        intent.putExtra("isRetry", true);
        // Request code ID_RETRY_REQUEST must match the case in onActivityResult that replaces idCardPhoto.
        startActivityForResult(intent,PCTakeIdPhotosController.ID_RETRY_REQUEST);
    }

    @Override
    public void onClickRetryFaceRecognitionButton() {

        //人脸识别重拍
        Intent intent = new Intent(this, PCFaceRecognitionController.class);
        intent.putExtra("isRetry", true);
        // Request code FACE_RETRY_REQUEST_GALLERY must match the case in onActivityResult that replaces facePhoto.
        startActivityForResult(intent,PCFaceRecognitionController.FACE_RETRY_REQUEST_GALLERY);
    }

    @Override
    public void onClickNextButton(SearchLibSyncCallbackBean data) {
        // 下一步，采集信息
        Intent intent = new Intent(this, PCPersonCollectionController.class);
        intent.putExtra("idCardPhoto",idCardPhoto);
        intent.putExtra("facePhoto",facePhoto);
        if(data != null){
            intent.putExtra("data",data);
        }
        startActivity(intent);
    }

    @Override
    public void onSearchLibSync() {

        AKUser akUser = AKUserUtils.getUserInfo(this);
        SearchLibSyncBean searchLibSyncBean = new SearchLibSyncBean();
        List<String> imageList = new ArrayList<>();
        imageList.add(facePhoto);
        searchLibSyncBean.setImageList(imageList);
        searchLibSyncBean.setEnableAlarm(1);
        searchLibSyncBean.setLimitNum(1);
        searchLibSyncBean.setScore(80);
        searchLibSyncBean.setDeviceId(PC_SharedPreferencesUtils.getDeviceId(this));
        PCFaceCollectionWebManager.getInstance().searchLibSync(this,akUser,searchLibSyncBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case PCFaceRecognitionController.FACE_RETRY_REQUEST_GALLERY:
                if (data != null) {
                    facePhoto = (String) data.getSerializableExtra("facePhoto");
                    pcFaceRecognitionResultView.initData(idCardPhoto,facePhoto);
                }
                break;
            case PCTakeIdPhotosController.ID_RETRY_REQUEST:
                if(data != null) {
                    idCardPhoto = (String) data.getSerializableExtra("idCardPhoto");
                    pcFaceRecognitionResultView.initData(idCardPhoto,facePhoto);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both notification hooks are required by the base types and do nothing on this screen.
     */
    @Override
    public void MessageNotify(int message, String result, int errorCode, int funcName) {

    }

    @Override
    public void MainNotifyFun(int eventType, int errorCode, String result, int funcType, Object param) {

    }

    @Override
    public void showMyProgressDialog() {
        if(pcFaceRecognitionResultView != null) {
            pcFaceRecognitionResultView.circleProgressBarView.showProgressBar();
            pcFaceRecognitionResultView.person_collection_alarm_result_fail.setVisibility(View.GONE);
        }
    }

    @Override
    public void hiddenProgressDialog() {
        if(pcFaceRecognitionResultView != null) {
            pcFaceRecognitionResultView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void searchLibSyncSuccess(SearchLibSyncCallbackBean result) {
        pcFaceRecognitionResultView.showResult(result);
    }

    @Override
    public void searchLibSyncFailed(int error) {

        pcFaceRecognitionResultView.person_collection_alarm_result_fail.setVisibility(View.VISIBLE);
        pcFaceRecognitionResultView.hideResult();
    }

}
