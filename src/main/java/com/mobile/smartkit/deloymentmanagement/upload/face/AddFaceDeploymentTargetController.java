/*
 * Screen for adding a face target to a deployment. It reads the control id and any existing target
 * from the launching intent, then hands the target to the view. When the view asks for a picture
 * for a slot, the user picks the camera or the gallery. Either way the image ends up in a per-slot
 * file, is cropped in place, and is uploaded under the control id. The upload callbacks update the
 * view, and saving returns the target to the caller with result code 12.
 */
package com.mobile.smartkit.deloymentmanagement.upload.face;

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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceTarget;
import com.mobile.smartkit.deloymentmanagement.common.bean.PicInfo;
import com.mobile.smartkit.deloymentmanagement.common.macro.DeploymentManagementMacro;
import com.mobile.smartkit.deloymentmanagement.webinterface.contract.DeploymentManagementWebContract;
import com.mobile.smartkit.deloymentmanagement.webinterface.control.DeploymentManagementWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.UriToPathUtil;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.dialog.AssAlertDialog;
import com.mobile.widget.dialog.PermissionGetDialog;
import com.mobile.wiget.util.L;

import java.io.File;

/**
 * 布控添加人脸目标
 */
public class AddFaceDeploymentTargetController extends BaseController implements AddFaceDeploymentTargetView.AddFaceDeploymentTargetViewDelegate, DeploymentManagementWebContract.AddFaceDeploymentTargetView {

    /**
     * Created in onCreateFunc; the progress callbacks null-check it because they can arrive
     * outside that lifetime.
     */
    private AddFaceDeploymentTargetView addFaceDeploymentTargetView;
    private AKUser akUser;
    /**
     * Only releaseCamera touches this field; cameraIsCanUse opens its own local instance.
     */
    private Camera mCamera;

    /**
     * Target passed in by the caller, or null when none was sent; onCreateFunc hands it to the
     * view as-is.
     */
    private FaceTarget faceTarget;

    /**
     * Sent along with every picture upload, so each uploaded picture is tied to this control.
     */
    private String controlId;

    private final int CAMERA_PERMISSION_REQUEST = 11;
    /**
     * Used both as the activity result code in onClickSave and as the argument passed when the
     * watermark view is added.
     */
    private static final int RESULT_ADD_TARGET = 12;
    /**
     * 相机
     */
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 3;
    /**
     * 相册
     */
    private static final int FACE_REQUEST_GALLERY = 4;
    /**
     * 裁剪
     */
    private static final int ACTIVITY_REQUEST_CODE_CROP = 5;
    /**
     * Shared between the camera, gallery and crop steps; the crop step uploads only when it is
     * non-null.
     */
    private Uri photoUri = null;
    private String photoPath = "";

    /**
     * Slot chosen in onClickAddPic; every later step derives the file name from it, so it must not
     * change while a capture or crop is in progress.
     */
    private int index;


    @Override
    protected void onStart() {
        super.onStart();
        // The watermark is added on every start, but only when the module setting enables it.
        if (WaterMarkForModuleUtil.getWaterMaker(this)) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, RESULT_ADD_TARGET);
        }
    }


    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        // With no intent or extras, controlId and faceTarget stay null and the view is initialised
        // with a null target.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        controlId = bundle.getString("controlId");
        faceTarget = (FaceTarget) bundle.getSerializable("faceTarget");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkitkit_addfacetarget_activity_controller);
        addFaceDeploymentTargetView = findViewById(R.id.addFaceDeploymentTargetView);
        addFaceDeploymentTargetView.setDelegate(this);
        akUser = AKUserUtils.getUserInfo(this);
        // getBundleData must have run first, or the view receives a null target.
        addFaceDeploymentTargetView.initData(faceTarget);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickAddPic(int position) {
        // Stored before the dialog is shown so that the camera and gallery results, which arrive
        // later, know which slot file to write.
        index = position;
        final View bottomView = LayoutInflater.from(this).inflate(
                R.layout.smartkit_dlg_select_photo, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Clearing this flag lets the dialog's window take keyboard focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Content, size, gravity and background are set after show(), once the dialog window
        // exists, giving a full-width sheet anchored to the bottom.
        dialog.getWindow().setContentView(bottomView);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView btn_takephoto = bottomView.findViewById(R.id.txt_take_picture);
        TextView btn_pickPhoto = bottomView.findViewById(R.id.txt_select_picture);
        LinearLayout linearLayout = bottomView.findViewById(R.id.ll_cancel);

        btn_takephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPicFromSystemCamera();
                dialog.dismiss();
            }
        });

        btn_pickPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPicFromSystemFile();
                dialog.dismiss();
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClickSave(FaceTarget faceTarget) {
        // A null target finishes nothing and returns no result.
        if (faceTarget == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("target", faceTarget);
        intent.putExtras(bundle);
        // The caller receives the edited target under the "target" key with result code 12, not
        // RESULT_OK.
        setResult(RESULT_ADD_TARGET, intent);
        finish();
    }





    /**
     * Stops the preview before releasing so the device camera is freed for the system capture app.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Probes the camera by opening the default camera and writing its own parameters back. Any
     * exception means the camera is unusable, for example when another app holds it. The probe
     * instance is always released, and a failure during release still returns the result found so
     * far.
     */
    public boolean cameraIsCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return canUse;
            }
        }

        return canUse;
    }

    /**
     * Slot index 2, for example, gives FACE_PICTURE_PATH + "addDeploymentTargetPic2.jpg". The
     * directory and the file name are joined with no separator added. Each slot always maps to the
     * same file, so a new picture overwrites the old one, and the directory is created when it is
     * missing.
     */
    public static String getPhotopath(int index) {
        String photoPath = CommonMacro.FACE_PICTURE_PATH;
        String file = "addDeploymentTargetPic" + index + ".jpg";
        File mkDir = new File(photoPath);
        if (!mkDir.exists()) {
            mkDir.mkdirs();
        }
        return photoPath + file;
    }

    private void selectPicFromSystemFile() {
        // ACTION_PICK with an image MIME type lets any gallery app return a content URI in the
        // result data.
        Intent photopickerIntent = new Intent(Intent.ACTION_PICK);
        photopickerIntent.setType("image/*");
        startActivityForResult(photopickerIntent, FACE_REQUEST_GALLERY);
    }

    private void selectPicFromSystemCamera() {
        releaseCamera();
        // Stops only when permission is already granted and the camera still fails to open. If
        // permission is missing, the probe is skipped and the permission flow runs instead.
        if (PermissionUtils.isGranted(android.Manifest.permission.CAMERA) && !cameraIsCanUse()) {
            T.showShort(this, R.string.smartkit_can_not_take_photo);
            return;
        }
        showGetCameraPremissionDialog();
    }

    private void showGetCameraPremissionDialog(){
        // The explanation dialog is shown only until the user has accepted it once; after that,
        // the permission request runs directly.
        if(AppUtils.isCameraStoragePermission(this)){
            requestCameraPremission();
        }else {
            String content = StringUtils.getString(R.string.tip_camera_storage_permission_content);
            PermissionGetDialog dialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveCameraStoragePermission(AddFaceDeploymentTargetController.this,true);
                    requestCameraPremission();
                }

                @Override
                public void onClickPrivate() {
                    // Tag 1 and tag 0 open the same protocol page route with different content,
                    // for the privacy link and the user agreement link respectively.
                    Postcard ad = ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1);
                    ad.navigation();
                }

                @Override
                public void onClickUserArgment() {
                    Postcard ad = ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 0);
                    ad.navigation();
                }
            }, content);
            dialog.show();
        }
    }

    private void requestCameraPremission(){
        // Both permissions must be granted before the capture intent is started.
        PermissionUtils.permission("CAMERA", "MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File outputImagePath = new File(getPhotopath(index));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //第二个参数为 包名.fileprovider
                            photoUri = FileProvider.getUriForFile(
                                    AddFaceDeploymentTargetController.this, AppUtils.getPackageName(AddFaceDeploymentTargetController.this) + ".FileProvider", outputImagePath);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            photoUri = Uri.fromFile(outputImagePath);
                        }
                        // The capture app writes the full image to the slot file instead of
                        // returning a thumbnail in the result data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog();
                    }
                }).request();
    }


    private void showSetPermissionDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Permission was refused, so the only way forward is to send the user to the app's
                // system settings page.
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {

            }
        }, getString(R.string.cl_get_permission_request),
                getString(R.string.cl_camera_storage_permission_request),
                getString(R.string.cl_public_cancel),
                getString(R.string.cl_permission_setting))
                .show();
    }

    /**
     * The crop output URI is the same as the input, so the cropped JPEG overwrites the slot file
     * in place. With return-data false, the result intent carries no bitmap, and the crop step
     * reads the file instead. The output is scaled, up if needed, to 480x640.
     */
    private void doCropPhoto(Uri imageUri, int mFacePhotoCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 640);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, mFacePhotoCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_CAMERA:
                if (Activity.RESULT_OK == resultCode) {
                    // The URI is rebuilt from index in the same way as before the capture was
                    // launched, so the crop uses the file the camera wrote.
                    File outputImagePath = new File(getPhotopath(index));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //第二个参数为 包名.fileprovider
                        photoUri = FileProvider.getUriForFile(
                                this, AppUtils.getPackageName(this) + ".FileProvider", outputImagePath);
                    } else {
                        photoUri = Uri.fromFile(outputImagePath);
                    }
                    if (photoUri != null) {
                        doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                    }
                }
                break;
            case FACE_REQUEST_GALLERY:
                // A cancelled pick or missing data stops here, so no crop or upload happens.
                if (Activity.RESULT_CANCELED == resultCode || data == null) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                }
                // The picked image is copied into the slot file, so cropping in place changes the
                // app's own copy and not the user's original.
                photoPath = UriToPathUtil.getImageAbsolutePath(this, data.getData());
                File targetFile = new File(photoPath);
                String file = "addDeploymentTargetPic" + index + ".jpg";
                FileUtils.saveFile(FileUtils.readFile(targetFile), CommonMacro.FACE_PICTURE_PATH, file);
                File outputImagePath = new File(getPhotopath(index));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //第二个参数为 包名.fileprovider
                    photoUri = FileProvider.getUriForFile(
                            this, AppUtils.getPackageName(this) + ".FileProvider", outputImagePath);
                } else {
                    photoUri = Uri.fromFile(outputImagePath);
                }
                uri = photoUri;
                doCropPhoto(uri, ACTIVITY_REQUEST_CODE_CROP);
                break;
            // A cancelled crop uploads nothing. On N and above the path comes from the slot index,
            // because a FileProvider content URI cannot be resolved back to a file path.
            case ACTIVITY_REQUEST_CODE_CROP:
                // 由于设置了另存为所以返回值为null
                if (Activity.RESULT_OK == resultCode && photoUri != null) {
                    // Below N, photoUri is a file URI, and the path is resolved from it instead.
                    photoPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getPhotopath(index)
                            : UriToPathUtil.getImageAbsolutePath(this, photoUri);
                    // Upload is skipped if the file is missing, such as when the crop app wrote
                    // nothing.
                    if (FileUtils.isFileExists(photoPath)) {
                        uploadTargetFile(akUser, photoPath);
                    }
                }
                break;
            default:
                break;
        }
    }


    private void uploadTargetFile(AKUser akUser, String photoPath) {
        // The result comes back asynchronously through uploadPicFileSucess or uploadPicFileFailed
        // on this controller.
        DeploymentManagementWebManager.getInstance().uploadTargetPicFile(this, DeploymentManagementMacro.ADD_TARGET_PIC, akUser, photoPath,
                controlId);
    }



    @Override
    public void MessageNotify(int msgCode, String reason, int obj1, int obj2) {

    }

    @Override
    public void MainNotifyFun(int apiCode, int retCode, String error, int errorCode, Object obj) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the view release its own windows when the screen is destroyed.
        if (addFaceDeploymentTargetView != null) {
            addFaceDeploymentTargetView.clearWindows();
        }
    }

    /**
     * 上传图片成功
     */
    @Override
    public void uploadPicFileSucess(PicInfo bean) {
        // The returned picture info is added to the view's horizontal image list.
        addFaceDeploymentTargetView.showHorizontalListImages(bean);
        T.showShort(this, R.string.smartkit_upload_success);

    }

    /**
     * 上传图片失败
     */
    @Override
    public void uploadPicFileFailed(int errorCode) {
        // The error code is passed straight to the toast helper.
        T.showShort(this, errorCode);
    }

    /**
     * 显示progressbar
     */
    @Override
    public void showMyProgressDialog() {
        // Skips silently if the view or its progress bar is not there.
        if (addFaceDeploymentTargetView == null || addFaceDeploymentTargetView.circleProgressBarView == null) {
            return;
        }
        addFaceDeploymentTargetView.circleProgressBarView.showProgressBar();
    }

    /**
     * 关闭progressbar
     */
    @Override
    public void hiddenProgressDialog() {
        // Same guard as when showing, so the hide call is harmless if the view is already gone.
        if (addFaceDeploymentTargetView == null || addFaceDeploymentTargetView.circleProgressBarView == null) {
            return;
        }
        addFaceDeploymentTargetView.circleProgressBarView.hideProgressBar();
    }


}
