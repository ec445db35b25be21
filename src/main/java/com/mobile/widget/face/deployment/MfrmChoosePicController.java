/*
 * Shows a picture-source chooser that either photographs a face or picks one from the gallery,
 * shrinks the image and saves it under a fixed file name in the face deployment folder. The
 * companion view reports cancel, select and take-picture taps through its delegate interface.
 * Taking a photo first releases any held camera and probes it, then goes through a permission
 * explanation and a runtime request, and only then launches the camera. Both sources end in
 * onActivityResult, which scales the bitmap, writes it and sets result code 1 for a photo or 2 for
 * a gallery pick before finishing.
 */
package com.mobile.widget.face.deployment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.BitmapUtil;
import com.mobile.support.common.util.CameraUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.dialog.AssAlertDialog;
import com.mobile.widget.dialog.PermissionGetDialog;
import com.mobile.widget.face.R;
import com.mobile.wiget.util.L;

import java.io.FileNotFoundException;

public class MfrmChoosePicController extends BaseController implements  MfrmChoosePicView.MfrmChoosePicViewViewDalegate{
    /**
     * File name the scaled picture is saved under; getBundleData fixes it, so each new photo or
     * pick overwrites the previous file in the same folder.
     */
    private String imgPath = null;
    private MfrmChoosePicView mfrmChoosePicView;
    /**
     * Stopped and released by releaseCamera when set; the availability probe uses its own local
     * camera, not this field.
     */
    private Camera mCamera;

    private final int CAMERA_PERMISSION_REQUEST = 11;

    /**
     * Result codes 1 and 2 tell the caller which source produced the saved picture; 2 also serves
     * as the gallery request code.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    @Override
    protected void getBundleData(){
        imgPath = "deploy_pic.jpg";
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_pic_controller);
        mfrmChoosePicView = (MfrmChoosePicView) findViewById(R.id.mfrmChoosePicView);
        mfrmChoosePicView.setDelegate(this);
        setViewStyle();
    }

    /**
     * Stretches the window to the full display width (factor 1.0) and leaves the height as the
     * window attributes already had it.
     */
    private void setViewStyle(){
        Display display = getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 1.0);

        this.getWindow().setAttributes(params);
    }

    @Override
    public void MainNotifyFun(int dwMsgType, int dwResult, String strMsg, int iIndex, Object data) {

    }

    @Override
    public void MessageNotify(int dwMsgType, String strMsg, int iIndex, int dwResult) {
    }

    @Override
    public void onClickCancel() {
        finish();
    }

    @Override
    public void onClickTakePicture() {

        //首先释放camera
        releaseCamera();

        // The probe opens the camera itself, so it must run after releaseCamera; Camera.open()
        // throws while the device is still held, and without the camera permission, so it runs
        // only once that is granted.
        if (PermissionUtils.isGranted(android.Manifest.permission.CAMERA) && !cameraIsCanUse()) {
            T.showShort(this, R.string.can_not_take_photo);
            finish();
            return;
        }

        //判断是否已经拥有相机和存储权限
        showGetCameraPremissionDialog();
    }

    /**
     * 获取相机和读写存储权限提示框
     */
    private void showGetCameraPremissionDialog() {
        //已经拥有拍照和存储权限
        if(AppUtils.isCameraStoragePermission(this)) {
            // The flag saved by an earlier OK in the explanation dialog skips straight to the
            // runtime request; otherwise the dialog is shown first.
            requestCameraPremission();
            return;
        }
        String content = StringUtils.getString(R.string.tip_camera_storage_permission_content);
        // Accepting stores the flag so the explanation is not shown again, then requests
        // permissions; the privacy and user-agreement links open the same protocol page with tag 1
        // and tag 0.
        PermissionGetDialog mPermissionGetDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
            @Override
            public void onOk() {
                //保存已经获得了相机和存储权限
                AppUtils.saveCameraStoragePermission(MfrmChoosePicController.this, true);
                requestCameraPremission();
            }

            @Override
            public void onClickPrivate() {
                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
            }

            @Override
            public void onClickUserArgment() {
                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 0).navigation();
            }
        }, content);
        mPermissionGetDialog.show();
    }
    /**
     * 请求获得相机和麦克风权限
     */
    private void requestCameraPremission() {
        // Requests the CAMERA and MICROPHONE permission groups through PermissionUtils; when
        // granted the camera is launched through CameraUtil, and a denial shows the dialog that
        // leads to the system settings.
        PermissionUtils.permission("CAMERA", "MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        CameraUtil.takePhoto(MfrmChoosePicController.this);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog();

                    }
                }).request();
    }

    /**
     * 显示设置拍照和存储的权限提示框
     */
    private void showSetPermissionDialog() {
        // Choosing settings opens the app's details page; cancel does nothing here, so the chooser
        // stays open without a result.
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {
            }
        },
                getString(R.string.cl_get_permission_request),
                getString(R.string.cl_camera_storage_permission_request),
                getString(R.string.cl_public_cancel),
                getString(R.string.cl_permission_setting)).show();

    }

    /**
     * 释放摄像头
     */
    private void releaseCamera() {
        // Does nothing when no camera is held, so it can be called before every photo attempt.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // 避免去访问已经释放的camera
            mCamera = null;
        }
    }
    /**
     * 判断相机是否能用
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        // Opens the default camera and writes its own parameters back; any exception from opening
        // or from that round trip counts as unusable.
        try {
            mCamera = Camera.open();
            // 使用默认的Camera参数
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // When open threw, the local stays null and nothing is released; a failed release is
        // logged and does not change the answer.
        if (mCamera != null) {
            try {
                // release Camera
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void onClickSelectPicture() {
        // ACTION_PICK with an image MIME type lets the user choose any image; the result comes
        // back under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity unconsumed by the chooser's views closes it without
        // setting a result.
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The camera result arrives under request code 12; PHOTO_REQUEST_CAMERA is only used
            // as the result code handed back. On cancel the activity finishes
            // without setResult, so the caller sees RESULT_CANCELED.
            case CameraUtil.REQUEST_TAKE_PHOTO:// 当选择拍照时调用
                if (resultCode == RESULT_OK) {
                    final String strPhotoPath = CameraUtil.getPhotopath();
                    // Decodes the full-size photo from the path CameraUtil reports.
                    Bitmap bitmap = BitmapFactory.decodeFile(strPhotoPath);
                    // reckonThumbnail yields an integer divisor for a 480 by 800 target, and both
                    // sides are divided by it with integer division; a divisor of 4 turns 1920 by
                    // 2560 into 480 by 640. The divisor must not be zero.
                    int thumb = BitmapUtil.reckonThumbnail(bitmap.getWidth(),
                            bitmap.getHeight(), 480, 800);
                    final Bitmap newBitmap = BitmapUtil.PicZoom(bitmap,
                            bitmap.getWidth() / thumb, bitmap.getHeight() / thumb);
                    BitmapUtil.saveBitmap(CommonMacro.FACE_DEPLOMENT_PIC_PATH, imgPath, true, newBitmap);
                    setResult(PHOTO_REQUEST_CAMERA);
                }
                // Finishes whether or not a photo was taken.
                finish();
                break;
            // A cancel or missing data shows a toast and closes; any other result code that
            // carries data goes on to decoding.
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                // 做非空判断
                if (resultCode == RESULT_CANCELED || data == null) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    T.showShort(this, R.string.comparison_photo_cancel);
                    finish();
                    return;
                }

                Bitmap bitmap;
                // Reads the chosen content URI; if it cannot be opened the method returns without
                // finishing, leaving the chooser on screen.
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(data.getData()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // decodeStream gives null for data it cannot decode; the chooser then stays open
                // without a result.
                if (bitmap == null) {// no picture: left as a file not found is
                    return;
                }
                // Scaled exactly as the camera photo, then saved over the same file name.
                int thumb = BitmapUtil.reckonThumbnail(bitmap.getWidth(),
                        bitmap.getHeight(), 480, 800);
                Bitmap newBitmap = BitmapUtil.PicZoom(bitmap,
                        bitmap.getWidth() / thumb, bitmap.getHeight() / thumb);
                BitmapUtil.saveBitmap(CommonMacro.FACE_DEPLOMENT_PIC_PATH, imgPath, true,  newBitmap);
                // Result code 2 marks a gallery pick.
                setResult(PHOTO_REQUEST_GALLERY);
                finish();
                break;
        }
    }
}
