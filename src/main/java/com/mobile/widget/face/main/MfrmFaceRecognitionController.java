/*
 * Lets a user take or pick a face photo, crop it, choose target libraries and a similarity
 * threshold, and then upload the photo to the server's face query endpoint. Matches are shown on a
 * result screen. The view reports taps through the delegate methods. Camera and gallery picks come
 * back through onActivityResult, which routes the image into the shared face.jpg file, runs the
 * crop activity and then sets photoPath for onClickRecognition to use. The upload runs on a NoHttp
 * queue created in onCreateFunc, with this controller as listener: onStart and onFinish drive the
 * progress bar, onSucceed parses the JSON, and onFailed maps network errors to toasts. photoUri,
 * photoPath and targetLibraries carry state between these steps, and onDestroy cancels pending
 * requests and stops the queue.
 */
package com.mobile.widget.face.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.UriToPathUtil;
import com.mobile.widget.dialog.AssAlertDialog;
import com.mobile.widget.dialog.PermissionGetDialog;
import com.mobile.widget.face.R;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFaceRecognitionController extends BaseController implements MfrmFaceRecognitionView.MfrmFaceRecognitionDelegate, OnResponseListener<String> {
    //选取目标库结果
    private static final int ACTIVITY_RESULT_CODE_TO_LIBRARY = 0x0000;
    //拍摄图像请求码
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 0x0001;
    //从相册选取
    private static final int FACE_REQUEST_GALLERY = 0x0002;
    //裁剪请求码
    private static final int ACTIVITY_REQUEST_CODE_CROP = 0x0003;
    //查询比中图
    private static final int QUERY_PCI_FOR_APP_WHAT = 0x0000;
    private final int CAMERA_PERMISSION_REQUEST = 11;

    /**
     * Created in onCreateFunc and stopped in onDestroy; each recognition request is added here
     * with this controller as its listener.
     */
    private RequestQueue queue;
    /**
     * Assigned in onCreateFunc, so setFrameDelegate and every delegate callback depend on that
     * having run first.
     */
    private MfrmFaceRecognitionView mfrmFaceRecognitionView;
    /**
     * Only touched by releaseCamera; cameraIsCanUse opens its own local Camera rather than using
     * this field.
     */
    private Camera mCamera;
    /**
     * Uri of the shared face.jpg file, set before the capture and crop activities start; the crop
     * result handler does nothing while it is still null.
     */
    private Uri photoUri = null;
    /**
     * An empty string means no usable photo, and onClickRecognition refuses to upload in that
     * state; the crop result handler and onClickClearPhoto reset it to empty.
     */
    private String photoPath = "";
    //目标库集合
    private List<TargetLibrary> targetLibraries = null;
    /**
     * One sign is attached to every request, so onDestroy can cancel all of them in a single call.
     */
    private Object cancelObject = new Object();//取消请求标识符

    //对外部开放的代理
    public interface FaceRecognitionFrameDelegate {
        /**
         * Called from onClickGoBack, which does nothing while no delegate is set.
         */
        void onClickTitleLeftIcon();
    }
    private FaceRecognitionFrameDelegate frameDelegate;

    /**
     * Must run after onCreateFunc, because the title is drawn through mfrmFaceRecognitionView,
     * which is only assigned there.
     */
    public void setFrameDelegate(FaceRecognitionFrameDelegate delegate, boolean isDrawScpsTitle) {
        this.frameDelegate = delegate;
        if (isDrawScpsTitle)
            mfrmFaceRecognitionView.setScpsTitleView();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_recognition_controller);
        // 获取实例
        mfrmFaceRecognitionView = (MfrmFaceRecognitionView) findViewById(R.id.device_face_recognition_view);
        // Registering this controller routes the view's taps to the onClick methods below.
        mfrmFaceRecognitionView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
    }

    //从相册获取图片
    private void selectPicFromSystemFile() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FACE_REQUEST_GALLERY);
    }

    private void showGetPicDialog() {
        //使用Dialog、设置style
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_select_photo, null);
        // The dialog is shown first, and its window then gets the inflated layout, full width at
        // the bottom with a transparent background.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置大小、位置等
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txt_take_picture = (TextView) view.findViewById(R.id.txt_take_picture);
        TextView txt_select_picture = (TextView) view.findViewById(R.id.txt_select_picture);
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        // Each choice starts its action and then dismisses the dialog; the cancel row only
        // dismisses it.
        txt_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicFromSystemCamera();
                dialog.dismiss();
            }
        });
        txt_select_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicFromSystemFile();
                dialog.dismiss();
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 选择拍照或从相册获取图片
     */
    @Override
    public void onClickSystemCamera() {
        // While the view's flag is set, the photo picker is not offered at all.
        if (mfrmFaceRecognitionView.isFlag()){
            return;
        }
        showGetPicDialog();
    }

    /**
     * 打开系统摄像头拍摄
     */
    private void selectPicFromSystemCamera() {
        // 调用系统的拍照功能
        releaseCamera();
        // The permission flow runs when camera permission is missing, or when it is granted and a
        // trial open of the camera succeeds; only a granted permission with a camera that fails to
        // open shows the cannot-take-photo toast.
        if (!PermissionUtils.isGranted(android.Manifest.permission.CAMERA) || cameraIsCanUse()) {
            // 判断权限
                showGetCameraPremissionDialog();
        } else {
            T.showShort(this, R.string.can_not_take_photo);
        }
    }

    private void showGetCameraPremissionDialog() {
        // A consent stored by an earlier OK skips the explanation dialog and asks for the
        // permissions directly.
        if (AppUtils.isCameraStoragePermission(this)){
            requestCameraPremission();
        }else {
            String text = StringUtils.getString(R.string.tip_camera_storage_permission_content);
            PermissionGetDialog dialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Saving the consent before requesting means later taps go straight to
                    // requestCameraPremission.
                    AppUtils.saveCameraStoragePermission(MfrmFaceRecognitionController.this,true);
                    requestCameraPremission();
                }

                @Override
                public void onClickPrivate() {
                    // Both links open the same route; the private link passes tag 1 and the
                    // agreement link passes tag 0.
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 0)
                            .navigation();
                }
            }, text);
            dialog.show();
        }
    }

    private void requestCameraPremission() {
        // Requests the CAMERA and MICROPHONE permission groups together; the capture intent starts
        // only in onGranted, while onDenied offers the app settings screen.
        PermissionUtils.permission("CAMERA", "MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // 拍摄之后保存的文件
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera app writes the full image into face.jpg, overwriting any
                        // earlier photo.
                        File file = new File(getPhotopath());
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(MfrmFaceRecognitionController.this, AppUtils.getPackageName(MfrmFaceRecognitionController.this)+".FileProvider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            photoUri = Uri.fromFile(file);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog();
                    }
                })
                .request();
    }

    private void showSetPermissionDialog() {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener(){
            @Override
            public void onOk() {
                // Opens this app's system details page so the user can grant the permission by
                // hand.
                PermissionUtils.launchAppDetailsSettings();
            }
            @Override
            public void onCancel() {

            }
        }, getString(R.string.cl_get_permission_request),getString(R.string.cl_camera_storage_permission_request),getString(R.string.cl_public_cancel),getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    /**
     * Each call creates the picture directory if needed and returns the same fixed path ending in
     * face.jpg, so camera, gallery and crop all share one file.
     */
    public static String getPhotopath() {
        String path = CommonMacro.FACE_PICTURE_PATH;
        new File(path).mkdirs();
        String photoName = "face.jpg";
        return path + photoName;
    }

    private void releaseCamera() {
        // The null check makes repeat calls harmless, and clearing the field keeps a released
        // camera from being stopped again.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 判断相机是否可用
     *
     * @return 相机能否打开
     */
    public boolean cameraIsCanUse() {
        // Starts as true; only an exception from opening the camera or from the parameter
        // round-trip turns it false.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // Whenever the trial open succeeded, the camera is released here; a failing release still
        // returns the result found above.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void onClickTargetLibrary() {
        Intent intent = new Intent(this, MfrmTargetLibrarySelectionController.class);
        Bundle bundle = new Bundle();
        // When nothing has been chosen yet, an empty list is passed, so the selection screen
        // always receives a list; its answer comes back under the extra "list".
        if (targetLibraries == null) {
            targetLibraries = new ArrayList<TargetLibrary>();
        }
        bundle.putSerializable("targetLibraries", (Serializable) targetLibraries);
        intent.putExtras(bundle);
        startActivityForResult(intent, MfrmFaceRecognitionController.ACTIVITY_RESULT_CODE_TO_LIBRARY);
    }

    @Override
    public void onClickRecognition(String simility) {
        // Checks run in order: login, photo path, file existence and non-zero size, target
        // libraries, similarity; the first failure shows its toast and stops.
        PTUser user = PT_LoginUtils.getUserInfo(this);
        if (user == null) {
            T.showShort(this, R.string.pt_not_login);
            return;
        }
        if (photoPath == null || "".equals(photoPath)) {
            T.showShort(this, R.string.please_select_photo);
            return;
        }
        File file = new File(photoPath);
        if (!file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
            T.showShort(this, R.string.please_select_photo);
            return;
        }
        if (targetLibraries == null || targetLibraries.size() <= 0) {
            T.showShort(this, R.string.please_select_targetlibrary);
            return;
        }
        if (simility == null || "".equals(simility)) {
            T.showShort(this, R.string.please_input_simility);
            return;
        }
        // Similarity is a percentage from 50 to 100 inclusive; a lone "." is rejected before
        // parsing because Double.valueOf cannot parse it.
        if (simility.equals(".") || Double.valueOf(simility) > 100 || Double.valueOf(simility) < 50) {
            T.showShort(this, R.string.input_simility_range);
            return;
        }
        try {
            // A random UUID with its dashes removed, giving a 32-character hex id for this
            // request.
            String reqId = UUID.randomUUID().toString().replaceAll("-", "");
            String libraryId = getlibraryId(targetLibraries);
            // The server address is built from the logged-in user's platform IP and port.
            Request<String> request = NoHttp.createStringRequest("http://" + user.getPtIp() + ":" + user.getPtPort() + "/FACSServer/rest/technicalFaces/queryPicForAPP", RequestMethod.POST);
            request.add("libraryId", libraryId);
            request.add("uuid", reqId);
            request.add("file", file);
            // The percentage is sent as a fraction; for example, 50 becomes 0.5.
            request.add("similar", Double.valueOf(simility) * 0.01);
            // Tagging the request with cancelObject lets onDestroy cancel it if the screen closes
            // first.
            request.setCancelSign(cancelObject);
            //结果在 onSucceed / onFailed 中处理
            queue.add(QUERY_PCI_FOR_APP_WHAT, request, this);
        } catch (Exception e) {
            // Any exception while building or queueing the request ends in the same
            // recognition-failed toast.
            e.printStackTrace();
            T.showShort(this, R.string.failed_to_recognize);
        }
    }

    /**
     * Joins the library ids with commas, so ids 3 and 7 give "3,7"; an empty list gives "".
     */
    private String getlibraryId (List<TargetLibrary> targetLibraries){
        if (targetLibraries == null) return "";
        StringBuilder sb = new StringBuilder("");
        for (int i = 0 ; i < targetLibraries.size(); i ++){
            if (i != 0){
                sb.append(",");
            }
            sb.append(targetLibraries.get(i).getId());
        }
        return sb.toString();
    }


    @Override
    public void onClickClearPhoto() {
        // Clearing the path hides the image, and onClickRecognition then refuses to upload until a
        // new photo is cropped.
        if (photoPath != "") {
            photoPath = "";
            mfrmFaceRecognitionView.setImg(photoPath);
            mfrmFaceRecognitionView.setVisibility(false);
        }
    }

    @Override
    public void onClickGoBack() {

        if (frameDelegate != null)
            frameDelegate.onClickTitleLeftIcon();
    }

    //页面回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes handled: library selection, camera, gallery and crop; the camera and
        // gallery results both lead into the crop activity, whose result decides the photo shown.
        super.onActivityResult(requestCode, resultCode, data);
        Uri fileUri;
        switch (requestCode) {
            case ACTIVITY_RESULT_CODE_TO_LIBRARY://目标库选择
                if (resultCode == RESULT_OK) {
                    // The returned list replaces the previous selection entirely, and the view
                    // shows the captions joined with commas.
                    if (data.getSerializableExtra("list") != null) {
                        targetLibraries = (List<TargetLibrary>) data.getSerializableExtra("list");
                        String caption = getTargetLibrariesStr(targetLibraries);
                        mfrmFaceRecognitionView.setText(caption);
                    }
                }
                break;
            //拍摄照片并截取
            case ACTIVITY_REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The capture wrote into face.jpg, so the Uri is rebuilt for that file instead
                    // of being read from data, which can be null when EXTRA_OUTPUT was given.
                    File file = new File(getPhotopath());
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoUri = FileProvider.getUriForFile(MfrmFaceRecognitionController.this, AppUtils.getPackageName(this)+".FileProvider", file);
                    } else {
                        photoUri = Uri.fromFile(file);
                    }
                    fileUri = photoUri;
                    if (fileUri != null) {
                        doCropPhoto(fileUri, ACTIVITY_REQUEST_CODE_CROP);
                    }
                }
                break;
            //相册选择图片并裁剪
            case FACE_REQUEST_GALLERY: {
                // A cancelled pick, or a result without data, leaves the current photo untouched.
                if (resultCode == RESULT_CANCELED ||data == null) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                }
                // The picked image is copied byte for byte into face.jpg, so the crop that follows
                // writes into that copy and not into the original picture.
                photoPath = UriToPathUtil.getImageAbsolutePath(this, data.getData());
                byte[] images = FileUtils.readFile(new File(photoPath));
                FileUtils.saveFile(images, CommonMacro.FACE_PICTURE_PATH, "face.jpg");
                File selectPhoto = new File(getPhotopath());
                if (Build.VERSION.SDK_INT >= 24) {
                    photoUri = FileProvider.getUriForFile(MfrmFaceRecognitionController.this, AppUtils.getPackageName(this)+".FileProvider", selectPhoto);
                } else {
                    photoUri = Uri.fromFile(selectPhoto);
                }
                fileUri = photoUri;
                doCropPhoto(fileUri, ACTIVITY_REQUEST_CODE_CROP);
            }
            break;

            case ACTIVITY_REQUEST_CODE_CROP:
                // On API 24 and above, photoUri is a FileProvider Uri, so the path is taken from
                // getPhotopath directly; below that, the file Uri is resolved through
                // UriToPathUtil.
                if (photoUri != null) {
                    if(Build.VERSION.SDK_INT >= 24){
                        photoPath = getPhotopath();
                    } else {
                        photoPath = UriToPathUtil.getImageAbsolutePath(this, photoUri);
                    }
                    // A missing file hides the image and clears photoPath, so recognition cannot
                    // run on a stale path.
                    if (FileUtils.isFileExists(photoPath)) {
                        mfrmFaceRecognitionView.setImg(photoPath);
                    } else {
                        mfrmFaceRecognitionView.setVisibility(false);
                        photoPath = "";
                    }
                }
                break;
        }
    }

    /**
     * Builds the caption text shown in the view, for example captions A and B give "A,B"; a null
     * list gives "".
     */
    private String getTargetLibrariesStr(List<TargetLibrary> targetLibraries) {
        if (targetLibraries == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < targetLibraries.size(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(targetLibraries.get(i).getStrCaption());
        }
        return sb.toString();
    }

    /**
     * The crop result is written back to the same Uri it reads from, overwriting face.jpg with a
     * 480 by 640 JPEG; return-data false keeps the bitmap out of the result Intent.
     */
    private void doCropPhoto(Uri fileUri, int photoRequest) {
        Intent crop = new Intent("com.android.camera.action.CROP");
        // The read and write grants let the crop app open and overwrite the FileProvider Uri.
        if (Build.VERSION.SDK_INT >= 24) crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        crop.setDataAndType(fileUri, "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("scale", true);
        crop.putExtra("scaleUpIfNeeded", true);
        crop.putExtra("outputX", 480);
        crop.putExtra("outputY", 640);
        crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        crop.putExtra("noFaceDetection", true);// no face detection
        crop.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        crop.putExtra("return-data", false);
        startActivityForResult(crop, photoRequest);
    }

    @Override
    public void onStart(int what) {
        // Only the query id shows the progress bar; onFinish hides it again.
        switch (what) {
            case QUERY_PCI_FOR_APP_WHAT:
                mfrmFaceRecognitionView.circleProgressBarView.showProgressBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // Failures take three paths: an unsuccessful response, a ret other than 0 (where -190
            // gets its own picture-format toast), and JSON that cannot be parsed; a body without
            // ret is ignored silently.
            if (response.isSucceed()) {
                JSONObject obj = new JSONObject(response.get().toString());
                if (!obj.has("ret"))
                    return;
                if (obj.getInt("ret") == 0) {//自定义请求码成功或者失败
                    switch (what) {
                        case QUERY_PCI_FOR_APP_WHAT:
                            // Without content nothing happens; with it, the array is parsed and
                            // handed on to the result screen.
                            if (obj.has("content"))
                                JumpToRecognitionResultView(analysisRecognitionResultData(obj.getJSONArray("content")));
                            break;
                        default:
                            break;
                    }
                } else {
                    if (obj.getInt("ret") == -190) {
                        T.showShort(this, R.string.identification_picture_format);
                    } else {
                        T.showShort(this, R.string.failed_to_recognize);
                    }
                }
            } else {
                T.showShort(this, R.string.failed_to_recognize);
            }
        } catch (JSONException e) {
            switch (what) {
                case QUERY_PCI_FOR_APP_WHAT:
                    T.showShort(this, R.string.failed_to_recognize);
                    break;
            }
            e.printStackTrace();
        }
    }

    private void JumpToRecognitionResultView(List<RecognitionResult> list) {
        // An empty match list shows a toast instead of opening the result screen.
        if (list.size() == 0) {
            T.showShort(this, R.string.identification_result_is_null);
            return;
        }
        Intent intent = new Intent(MfrmFaceRecognitionController.this, MfrmRecognitionResultController.class);
        Bundle bundle = new Bundle();
        // The matches are passed to the result screen as a Serializable extra under "list".
        bundle.putSerializable("list", (Serializable) list);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private List<RecognitionResult> analysisRecognitionResultData(JSONArray jsonArr) {
        if (jsonArr == null) {
            return null;
        }

        List<RecognitionResult> list = new ArrayList<RecognitionResult>();
        // The user is read again so relative image paths can be completed with the platform IP and
        // port.
        PTUser user = PT_LoginUtils.getUserInfo(this);

        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                RecognitionResult recognitionResult = new RecognitionResult();
                JSONObject contentObj = jsonArr.getJSONObject(i);
                if (contentObj.has("id")){
                    recognitionResult.setId(contentObj.getString("id"));
                }
                if (contentObj.has("path")) {
                    recognitionResult.setPath(contentObj.getString("path").indexOf("http") != -1 ? contentObj.getString("path") : "http://" + user.getPtIp() + ":" + user.getPtPort() + contentObj.getString("path"));
                }
                if (contentObj.has("sCaption"))
                    recognitionResult.setName(contentObj.getString("sCaption"));
                if (contentObj.has("age")) {
                    recognitionResult.setAge(contentObj.getString("age"));
                }
                if (contentObj.has("sCardId")) {
                    recognitionResult.setCardId(contentObj.getString("sCardId"));
                }
                if (contentObj.has("birthday")) {
                    recognitionResult.setBirthDay(contentObj.getString("birthday"));
                }
                if (contentObj.has("belongArea")) {
                    recognitionResult.setAreaCaption(contentObj.getString("belongArea"));
                }
                if (contentObj.has("nativePlace")){
                    recognitionResult.setNativePlace(contentObj.getString("nativePlace"));
                }

                // The server's score string is stored as the similarity shown for the match.
                if (contentObj.has("score"))
                    recognitionResult.setsSimilar(contentObj.getString("score"));
                if (contentObj.has("libCaption"))
                    recognitionResult.setLibCaption(contentObj.getString("libCaption"));
                if (contentObj.has("libId"))
                    recognitionResult.setLibId(contentObj.getString("libId"));
                // Every array entry becomes one result, even when none of the known keys is
                // present.
                list.add(recognitionResult);
            }
        } catch (JSONException e) {
            // A bad entry stops the loop, and the entries parsed before it are still returned.
            e.printStackTrace();
        }


        return list;
    }
    @Override
    public void onFailed(int what, Response<String> response) {
        // NetworkError and ConnectException share the generic network toast, timeouts and unknown
        // hosts get their own, and any other exception shows the recognition-failed toast for the
        // query.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);
            return;
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);
            return;
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
            return;
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
            return;
        } else {
            switch (what) {
                case QUERY_PCI_FOR_APP_WHAT:
                    T.showShort(this, R.string.failed_to_recognize);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, so the progress bar is hidden for any request id.
        mfrmFaceRecognitionView.circleProgressBarView.hideProgressBar();//画圈进度条
    }
    @Override
    public void MainNotifyFun(int action, int nParam1, String strParam, int nParam2, Object pObj) {

    }

    @Override
    public void MessageNotify(int evtType, String strMsg, int nParam1, int nParam2) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by the shared sign drops any query still pending, and stop then shuts down
        // the queue created in onCreateFunc.
        queue.cancelBySign(cancelObject);
        queue.stop();
    }
}
