/*
 * Drives a two-photo face comparison screen: the user fills slot 0 and slot 1 with a photo from
 * the camera or the gallery, each is cropped to 480x640, and both are then uploaded and compared
 * by a remote server. The slot index is kept in tag, and every slot image lives at the fixed temp
 * path built by getPhotopath, so capture, gallery copy and crop all read and write the same file.
 * onActivityResult chains the steps: camera or gallery result, then crop, then the slot path is
 * recorded. onClickStartComparison validates both files and posts them; onSucceed then sends a
 * second attribute query with the returned picture URLs and finally opens the result screen. Both
 * requests share one queue and one cancel sign, which onDestroy cancels.
 */
package com.mobile.widget.face.facecomparison;

import android.app.Activity;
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
import com.google.gson.Gson;
import com.mobile.support.common.base.BaseFragmentV4Controller;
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
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmFaceComparisonController extends BaseFragmentV4Controller implements MfrmFaceComparisonView.MfrmFaceComparisonViewDelegate, OnResponseListener<String> {

    /**
     * Created in onCreateViewFunc; it is null before that, so any method that touches it needs the
     * view to exist.
     */
    private MfrmFaceComparisonView mfrmFaceComparisonView;
    /**
     * Slot being filled (0 or 1), set by showGetPicDialog; it stays -1 until a dialog has been
     * opened, and it selects the temp file name and the path field the crop result is stored in.
     */
    private int tag = -1;

    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 100;
    private static final int FACE_REQUEST_GALLERY = 200;
    private static final int ACTIVITY_REQUEST_CODE_CROP = 300;

    /**
     * Request "what" codes that let the shared NoHttp callbacks tell the upload response from the
     * attribute query response.
     */
    private static final int UPLOAD_PIC_WHAT = 20;
    private static final int QUERY_PIC_ATTR_INFO_WHAT = 22;

    /**
     * Process-wide reference; getInstance makes one on demand, and onCreateViewFunc replaces it
     * with whichever fragment last built its view.
     */
    private static MfrmFaceComparisonController instance;

    /**
     * Local paths of the cropped images for slots 0 and 1; an empty string means the slot has no
     * photo, which onClickStartComparison rejects.
     */
    private String targetPic1Path = "";
    private String targetPic2Path = "";
    /**
     * Server-side picture URLs taken from the upload response and passed on to the attribute
     * query.
     */
    private String webBackPic1 = "";
    private String webBackPic2 = "";
    private String photoPath = "";
    /**
     * Number of requests started but not yet finished, so the progress bar is hidden only once the
     * last one ends.
     */
    private int count = 0;

    private FaceComparisonFrameDelegate frameDelegate;
    /**
     * Cancel sign attached to every request, so onDestroy can cancel all of them in one call.
     */
    private Object cancelObject = new Object();
    private RequestQueue queue;

    private Camera mCamera;

    /**
     * Uri of the current slot file, shared by the capture, gallery and crop steps; the crop result
     * is handled only when it is non-null.
     */
    private Uri photoUri = null;

    /**
     * 设置代理
     */
    public void setFrameDelegate(FaceComparisonFrameDelegate frameDelegate, boolean isSPCSLogin) {
        // setScpsTitleView is called on the view, so this must run after onCreateViewFunc has
        // created it.
        this.frameDelegate = frameDelegate;
        if (isSPCSLogin) {
            mfrmFaceComparisonView.setScpsTitleView();
        }
    }

    /**
     * Lazily makes an instance when none exists; that object has no view until the fragment system
     * creates one for it.
     */
    public static MfrmFaceComparisonController getInstance() {
        if (instance == null) {
            instance = new MfrmFaceComparisonController();
        }
        return instance;
    }

    /**
     * Inflates the layout, connects the view's delegate callbacks to this controller, and creates
     * the request queue that onDestroy later stops.
     */
    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_face_comparison_controller, null);
        mfrmFaceComparisonView = contentView.findViewById(R.id.mfrmFaceComparisonView);
        mfrmFaceComparisonView.setDelegate(this);

        queue = NoHttp.newRequestQueue();

        instance = this;

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 裁剪图片大小
     *
     * @param uri
     */
    private void doCropPhoto(Uri uri, int code) {
        // Launches the system crop action on the given uri. Because "output" is the same uri and
        // "return-data" is false, the cropped 480x640 JPEG overwrites the source file rather than
        // coming back in the Intent.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // From Android N onward the uri is a FileProvider content uri, so the crop app needs read
        // and write grants to use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        cropIntent.setDataAndType(uri, "image/*");

        // 设置裁剪
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        // 裁剪图片宽高
        cropIntent.putExtra("outputX", 480);
        cropIntent.putExtra("outputY", 640);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.putExtra("output", uri);
        cropIntent.putExtra("return-data", false);

        startActivityForResult(cropIntent, code);
    }

    /**
     * 选择完图片后执行
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Steps through the pick flow by request code: a camera or gallery result leads to a crop,
        // and the crop result stores the slot path and shows the image.
        super.onActivityResult(requestCode, resultCode, data);
        Uri sourceUri;
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera already wrote to the slot's temp file through EXTRA_OUTPUT, so
                    // the uri is rebuilt for that same file before cropping.
                    File picture = new File(getPhotopath(tag));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //provider语句块
                        photoUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".FileProvider", picture);
                    } else {
                        photoUri = Uri.fromFile(picture);
                    }
                    sourceUri = photoUri;
                    if (sourceUri != null) {
                        doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                    }
                }
                break;
            case FACE_REQUEST_GALLERY:
                // Only a cancel stops here; any other result code goes on to read data, which is
                // expected to hold the picked image uri.
                if (resultCode == Activity.RESULT_CANCELED) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                }

                Uri uri = data.getData();
                photoPath = UriToPathUtil.getImageAbsolutePath(getActivity(), uri);

                // 不需要修改质量
                FileUtils.saveFile(FileUtils.readFile(new File(photoPath)), CommonMacro.TEMP_PATH, "target_pictrue_" + tag + ".jpg");

                File picture2 = new File(getPhotopath(tag));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //provider语句块
                    photoUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".FileProvider", picture2);
                } else {
                    photoUri = Uri.fromFile(picture2);
                }
                sourceUri = photoUri;
                doCropPhoto(sourceUri, ACTIVITY_REQUEST_CODE_CROP);
                break;
            case ACTIVITY_REQUEST_CODE_CROP:
                // On N and later the slot path is rebuilt directly from tag, since a content uri
                // cannot always be resolved to a file path; on older versions the file uri is
                // resolved back to a path.
                if (photoUri != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoPath = getPhotopath(tag);
                    } else {
                        photoPath = UriToPathUtil.getImageAbsolutePath(getActivity(), photoUri);
                    }
                    if (FileUtils.isFileExists(photoPath)) {
                        mfrmFaceComparisonView.setImg(photoPath, tag);

                        // Only tags 0 and 1 record a path; the image is still shown for any tag,
                        // but with another tag neither slot is counted as selected.
                        if (tag == 0) {
                            targetPic1Path = CommonMacro.TEMP_PATH + "target_pictrue_" + tag + ".jpg";
                        } else if (tag == 1) {
                            targetPic2Path = CommonMacro.TEMP_PATH + "target_pictrue_" + tag + ".jpg";
                        }
                    } else {
                        photoPath = "";
                    }
                }
                break;
        }
    }

    /**
     * 点击开始比对
     */
    @Override
    public void onClickStartComparison() {
        // Checks run in a fixed order, and the first that fails shows a toast and stops: login,
        // both paths set, both files present and non-empty, size limit, and extension.
        PTUser ptUser = PT_LoginUtils.getUserInfo(getActivity());
        if (ptUser == null) {
            T.showShort(getActivity(), R.string.pt_not_login);
            return;
        }

        if (targetPic1Path == null || "".equals(targetPic1Path)) {
            T.showShort(context, R.string.please_select_comparison_photo);
            return;
        }
        if (targetPic2Path == null || "".equals(targetPic2Path)) {
            T.showShort(context, R.string.please_select_comparison_photo);
            return;
        }
        File targetPic1 = new File(targetPic1Path);
        if (!(targetPic1.exists() && FileUtils.getFileSize(targetPic1.getAbsolutePath()) >= 1)) {
            T.showShort(context, R.string.please_select_comparison_photo);
            return;
        }

        File targetPic2 = new File(targetPic2Path);
        if (!(targetPic2.exists() && FileUtils.getFileSize(targetPic2.getAbsolutePath()) >= 1)) {
            T.showShort(context, R.string.please_select_comparison_photo);
            return;
        }

        //判断照片大小是否超出限制
        if (FileUtils.getFileSize(targetPic1Path) / 1024 > 5) {
            T.showShort(context, R.string.comparison_photo_size);
            return;
        }
        if (FileUtils.getFileSize(targetPic2Path) / 1024 > 5) {
            T.showShort(context, R.string.comparison_photo_size);
            return;
        }
        //判断照片格式是否正确
        if (!targetPic1Path.toLowerCase().endsWith(".jpg") && !targetPic1Path.toLowerCase().endsWith(".jpeg") && !targetPic1Path.toLowerCase().endsWith(".png")) {
            T.showShort(context, R.string.comparison_photo_format);
            return;
        }
        if (!targetPic2Path.toLowerCase().endsWith(".jpg") && !targetPic2Path.toLowerCase().endsWith(".jpeg") && !targetPic2Path.toLowerCase().endsWith(".png")) {
            T.showShort(context, R.string.comparison_photo_format);
            return;
        }

        try {
            // Multipart POST to the logged-in server: the comma-joined local paths go URL-encoded
            // in "text", and the two files go as oneToOnePicture_0 and oneToOnePicture_1. The
            // response arrives in onSucceed under UPLOAD_PIC_WHAT.
            String baseURL = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/FACSServer/rest/file/uploadsMultiFile";
            Request<String> request = NoHttp.createStringRequest(baseURL, RequestMethod.POST);
            request.add("text", URLEncoder.encode(targetPic1Path + "," + targetPic2Path, "UTF-8"));
            request.add("oneToOnePicture_0", targetPic1);
            request.add("oneToOnePicture_1", targetPic2);
            request.setCancelSign(cancelObject);
            queue.add(UPLOAD_PIC_WHAT, request, this);
        } catch (Exception e) {
            // 异常
            e.printStackTrace();
        }
    }

    /**
     * Builds the temp path for a slot, for example TEMP_PATH + "target_pictrue_1.jpg" for slot 1,
     * and creates the temp folder first so the camera, the copy and the crop can write there.
     */
    public static String getPhotopath(int count) {
        File file;
        String sL;
        String storeName;
        file = new File(CommonMacro.TEMP_PATH);
        sL = CommonMacro.TEMP_PATH;
        storeName = "target_pictrue_" + count + ".jpg";

        file.mkdirs();

        return sL + storeName;
    }

    /**
     * Stops and frees the camera held in the field, then nulls it so that calling again does
     * nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 检测相机是否可用
     *
     * @return
     */
    public boolean cameraIsCanUse() {
        // Probes the default camera by opening it and writing back its own parameters; any
        // exception means it cannot be used. The local camera shadows the field and is always
        // released before returning.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }
        try {
            if (mCamera != null) {
                mCamera.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return canUse;
        }
        return canUse;
    }

    /**
     * 选择图片从系统相机中
     */
    private void selectPicFromSystemCamera() {
        releaseCamera();
        // Goes ahead when the CAMERA permission is not yet granted, so the request flow can ask
        // for it, or when the probe succeeds; the "cannot take photo" toast appears only when the
        // permission is granted but the probe fails.
        if (!PermissionUtils.isGranted(android.Manifest.permission.CAMERA) || cameraIsCanUse()) {
            showGetCameraPremissionDialog();
        } else {
            T.showShort(getActivity(), R.string.can_not_take_photo);
        }
    }

    /**
     * Once the user has agreed, the saved flag lets later calls skip the explanation dialog and go
     * straight to the system permission request.
     */
    private void showGetCameraPremissionDialog() {
        // 首次确认
        if (AppUtils.isCameraStoragePermission(context)) {
            requestCameraPremission();
        } else {
            String contentStr = StringUtils.getString(R.string.tip_camera_storage_permission_content);
            PermissionGetDialog dialog = new PermissionGetDialog(context, new PermissionGetDialog.DialogListener() {

                @Override
                public void onOk() {
                    // 保存确认信息
                    AppUtils.saveCameraStoragePermission(context, true);
                    // The consent flag is saved before the request, so the explanation is not
                    // shown again even if the system request is later denied.
                    requestCameraPremission();
                }

                @Override
                public void onClickUserArgment() {
                    // 跳转到用户协议界面
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 0)
                            .navigation();
                }

                @Override
                public void onClickPrivate() {
                    // 跳转到隐私保护界面
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }
            }, contentStr);
            dialog.show();
        }
    }

    private final int CAMERA_PERMISSION_REQUEST = 11;

    /**
     * 申请相机权限
     */
    private void requestCameraPremission() {
        // 调用系统相机 申请权限
        PermissionUtils.permission("CAMERA", "MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The capture intent gets the slot's temp file as EXTRA_OUTPUT, so the full-size
                // photo is written there and the camera result in onActivityResult can crop that
                // same file.
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 需要 android.Manifest.permission.CAMERA 权限。
                File picture = new File(getPhotopath(tag));
                // A content uri with read and write grants is needed from N onward; older versions
                // pass a plain file uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //provider语句块
                    photoUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".FileProvider", picture);
                    intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    photoUri = Uri.fromFile(picture);
                }
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                startActivityForResult(intentFromCapture, ACTIVITY_REQUEST_CODE_CAMERA);
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog();
            }
        }).request();
    }

    /**
     * 显示权限设置对话框
     */
    private void showSetPermissionDialog() {
        // Offers to open this app's system settings page so a denied permission can be granted by
        // hand; cancel only closes the dialog.
        AssAlertDialog assAlertDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {

            }
        }, getString(R.string.cl_get_permission_request), getString(R.string.cl_camera_storage_permission_request), getString(R.string.cl_public_cancel), getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    @Override
    public void showGetPicDialog(int tag) {
        // Stores the slot first, so every later camera, gallery and crop step writes to this
        // slot's file.
        this.tag = tag;
        //新建选择图片弹出窗口
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_select_photo, null);//设置布局
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The window is customised after show(), giving a full-width dialog with a transparent
        // background anchored to the bottom of the screen.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);  //设置宽、高
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);  //设置底部
        alertDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog); //设置弹出动画
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txtTakePicture = view.findViewById(R.id.txt_take_picture);
        txtTakePicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPicFromSystemCamera();
                alertDialog.dismiss();
            }
        });
        TextView txtSelectPic = view.findViewById(R.id.txt_select_picture);
        txtSelectPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPicFromSystemFile();
                alertDialog.dismiss();
            }
        });
        LinearLayout llCancel = view.findViewById(R.id.ll_cancel);
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
    }

    //从系统相册选取
    private void selectPicFromSystemFile() {
        //本地相册
        Intent getLocalPhotoIntent = new Intent(Intent.ACTION_PICK);
        // The gallery result comes back under FACE_REQUEST_GALLERY, where the picked image is
        // copied into the slot file and cropped.
        getLocalPhotoIntent.setType("image/*");
        startActivityForResult(getLocalPhotoIntent, FACE_REQUEST_GALLERY);
    }

    /**
     * 点击菜单按钮
     */
    @Override
    public void onClickMenu() {
        // The menu tap goes to the hosting frame's delegate; it does nothing when no delegate has
        // been set.
        if (frameDelegate != null) {
            frameDelegate.onClickTitleLeftIcon();
        }
    }

    /**
     * 获取后台返回的结果
     *
     * @return
     */
    private String getWebBackResult(String nohttpResult) {
        // Keeps the text from the first '{' through the last '}', cutting off anything around the
        // JSON. For "x{\"ret\":0}y" this gives "{\"ret\":0}". With no braces the start is the
        // length and the end is 0, so substring throws, and onSucceed reports that as a failed
        // recognition.
        int bracePosition = nohttpResult.length();
        for (int i = 0; i < nohttpResult.length(); i++) {
            if (nohttpResult.charAt(i) == '{') {
                bracePosition = i;
                break;
            }
        }
        int bracePositionEnd = -1;
        for (int i = nohttpResult.length() - 1; i >= 0; i--) {
            if (nohttpResult.charAt(i) == '}') {
                bracePositionEnd = i;
                break;
            }
        }

        return nohttpResult.substring(bracePosition, bracePositionEnd + 1);
    }

    //查询图片信息
    private void queryPicAttrInfo(String urlPath) {
        // Second request in the chain, sent only after a successful upload; the argument is the
        // URL-encoded comma-joined pair of server picture URLs, and the response is handled under
        // QUERY_PIC_ATTR_INFO_WHAT.
        PTUser ptUser = PT_LoginUtils.getUserInfo(getActivity());
        if (ptUser == null) {
            T.showShort(getActivity(), R.string.pt_not_login);
            return;
        }

        String baseURL = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/FACSServer/rest/technicalFaces/queryPicAttrInfo";
        Request<String> request = NoHttp.createStringRequest(baseURL);
        request.add("picPath", urlPath);
        request.setCancelSign(cancelObject);
        queue.add(QUERY_PIC_ATTR_INFO_WHAT, request, this);
    }

    @Override
    public void MessageNotify(int nSendType, String sText, int val, int val2) {

    }

    @Override
    protected void getBundleData() {

    }

    /**
     * 网络请求开始的方法。
     *
     * @param what 用来标志请求唯一，可以用来...你懂的。
     */
    @Override
    public void onStart(int what) {
        // Counts each started request, so that overlapping upload and query requests share one
        // progress bar.
        count++;
        mfrmFaceComparisonView.circleProgressBarView.showProgressBar();
    }

    /**
     * 网络请求结束的方法。
     *
     * @param what 用来标志请求唯一，可以用来...你懂的。
     */
    @Override
    public void onFinish(int what) {
        // The bar is hidden only when the count drops back to 0, that is when no started request
        // is still running.
        count--;
        if (count == 0) {
            mfrmFaceComparisonView.circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * 成功回调。
     *
     * @param what     用来标志请求唯一，可以用来...你懂的。
     * @param response 请求回来的数据。
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        // All JSON and encoding errors, including a reply with no braces or a content array that
        // is too short, land in the catch and show the "failed to recognize" toast.
        try {
            if (response.isSucceed()) {
                JSONObject jsonObject = new JSONObject(getWebBackResult(response.get().toString()));
                switch (what) {
                    case UPLOAD_PIC_WHAT:
                        // An upload counts as successful only when ret is 0 and content is
                        // present; the first two content entries give the picture URLs for slots 0
                        // and 1.
                        if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0 && jsonObject.has("content")) {
                            JSONArray array = jsonObject.getJSONArray("content");
                            if (array.getJSONObject(0).has("picUrl")) {
                                webBackPic1 = array.getJSONObject(0).getString("picUrl");
                            }
                            if (array.getJSONObject(1).has("picUrl")) {
                                webBackPic2 = array.getJSONObject(1).getString("picUrl");
                            }
                            String pathTemp = null;
                            // If an entry has no picUrl, the URL left from a previous comparison
                            // (or an empty string) is sent in its place.
                            pathTemp = webBackPic1 + "," + webBackPic2;
                            pathTemp = URLEncoder.encode(pathTemp, "UTF-8");
                            queryPicAttrInfo(pathTemp);
                        }
                        break;
                    case QUERY_PIC_ATTR_INFO_WHAT:
                        if (jsonObject.has("ret")) {
                            if (jsonObject.getInt("ret") == 0) {
                                if (jsonObject.has("content")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("content");
                                    // Element 0 of content is the similarity as a fraction, and
                                    // each later element is one ComparisonResult object.
                                    double evaluation = jsonArray.getDouble(0);
                                    // Turns the fraction into a two-decimal percentage; for
                                    // example 0.8567 gives "85.67%" and 1 gives "100.00%".
                                    String score = new DecimalFormat("0.00").format(evaluation * 100) + "%";
                                    List<ComparisonResult> list = new ArrayList<>();
                                    for (int i = 1; i < jsonArray.length(); i++) {
                                        ComparisonResult comparisonResult = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), ComparisonResult.class);
                                        list.add(comparisonResult);
                                    }
                                    justFaceComparisonResult(list, score);
                                }
                            } else if (jsonObject.getInt("ret") == -190) {
                                //图片格式异常
                                T.showShort(getActivity(), R.string.identification_picture_format);
                            } else {
                                //查询失败
                                T.showShort(getActivity(), R.string.comparison_photo_failed);
                            }
                        }
                        break;
                }
            } else {
                //识别失败
                T.showShort(getActivity(), R.string.failed_to_recognize);
            }
        } catch (Exception e) {
            T.showShort(getActivity(), R.string.failed_to_recognize);
            e.printStackTrace();
        }
    }

    /**
     * 失败回调。
     *
     * @param what     用来标志请求唯一，可以用来...你懂的。
     * @param response 请求回来的数据。
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        //比对失败
        T.showShort(getActivity(), R.string.comparison_photo_failed);
    }

    //人脸识别结果
    private void justFaceComparisonResult(List<ComparisonResult> list, String score) {
        // Clears both slots before opening the result screen, so that returning to this screen
        // starts with no photos selected.
        resetData();

        Intent intent = new Intent(getActivity(), FaceComparisonResultController.class);
        Bundle bundle = new Bundle();
        // The result screen reads the list under "list" and the formatted percentage under
        // "similarity".
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("similarity", score);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    //重置数据
    private void resetData() {
        // Empty paths mark both slots as unselected for onClickStartComparison, and passing them
        // to the view clears the images shown.
        targetPic1Path = "";
        targetPic2Path = "";
        mfrmFaceComparisonView.setImg(targetPic1Path, 0);
        mfrmFaceComparisonView.setImg(targetPic2Path, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request carrying the shared sign, then stops the queue so no
        // callback reaches this fragment after it is destroyed.
        queue.cancelBySign(cancelObject);
        queue.stop();
    }

    /**
     * Callback to the hosting frame; its single method is invoked when the title's menu icon is
     * tapped.
     */
    public interface FaceComparisonFrameDelegate {
        void onClickTitleLeftIcon();
    }
}
