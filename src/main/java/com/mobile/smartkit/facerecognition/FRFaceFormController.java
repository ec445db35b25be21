/*
 * Runs the face-search form screen: it takes a photo and a similarity score from FRFaceFormView
 * and sends one of two searches through FRFaceRecognitionWebManager. The capture screen returns
 * the photo through onActivityResult into photoPath, and both search handlers need that path to be
 * set. The search beans are built once in getBundleData and reused, each search overwriting their
 * image, score and time fields. Success callbacks pass the result list and photoPath to
 * FRFaceTargetController or FRFaceTrailController, and every failure shows a toast.
 */
package com.mobile.smartkit.facerecognition;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncBean;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncCallbackBean;
import com.mobile.smartkit.facerecognition.webinterface.contract.FRFaceRecognitionWebContract;
import com.mobile.smartkit.facerecognition.webinterface.control.FRFaceRecognitionWebManager;
import com.mobile.smartkit.personcollection.PCFaceRecognitionController;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncBean;
import com.mobile.smartkit.personcollection.common.bean.SearchLibSyncCallbackBean;
import com.mobile.smartkit.personcollection.common.util.PC_SharedPreferencesUtils;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.T;
import com.mobile.util.AKUserUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FRFaceFormController extends BaseController implements FRFaceFormView.FRFaceFormDelegate, FRFaceRecognitionWebContract.FRFaceRecognitionView {
    private FRFaceFormView frFaceFormView;
    private final int CAMERA_PERMISSION_REQUEST = 11;
    private Uri photoUri = null;
    /**
     * Empty until a photo comes back from the capture screen; both search handlers refuse to run
     * while it is null or empty.
     */
    private String photoPath = "";
    SearchPointSyncBean searchPointSyncBean;
    SearchLibSyncBean searchLibSyncBean;

    @Override
    protected void getBundleData() {
        String deviceId = getIntent().getStringExtra("deviceId");
        // The device id is saved to shared preferences before it is read back into the library
        // search bean.
        PC_SharedPreferencesUtils.saveDeviceId(this, deviceId);
        // Created here rather than at field declaration so the clicks below always find both beans
        // ready; they are then reused across searches.
        searchPointSyncBean = new SearchPointSyncBean();
        searchPointSyncBean.setLimitNum(200);
        searchLibSyncBean = new SearchLibSyncBean();
        searchLibSyncBean.setLimitNum(200);
        searchLibSyncBean.setDeviceId(deviceId);
        searchLibSyncBean.setDeviceId(PC_SharedPreferencesUtils.getDeviceId(this));
    }

    @Override
    public void uploadImageSuccess(String facePhotoPath) {

    }

    @Override
    public void uploadImageFailed(int errorCode) {
        T.showShort(this, R.string.failed_to_recognize);
    }

    @Override
    public void searchLibSyncSuccess(List<SearchLibSyncCallbackBean> result) {
        // 识别目标
        if (result != null) {
            Intent intent = new Intent(this, FRFaceTargetController.class);
            // FRFaceTargetController reads this list back with getSerializableExtra under the same
            // "data" key, and "photoPath" for the query image.
            intent.putExtra("data", (Serializable) result);
            intent.putExtra("photoPath", photoPath);
            startActivity(intent);
        } else {
            T.showShort(this, R.string.failed_to_recognize);
        }
    }

    @Override
    public void searchLibSyncFailed(int errorCode) {
        T.showShort(this, R.string.failed_to_recognize);
    }

    @Override
    public void searchPointSyncSuccess(List<SearchPointSyncCallbackBean> result) {
        // 识别轨迹
        if (result != null) {
            Intent intent = new Intent(this, FRFaceTrailController.class);
            // The trail screen gets the same two extras, "data" and "photoPath", as the target
            // screen.
            intent.putExtra("data", (Serializable) result);
            intent.putExtra("photoPath", photoPath);
            startActivity(intent);
        } else {
            T.showShort(this, "没有识别到结果");
        }
    }

    @Override
    public void searchPointSyncFailed(int errorCode) {
        T.showShort(this, R.string.failed_to_recognize);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_face_recognition_form_controller);
        frFaceFormView = (FRFaceFormView) findViewById(R.id.device_face_recognition_view);
        frFaceFormView.setDelegate(this);
    }

    /**
     * Opens the capture screen in retry mode. Its photo comes back under request code
     * FACE_RETRY_REQUEST_GALLERY, which onActivityResult handles.
     */
    @Override
    public void onClickSystemCamera() {
        Intent intent = new Intent(this, PCFaceRecognitionController.class);
        intent.putExtra("isRetry", true);
        // The request code ties the reply to the single case that onActivityResult handles.
        startActivityForResult(intent, PCFaceRecognitionController.FACE_RETRY_REQUEST_GALLERY);
    }

    @Override
    public void onClickRecognitionTarget(String simility) {
        // Fetched before validation, so it is read even when a check below returns early.
        AKUser akUser = AKUserUtils.getUserInfo(FRFaceFormController.this);
        if (photoPath == null || "".equals(photoPath)) {
            T.showShort(this, R.string.please_select_photo);
            return;
        }
        if (simility == null || "".equals(simility)) {
            T.showShort(this, R.string.please_input_simility);
            return;
        } else if (simility.contains(".") || Double.valueOf(simility) > 100 || Double.valueOf(simility) < 50) {
            T.showShort(this, R.string.smartkit_input_simility_range);
            return;
        }
        List<String> imageList = new ArrayList<>();
        imageList.add(photoPath);
        searchLibSyncBean.setImageList(imageList);
        // The library search takes the score as an Integer, while the point search takes the raw
        // string.
        searchLibSyncBean.setScore(Integer.valueOf(simility));
        FRFaceRecognitionWebManager.getInstance().searchLibSync(this, akUser, searchLibSyncBean);
    }

    @Override
    public void onClickRecognitionTrail(String simility, String startTime, String endTime) {
        AKUser akUser = AKUserUtils.getUserInfo(FRFaceFormController.this);
        if (photoPath == null || "".equals(photoPath)) {
            T.showShort(this, R.string.please_select_photo);
            return;
        }
        if (simility == null || "".equals(simility)) {
            T.showShort(this, R.string.please_input_simility);
            return;
        } else if (simility.contains(".") || Double.valueOf(simility) > 100 || Double.valueOf(simility) < 50) {
            T.showShort(this, R.string.smartkit_input_simility_range);
            return;
        }

        // This pattern matches the default start and end strings that FRFaceFormView builds, such
        // as the day's " 00:00:00" and " 23:59:59".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date start = simpleDateFormat.parse(startTime);
            Date end = simpleDateFormat.parse(endTime);
            // Equal start and end times pass; only a start strictly later than the end is refused.
            if (start.getTime() > end.getTime()) {
                T.showShort(this, "开始时间要小于结束时间");
                return;
            }

            // Whole days by integer division of milliseconds by 86,400,000: a span of 31 days
            // 23:59:59 gives 31 and passes, while 32 days gives 32 and is refused.
            int days = (int) ((end.getTime() - start.getTime()) / (1000 * 3600 * 24));
            if (days > 31){
                T.showShort(this, "查询间隔不能大于一个月");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            T.showShort(this, "时间异常");
            return;
        }

        List<String> imageList = new ArrayList<>();
        imageList.add(photoPath);
        searchPointSyncBean.setImageList(imageList);
        // The score is sent as the original string, already checked to be a whole number from 50
        // to 100.
        searchPointSyncBean.setScore(simility);
        searchPointSyncBean.setBeginTime(startTime);
        searchPointSyncBean.setEndTime(endTime);
        FRFaceRecognitionWebManager.getInstance().searchPointSync(this, akUser, searchPointSyncBean);
    }

    @Override
    public void onClickGoBack() {
        finish();
    }

    /**
     * Only request FACE_RETRY_REQUEST_GALLERY is handled. A result without data keeps the previous
     * photo, and the kept path is what the next search sends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes fall through to the default branch and change nothing.
        switch (requestCode) {
            case PCFaceRecognitionController.FACE_RETRY_REQUEST_GALLERY:
                if (data != null) {
                    // The extra is cast to String, and the view then shows the new photo so the
                    // screen matches what the next search sends.
                    photoPath = (String) data.getSerializableExtra("facePhoto");
                    frFaceFormView.setImg(photoPath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showMyProgressDialog() {
        // The progress bar is a public field on the view, so these two methods reach into it
        // directly.
        frFaceFormView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void hiddenProgressDialog() {
        frFaceFormView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void MainNotifyFun(int cmdType, int nRet, String nRetMsg, int value, Object msgInfo) {
    }

    @Override
    public void MessageNotify(int type, String responseUrl, int responseCode, int value) {
    }
}
