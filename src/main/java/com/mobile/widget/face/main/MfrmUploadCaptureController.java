/*
 * Runs a screen where the user attaches an optional face photo and fills in capture details for a
 * face alarm, then sends them to the server in up to two chained HTTP requests. A photo comes from
 * the system camera or the gallery, is copied or written to one fixed file, and is passed through
 * the system crop activity before being shown. On save, the form is checked and stored in fields.
 * If a photo is set, it is uploaded as multipart and the returned picUrl is passed to the
 * capture-info request; otherwise the capture info is sent with an empty picture path. Both
 * requests share one queue and one cancel sign, and callbacks are routed by their request id.
 */
package com.mobile.widget.face.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class MfrmUploadCaptureController extends BaseController implements
        MfrmUploadCaptureView.MfrmUploadCaptureDelegate, OnResponseListener {

    /**
     * Request codes for onActivityResult: camera and gallery results both lead to the crop step,
     * and the crop result updates the shown image.
     */
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 1;
    private static final int FACE_REQUEST_GALLERY = 2;
    private static final int ACTIVITY_REQUEST_CODE_CROP = 3;

    /**
     * Ids given to queue.add and passed back to onStart, onSucceed, onFailed and onFinish, so that
     * one listener can tell the upload and capture-info requests apart.
     */
    private static final int QUERY_UPLOAD_PIC = 100;
    private static final int QUERY_ADD_CAPTURE_INFO = 200;

    private final int CAMERA_PERMISSION_REQUEST = 0xb;

    // 人脸布控信息
    private String targetId;
    /**
     * Filled from intent extras in getBundleData and sent as form fields by addCaptureInfo;
     * onClickSave refuses to send if alarmId or currentUserId is null or empty.
     */
    private String alarmId;
    private String currentUserId;

    private PTUser ptUser;
    /**
     * Set by onClickSave just before any request is queued, and read later by addCaptureInfo,
     * which may run only after the upload's callback.
     */
    private String strPersonName;
    private String strUnit;
    private String strArea;
    private String strCapTime;

    private MfrmUploadCaptureView mfrmUploadCaptureView;
    private RequestQueue queue;
    private Camera mCamera;
    /**
     * photoUri is the content or file URI of the fixed photo file, used as both crop input and
     * output. photoPath is the file path of the chosen photo, with an empty string meaning no
     * photo.
     */
    private Uri photoUri = null;
    private String photoPath = "";
    /**
     * Tag set on every request, so onDestroy can cancel all pending requests in one call.
     */
    private Object cancelObject = new Object();

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_capture_controller);

        // The view sends user actions back through the delegate methods below (onClickSave,
        // onClickSystemCamera, onClickClearPhoto, onClickBack).
        mfrmUploadCaptureView = (MfrmUploadCaptureView) findViewById(R.id.device_upload_capture_view);
        mfrmUploadCaptureView.setDelegate(this);

        // 强制为竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 设置http request请求
        queue = NoHttp.newRequestQueue();

        // The methods below read the user again into their own locals instead of using this field.
        ptUser = PT_LoginUtils.getUserInfo(this);

    }

    // 初始化数据
    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, all three ids stay null and onClickSave stops at the alarmId check.
        if (bundle == null) {
            return;
        }

        alarmId = bundle.getString("alarmId");
        targetId = bundle.getString("targetId");
        currentUserId = bundle.getString("currentUserId");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending requests are cancelled before the queue is stopped, so their callbacks do not
        // reach the view after the activity is gone.
        queue.cancelBySign(cancelObject);
        queue.stop();
    }

    @Override
    public void MainNotifyFun(int notify_type, int notify_code, String notify_text, int notify_extra,
                              Object notify_data) {

    }

    @Override
    public void MessageNotify(int typeId, String strTax, int Cookies, int hTrans) {

    }

    // 释放照相机
    private void releaseCamera() {
        // Stops the preview before release and clears the field, so a second call does nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    //  检测相机是否可用
    public boolean cameraIsCanUse() {
        // Tests whether the camera can be used by opening it and setting its own parameters back;
        // any exception means another user holds it or it is unavailable.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The probe's camera is always released, so the system camera app can open it afterwards.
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


    // 打开系统相机
    private void selectPicFromSystemCamera() {
        // Because of short-circuit evaluation, the camera is probed only when permission is
        // already granted, since opening it without permission would also fail. If permission is
        // missing, the flow goes on to the permission request.
        releaseCamera();
        //相机不可用
        if (PermissionUtils.isGranted(android.Manifest.permission.CAMERA) && !cameraIsCanUse()) {
            T.showShort(this, R.string.can_not_take_photo);
            return;
        }
        showGetCameraPremissionDialog();
    }

    private void showGetCameraPremissionDialog() {
        // 提示框内容
        String dialogTipText = StringUtils.getString(R.string.tip_camera_storage_permission_content);
        // 判断用户是否同意使用照相机功能
        boolean isAgree = AppUtils.isCameraStoragePermission(MfrmUploadCaptureController.this);
        // The stored agreement flag skips the explanation dialog. Otherwise the dialog's OK saves
        // the agreement and then asks for the runtime permissions.
        if (isAgree) {
            requestCameraPremission();

        } else {
            // 显示提示框
            PermissionGetDialog permissionGetDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveCameraStoragePermission(MfrmUploadCaptureController.this, true);
                    requestCameraPremission();
                }

                @Override
                public void onClickPrivate() {
                    // 隐私
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").
                            withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    // 用户协议
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").
                            withInt("tag", 0).navigation();
                }
            }, dialogTipText);
            permissionGetDialog.show();
        }
    }

    private void requestCameraPremission() {
        // On grant, the camera app is launched to write into the fixed photo file; on denial, the
        // user is sent to a dialog that leads to the app settings.
        PermissionUtils.permission("CAMERA", "MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File tempFile = new File(getPhotopath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(MfrmUploadCaptureController.this, AppUtils.getPackageName(MfrmUploadCaptureController.this) + ".FileProvider", tempFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    photoUri = Uri.fromFile(tempFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog();
            }
        }).request();
    }

    //权限设置弹窗
    private void showSetPermissionDialog() {
        AssAlertDialog.DialogListener dialogListener = new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Opens this app's system settings page so the user can grant the permissions
                // there; cancel just closes the dialog.
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {

            }
        };

        AssAlertDialog dialog = new AssAlertDialog(this, dialogListener,
                getString(R.string.cl_get_permission_request),  // 获取权限
                getString(R.string.cl_camera_storage_permission_request),   //照相机和存储权限
                getString(R.string.cl_public_cancel)  /// 取消
                , getString(R.string.cl_permission_setting));

        dialog.show();
    }

    // 打开系统相册
    private void selectPicFromSystemFile() {
        // The gallery result carries the picked image URI in the intent data; it is handled in the
        // FACE_REQUEST_GALLERY case.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        startActivityForResult(intent, FACE_REQUEST_GALLERY);

    }

    // 获取图片
    private void showGetPicDialog() {
        // The dialog is shown before its window is set up, because an AlertDialog from create()
        // only has a window after show(). Its content is then replaced with the custom layout,
        // stretched to full width and placed at the bottom.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dlg_select_photo, null);

        final AlertDialog dlgSelectPhoto = new AlertDialog.Builder(this).create();
        dlgSelectPhoto.show();
        //需要设置这个才能填充满屏幕
        dlgSelectPhoto.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dlgSelectPhoto.getWindow().setContentView(dialogView);
        dlgSelectPhoto.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlgSelectPhoto.getWindow().setGravity(Gravity.BOTTOM);
        dlgSelectPhoto.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        dlgSelectPhoto.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView take_photo = (TextView) (dialogView.findViewById(R.id.txt_take_picture));
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option first starts its action and then dismisses the bottom sheet.
                selectPicFromSystemCamera();
                dlgSelectPhoto.dismiss();
            }
        });

        TextView select_photo = (TextView) (dialogView.findViewById(R.id.txt_select_picture));
        select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicFromSystemFile();
                dlgSelectPhoto.dismiss();
            }
        });
        LinearLayout cancel = (LinearLayout) (dialogView.findViewById(R.id.ll_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgSelectPhoto.dismiss();
            }
        });
        // Tapping outside the sheet dismisses it the same way as the cancel row.
        dlgSelectPhoto.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClickSystemCamera() {
        // When the view's isFlag() returns true, tapping the photo area opens nothing.
        if (mfrmUploadCaptureView.isFlag()) {
            return;
        }
        showGetPicDialog();
    }

    @Override
    public void onClickClearPhoto() {
        // Clearing resets photoPath to empty, so a later save skips the upload and sends the
        // capture info without a picture.
        if (photoPath != "") {
            photoPath = "";
            mfrmUploadCaptureView.setImg(photoPath);
            mfrmUploadCaptureView.setVisibility(false);
        }
    }

    // 返回
    @Override
    public void onClickBack() {
        this.finish();
    }

    // 成功后返回信息
    private void backForSuccess() {
        Intent resultIntent = new Intent();
        // Result code 0 with an empty intent is what the calling screen gets after the capture
        // info is saved.
        setResult(0, resultIntent);
        this.finish();
    }

    // 上传抓拍图片
    private void uploadCapturePic() {

        int id;
        // A null user means not logged in; the server host and port for the URL come from this
        // user.
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            T.showShort(this, R.string.pt_not_login);
            return;
        }

        if (photoPath == null || "".equals(photoPath)) {
            T.showShort(this, R.string.please_select_photo);
            return;
        }

        File file = new File(photoPath);
        // A missing or zero-length file is treated as no photo selected.
        if (!file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
            T.showShort(this, R.string.please_select_photo);
            return;
        }

        long size = FileUtils.getFileSize(photoPath);

        // Integer division in kilobytes: a 6143-byte file gives 5 and passes, while 6144 bytes
        // gives 6 and is rejected with the size message.
        if (size / 1024 > 5) {
            T.showShort(this, R.string.comparison_photo_size);
            return;
        }
        try {
            id = QUERY_UPLOAD_PIC;
            StringBuilder urlRequest = new StringBuilder();
            urlRequest.append("http://").append(ptUser.getPtIp()).append(":").append(ptUser.getPtPort())
                    .append("/FACSServer/rest/file/uploadCapturePic");
            Request<String> request_httpRequest =
                    NoHttp.createStringRequest(urlRequest.toString(), RequestMethod.POST);

            // The file is sent as the multipart part uploadPic; multipart must be on for a file
            // body to be sent.
            request_httpRequest.add("uploadPic", file);
            request_httpRequest.setMultipartFormEnable(true);

            request_httpRequest.setCancelSign(cancelObject);
            // The result comes back in onSucceed with QUERY_UPLOAD_PIC, which chains to
            // addCaptureInfo with the returned picUrl.
            queue.add(id, request_httpRequest, this);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, R.string.face_alarm_upload_pic_failed);
            return;
        }
    }

    // 添加抓拍图片
    private void addCaptureInfo(String filename, boolean isShowDialog) {

        int id;
        // Every early return hides the progress bar, because it may already be shown by onStart of
        // the upload or by onClickSave.
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            T.showShort(this, R.string.pt_not_login);
            mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
            return;
        }

        // An empty filename is an error only when it comes from a successful upload (isShowDialog
        // true); the no-photo path passes false so an empty picture path is allowed.
        if ("".equals(filename) && isShowDialog) {
            T.showShort(this, R.string.face_alarm_upload_pic_failed);
            mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
            return;
        }

        try {
            id = QUERY_ADD_CAPTURE_INFO;
            StringBuilder urlRequest = new StringBuilder();
            urlRequest.append("http://").append(ptUser.getPtIp()).append(":").append(ptUser.getPtPort())
                    .append("/FACSServer/rest/capture/addCaptureInfo");
            // This request uses the library's default method, unlike the upload's explicit POST.
            Request<String> request_httpRequest =
                    NoHttp.createStringRequest(urlRequest.toString());

            // Form values come from the intent extras and from the fields stored in onClickSave.
            request_httpRequest.add("targetId", targetId);
            request_httpRequest.add("alarmId", alarmId);
            request_httpRequest.add("userId", currentUserId);
            request_httpRequest.add("capturePolise", strPersonName);
            request_httpRequest.add("captureDate", strCapTime);
            request_httpRequest.add("captureUnit", strUnit);
            request_httpRequest.add("capturePlace", strArea);
            request_httpRequest.add("capturePicPath", filename);

            request_httpRequest.setCancelSign(cancelObject);
            queue.add(id, request_httpRequest, this);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, R.string.face_alarm_add_capture_info_failed);
            mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
            return;
        }
    }

    // 保存
    @Override
    public void onClickSave(String personName, String unit, String area, String capTime) {
        // The checks run in order and the first failure shows its message and stops. The four
        // empty-field checks all show the same prompt.
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            T.showShort(this, R.string.pt_not_login);
            return;
        }
        if ("".equals(personName)) {
            T.showShort(this, this.getResources().getString(R.string.face_alarm_please_input_person));
            return;
        }

        if ("".equals(unit)) {
            T.showShort(this, this.getResources().getString(R.string.face_alarm_please_input_person));
            return;
        }

        if ("".equals(area)) {
            T.showShort(this, this.getResources().getString(R.string.face_alarm_please_input_person));
            return;
        }

        if ("".equals(capTime)) {
            T.showShort(this, this.getResources().getString(R.string.face_alarm_please_input_person));
            return;
        }


        // A missing alarmId or user id stops the save before anything is stored or sent.
        if (alarmId == null || "".equals(alarmId)) {
            T.showShort(this, this.getResources().getString(R.string.face_alarm_add_capture_info_alarm_id_error));
            return;
        }

        if (currentUserId == null || "".equals(currentUserId)) {
            T.showShort(this, R.string.pt_not_login);
            return;
        }

        strPersonName = personName;
        // Seconds are appended to the entered time, for example "12:30" becomes "12:30:00".
        strCapTime = capTime + ":" + "00";
        strUnit = unit;
        strArea = area;

        // With no photo, onStart does not show the progress bar for QUERY_ADD_CAPTURE_INFO, so it
        // is shown here before the request is sent directly.
        if (photoPath == null || "".equals(photoPath)) {
            mfrmUploadCaptureView.circleProgressBarView.showProgressBar();
            addCaptureInfo("", false);
            return;
        }
        // With a photo, the upload comes first and its callback sends the capture info.
        uploadCapturePic();
    }

    // 获取拍摄的照片输出文件
    public static String getPhotopath() {
        // Creates the folder if needed and always returns the same file name, so every capture or
        // gallery pick overwrites the previous photo.
        String path = CommonMacro.FACE_PICTURE_PATH;
        File file = new File(path);
        file.mkdirs();
        return path + "upload_capture.jpg";
    }

    // 裁剪（拍照或者从相册选择头像后调用）
    private void doCropPhoto(Uri uri, int REQUEST_CODE_CROP) {
        // Starts the system crop activity on the given URI, asking for a 480x640 JPEG without face
        // detection.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", 480);// 输出图片大小
        intent.putExtra("outputY", 640);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The output goes to the input URI, so the crop overwrites the photo file in place.
        // Because return-data is false, the result is read from that file, not from the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        this.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // The photo moves from the camera or gallery case to the crop case; only the crop case
        // updates photoPath and the view.
        super.onActivityResult(arg0, arg1, arg2);
        Uri tempUri;
        switch (arg0) {
            case ACTIVITY_REQUEST_CODE_CAMERA:
                if (arg1 == RESULT_OK) {
                    // The URI is rebuilt from the fixed path rather than taken from the value set
                    // before the camera was launched. A non-OK result leaves the previous photo
                    // unchanged.
                    File tempFile = new File(getPhotopath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //大于等于版本24（7.0）的场合
                        photoUri = FileProvider.getUriForFile(MfrmUploadCaptureController.this, AppUtils.getPackageName(this) + ".FileProvider", tempFile);
                    } else {
                        photoUri = Uri.fromFile(tempFile);
                    }
                    tempUri = photoUri;
                } else {
                    return;
                }
                if (tempUri != null) {
                    doCropPhoto(tempUri, ACTIVITY_REQUEST_CODE_CROP);
                }
                break;
            // Only RESULT_CANCELED is filtered here; any other code goes on to read the picked URI
            // from the intent data.
            case FACE_REQUEST_GALLERY:// 相册选取
                if (arg1 == RESULT_CANCELED) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                }
                // The picked image is copied into the fixed file, so the crop writes into this
                // app's own file and not into the gallery original.
                photoPath = UriToPathUtil.getImageAbsolutePath(this, arg2.getData());
                // 复制为upload_capture.jpg
                String filePath = CommonMacro.FACE_PICTURE_PATH;
                FileUtils.saveFile(FileUtils.readFile(new File(photoPath)), filePath, "upload_capture.jpg");
                File tempFile = new File(getPhotopath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //大于等于版本24（7.0）的场合
                    photoUri = FileProvider.getUriForFile(this, AppUtils.getPackageName(MfrmUploadCaptureController.this) + ".FileProvider", tempFile);
                } else {
                    photoUri = Uri.fromFile(tempFile);
                }
                if (photoUri != null) {
                    tempUri = photoUri;
                } else {
                    return;
                }
                doCropPhoto(tempUri, ACTIVITY_REQUEST_CODE_CROP);
                break;
            // The crop result code is not checked; whatever file exists at the path after the crop
            // is shown, and a missing file resets photoPath and hides the image.
            case ACTIVITY_REQUEST_CODE_CROP: // 裁剪头像返回
                if (photoUri != null) {
                    // From Android 7.0 the URI is a FileProvider content URI, so the known fixed
                    // path is used instead of resolving the URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoPath = getPhotopath();
                    } else {
                        photoPath = UriToPathUtil.getImageAbsolutePath(this, photoUri);
                    }
                    if (FileUtils.isFileExists(photoPath)) {
                        mfrmUploadCaptureView.setImg(photoPath);
                    } else {
                        mfrmUploadCaptureView.setVisibility(false);
                        photoPath = "";
                    }
                }
                break;
        }
    }

    /**
     * Cuts the response down to the text from the first '{' to the last '}' inclusive, dropping
     * anything before or after the JSON. For example, "ab{\"ret\":0}cd" gives start 2 and end 11,
     * returning {"ret":0}.
     */
    private String getWebBackResult(String backData) {

        int startPos = backData.length();
        int endPos = 0;
        for (int i = 0; i < backData.length(); i++) {
            if ('{' == backData.charAt(i)) {
                startPos = i;
                break;
            }
        }

        for (int i = backData.length() - 1; i >= 0; i--) {
            if ('}' == backData.charAt(i)) {
                endPos = i + 1;
                break;
            }
        }

        // With no braces, start stays at the length and end at 0, so substring throws; onSucceed's
        // catch then reports the failure.
        return backData.substring(startPos, endPos);
    }

    //NoHttp
    @Override
    public void onStart(int what) {
        // The bar is shown only when the upload starts, because the capture-info request either
        // follows the upload or is preceded by showProgressBar in onClickSave.
        if (what == QUERY_UPLOAD_PIC) {
            mfrmUploadCaptureView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        try {
            JSONObject jsonObject = null;

            // A response that the library marks as not succeeded is reported as a capture-info
            // failure for either request.
            if (!response.isSucceed()) {
                T.showShort(this, R.string.face_alarm_add_capture_info_failed);
                mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
                return;
            }

            // Both requests expect a JSON body with ret, where 0 means success.
            String backResult = getWebBackResult(response.get().toString());
            jsonObject = new JSONObject(backResult);

            switch (what) {
                // Only ret 0 together with content.picUrl continues the chain. Any other shape
                // falls through to the upload failure message.
                case QUERY_UPLOAD_PIC: {
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            if (jsonObject.has("content")) {
                                JSONObject contentObject = jsonObject.getJSONObject("content");
                                if (contentObject.has("picUrl")) {
                                    String picUrl = contentObject.optString("picUrl");
                                    // The progress bar stays visible, since the chained request
                                    // keeps the same operation going.
                                    addCaptureInfo(picUrl, true);
                                    return;
                                }
                            }
                        }
                    }
                    T.showShort(MfrmUploadCaptureController.this, R.string.face_alarm_upload_pic_failed);
                    mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
                    break;
                }
                case QUERY_ADD_CAPTURE_INFO: {
                    // A body without ret shows no message; onFinish still hides the progress bar.
                    if (jsonObject.has("ret")) {
                        if (jsonObject.getInt("ret") == 0) {
                            T.showShort(MfrmUploadCaptureController.this, R.string.face_alarm_add_capture_info_success);
                            mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
                            backForSuccess();
                        } else {
                            T.showShort(MfrmUploadCaptureController.this, R.string.face_alarm_add_capture_info_failed);
                            mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
                        }
                    }
                }
            }
        } catch (Exception e) {
            T.showShort(MfrmUploadCaptureController.this, R.string.face_alarm_add_capture_info_failed);
            mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Network-type exceptions get specific messages for either request; other exceptions get a
        // message chosen by the request id.
        mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(MfrmUploadCaptureController.this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            T.showShort(MfrmUploadCaptureController.this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            T.showShort(MfrmUploadCaptureController.this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(MfrmUploadCaptureController.this, R.string.network_error);
        } else {// 其它错误
            switch (what) {
                case QUERY_UPLOAD_PIC:
                    T.showShort(MfrmUploadCaptureController.this, R.string.face_alarm_upload_pic_failed);
                    break;
                case QUERY_ADD_CAPTURE_INFO:
                    T.showShort(MfrmUploadCaptureController.this, R.string.face_alarm_add_capture_info_failed);
                    break;
            }
        }

    }

    @Override
    public void onFinish(int what) {
        // The upload's finish is ignored, because a successful upload goes on into the
        // capture-info request and its callbacks hide the bar on failure. The capture-info request
        // ends the operation, so its finish always hides the bar.
        if (what == QUERY_ADD_CAPTURE_INFO) {
            mfrmUploadCaptureView.circleProgressBarView.hideProgressBar();
        }
    }
}
