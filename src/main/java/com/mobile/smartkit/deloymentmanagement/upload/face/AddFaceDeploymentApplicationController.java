/*
 * Form screen for a face deployment request, built from face targets and supporting pictures. Once
 * the layout is set, it asks the web manager for a control id; picture uploads and target
 * submissions need this id, and failing to get one closes the screen. Targets are added or edited
 * on AddFaceDeploymentTargetController, whose "target" result is stored in the targets list and
 * redrawn. Pictures come from the camera or the gallery, are copied to a slot file named by index,
 * cropped in place and uploaded, and each successful upload joins picUrlList. Saving attaches
 * picUrlList and sends one addControlTarget request per target, with onActivityResult routing
 * every returning activity by its request code.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentAllInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.DeploymentInfo;
import com.mobile.smartkit.deloymentmanagement.common.bean.FaceDeploymentInfo;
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
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 功能：布控申请界面
 */
public class AddFaceDeploymentApplicationController extends BaseController implements
        DeploymentManagementWebContract.AddFaceDeploymentApplicationView,
        DeploymentManagementWebContract.AddFaceDeploymentTargetView,
        AddFaceDeploymentApplicationView.AddFaceDeploymentApplicationViewDelegate
{
    /**
     * Looked up from the layout in onCreateFunc; most callbacks check it for null before use.
     */
    private AddFaceDeploymentApplicationView addFaceDeploymentApplicationView;
    /**
     * Read in getBundleData only when the "deploymentAllInfo" extra is present; otherwise it stays
     * null, and queryApplyId and addControlTarget then return without doing anything.
     */
    private AKUser akUser;
    /**
     * Filled by queryApplyIdSucess and empty until then; while it is empty, addControlTarget drops
     * every target.
     */
    private String controlId;
    private ArrayList<DeploymentInfo> faceTargetTypes; // 人脸目标类型

    /**
     * Picture slot chosen in onClickAddPic, and it names the local file: slot 2 uses
     * addDeploymentPfoofPic2.jpg, so a new picture for the same slot overwrites the old one.
     */
    private int index;
    private ArrayList<FaceTarget> targets; // 目标
    /**
     * -1 means no edit is pending; onEdidFaceTarget sets it, and handling the edit result resets
     * it.
     */
    private int editPosition; // 编辑布控目标的位置

    /**
     * The request codes 3, 4, 5, 12 and 13 must stay distinct, because onActivityResult tells the
     * results apart only by these codes.
     */
    private static final int ACTIVITY_REQUEST_CODE_CROP = 5; // 剪辑图片
    private static final int REQUEST_ADD_TARGET = 12; // 添加布控目标界面
    private static final int REQUEST_EDIT_TARGET = 13; // 编辑布控目标界面
    /**
     * Passed to setResult as the result code itself, so the list page has to compare against 14
     * rather than RESULT_OK.
     */
    private static final int RESULT_ADD_FACE_DEPLOYMENT = 14; // 添加人脸布控已提交, 通知人脸布控列表页面刷新列表
    /**
     * Holds the pictures reported by uploadPicFileSucess; onClickDelete removes entries by url.
     */
    private ArrayList<PicInfo> picUrlList; // 图片地址列表


    public AddFaceDeploymentApplicationController()
    {
        // The lists are created here so that add, delete and save never find them null.
        targets = new ArrayList<FaceTarget>();
        picUrlList = new ArrayList<>();
        editPosition = -1; // 未编辑布控目标
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The watermark overlay is added on every start whenever the module setting asks for it.
        boolean ismark = WaterMarkForModuleUtil.getWaterMaker(this);

        if(ismark){
            WaterMakerUtil waterMakerUtil =  new WaterMakerUtil(this);
            waterMakerUtil.addWaterMarkView(this,12);

        }

    }

    @Override
    protected void getBundleData() {

        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }

        DeploymentAllInfo deploymentAllInfo = (DeploymentAllInfo) bundle.getSerializable("deploymentAllInfo");
        if(deploymentAllInfo == null){
            return;
        }

        // Only the face target types are taken from the extra, and the user is read only after the
        // extra is found.
        faceTargetTypes = deploymentAllInfo.getFaceTargetTypes();

        akUser = AKUserUtils.getUserInfo(this);
    }

    /**
     * The control id query starts right after the view is set up, so an add or save made before
     * its answer arrives finds controlId empty.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkitkit_addfaceeployment_application_activity_controller);
        addFaceDeploymentApplicationView = (AddFaceDeploymentApplicationView) findViewById(R.id.addFaceDeploymentApplicationView);
        addFaceDeploymentApplicationView.setDelegate(this);
        addFaceDeploymentApplicationView.setFaceTargetTypes(faceTargetTypes);
        // 获取控制id
        queryApplyId(akUser);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    // ----------------------------------------- DeploymentManagementWebManager ---------------------

    private void queryApplyId(AKUser user){
        // Without a user no query is made, so controlId stays empty and neither id callback runs.
        if(user == null){
            return;
        }

        DeploymentManagementWebManager.getInstance().queryApplyId(this, user);
    }

    @Override
    public void onClickAddPic(int index) {
        // Stored before the dialog opens so that the camera path and the gallery path both write
        // to this slot's file.
        this.index = index;

        View view = LayoutInflater.from(this).inflate(R.layout.smartkit_dlg_select_photo, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views inside the dialog take input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Bottom gravity, full width and a transparent background make the layout appear as a
        // bottom sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView txt_take_picture = (TextView) view
                .findViewById(R.id.txt_take_picture);
        txt_take_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each choice launches its flow and then dismisses the dialog.
                selectPicFromSystemCamera();
                dialog.dismiss();

            }
        });

        TextView txt_select_picture = (TextView) view
                .findViewById(R.id.txt_select_picture);
        txt_select_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPicFromSystemFile();
                dialog.dismiss();

            }
        });
        LinearLayout ll_cancel = (LinearLayout) view
                .findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);

    }



    @Override
    public void onDeleteFaceTarget(FaceTarget faceTarget, int position) {
        if(faceTarget == null){
            return;
        }
        if(targets == null){
            return;
        }
        if(targets.size() <= 0){
            return;
        }

        // The position is checked against the list size; a position past the end leaves the list
        // unchanged, but the view is still redrawn.
        if(targets.size() > position){
            targets.remove(position);
        }

        if(addFaceDeploymentApplicationView != null){
            addFaceDeploymentApplicationView.showData(targets);
        }
    }

    // 编辑布控目标的位置
    @Override
    public void onEdidFaceTarget(FaceTarget faceTarget, int position) {
        if(faceTarget == null){
            return;
        }
        // Remembered so that the REQUEST_EDIT_TARGET result replaces this entry.
        editPosition = position;

        Intent intent = new Intent(this, AddFaceDeploymentTargetController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("faceTarget", faceTarget);
        bundle.putString("controlId", controlId); // 作为编辑图片地址
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_EDIT_TARGET);
    }

    @Override
    public void onClickAddTarget() {
        Intent intent = new Intent(this, AddFaceDeploymentTargetController.class);
        Bundle bundle = new Bundle();
        bundle.putString("controlId", controlId); // 设置作为添加目标的图片路径
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_ADD_TARGET);
    }

    @Override
    public void onClickDelete(String picUrl) {
        if(picUrlList == null || picUrlList.size() <= 0){
            return;
        }

        // Only the first picture with a matching url is removed; entries with a null or empty url
        // are skipped.
        Iterator<PicInfo> iterator = picUrlList.iterator();
        while (iterator.hasNext()){
            PicInfo picInfo = iterator.next();
            if (picInfo == null || TextUtils.isEmpty(picInfo.getPicUrl())) {
                continue;
            }
            if(picUrl.equals(picInfo.getPicUrl())){
                iterator.remove();
                break;
            }
        }
    }

    @Override
    public void onClickSave(FaceDeploymentInfo faceDeploymentInfo) {
        // Pictures are attached only when at least one upload has succeeded.
        if(picUrlList != null && picUrlList.size() > 0){
            // 添加图片
            faceDeploymentInfo.setDescription(picUrlList);
        }

        // 保存目标
        for(FaceTarget faceTarget : faceDeploymentInfo.getFaceTargets()){
            // Each non-null target gets its own addControlTarget request carrying the whole
            // faceDeploymentInfo, so three targets mean three requests.
            if(faceTarget == null){
                continue;
            }
            addControlTarget(akUser, faceTarget, controlId,faceDeploymentInfo);
        }
    }

    /**
     * 添加布控目标
     * @param user
     * @param faceTarget
     * @param controlId
     */
    private void addControlTarget(AKUser user, FaceTarget faceTarget, String controlId,FaceDeploymentInfo faceDeploymentInfo){
        if(user == null){
            return;
        }
        // An empty controlId means the id query has not succeeded; in that case the target is
        // dropped without a message.
        if(TextUtils.isEmpty(controlId)){
            return;
        }

        DeploymentManagementWebManager.getInstance().addControlTarget(this, user, faceTarget, controlId,faceDeploymentInfo);
    }

    private Camera mCamera;

    // 释放相机
    private void releaseCamera() {
        // Stops the preview before releasing the camera, then clears the field so a repeated call
        // does nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    // 判断相机是否被占用
    public boolean cameraIsCanUse() {
        // Tries to open the default camera and round-trip its parameters, and any exception marks
        // the camera as unusable. The local instance is released either way so the capture app can
        // open the camera afterwards.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return isCanUse;
    }

    public static String getPhotopath(int index) {
        // FACE_PICTURE_PATH is concatenated directly, so it must end with a separator; index 2
        // gives FACE_PICTURE_PATH + "addDeploymentPfoofPic2.jpg". The directory is created on
        // every call so the camera or the gallery copy can write there.
        String file = CommonMacro.FACE_PICTURE_PATH;
        file += "addDeploymentPfoofPic" + index + ".jpg";
        new File(CommonMacro.FACE_PICTURE_PATH).mkdirs();
        return file;
    }

    private void selectPicFromSystemFile() {
        // The gallery picker's result comes back under FACE_REQUEST_GALLERY.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, FACE_REQUEST_GALLERY);
    }


    // 拍照
    private void selectPicFromSystemCamera() {
        releaseCamera();
        // 判断相机是否被占用
        boolean isCam = !PermissionUtils.isGranted(android.Manifest.permission.CAMERA) || cameraIsCanUse();
        if (!isCam) {
            T.showShort(this, R.string.smartkit_can_not_take_photo);
        } else {
            showGetCameraPremissionDialog();
        }
    }

    private void showGetCameraPremissionDialog() {

        // 如果已经获取过相机权限，则直接申请权限
        if (AppUtils.isCameraStoragePermission(this)) {
            requestCameraPremission();
        } else {
            String cameraStorageContent = StringUtils
                    .getString(R.string.tip_camera_storage_permission_content);

            PermissionGetDialog dlg = new PermissionGetDialog(
                    this,
                    new PermissionGetDialog.DialogListener() {

                        @Override
                        public void onOk() {
                            // The flag is saved before the runtime request, so declining the
                            // system prompt does not bring this dialog back.
                            AppUtils.saveCameraStoragePermission(AddFaceDeploymentApplicationController.this,
                                    true);
                            requestCameraPremission();

                        }

                        @Override
                        public void onClickPrivate() {
                            // Both links open the same protocol page route, and the tag values 1
                            // and 0 select different pages.
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                        }


                        @Override
                        public void onClickUserArgment() {
                            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 0).navigation();

                        }
                    },cameraStorageContent);

            dlg.show();
        }
    }

    private Uri photoUri = null;

    private void requestCameraPremission() {
        // Requests the camera and microphone permission groups; a denial leads to the app-settings
        // dialog.
        PermissionUtils.permission("CAMERA", "MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                Intent getImageByCamera = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                File imageFile = new File(getPhotopath(index));
                // 判断Android版本是否是7.0或以上 利用系统拍照
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    // 此处为7.0要调用的内容
                    photoUri = FileProvider.getUriForFile(AddFaceDeploymentApplicationController.this,
                            AppUtils.getPackageName(AddFaceDeploymentApplicationController.this) + ".FileProvider", imageFile);
                    // 添加图片读取标识
                    getImageByCamera
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // 添加图片写入标识
                    getImageByCamera
                            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                } else {
                    // 此处为7.0以前要调用的内容
                    photoUri = Uri.fromFile(imageFile);
                }
                getImageByCamera.putExtra(
                        MediaStore.EXTRA_OUTPUT, photoUri);
                // The capture result is handled under ACTIVITY_REQUEST_CODE_CAMERA in
                // onActivityResult.
                startActivityForResult(getImageByCamera,
                        ACTIVITY_REQUEST_CODE_CAMERA);

            }

            @Override
            public void onDenied() {
                showSetPermissionDialog();
            }
        }).request();
    }

    /**
     * 显示设置手机权限的对话框
     */
    private void showSetPermissionDialog(){
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Opens this app's system settings page so the user can grant the permission by
                // hand.
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {

            }
        }, getString(R.string.cl_get_permission_request), getString(R.string.cl_camera_storage_permission_request), getString(R.string.cl_public_cancel), getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    // 系统裁切
    private void doCropPhoto(Uri uri, int requestCode) {
        // The crop activity reads and writes the same uri, so the cropped image overwrites the
        // slot file in place; on API 24 and above the uri is a content uri, which is why read and
        // write grants are added.
        Intent intent_crop = new Intent("com.android.camera.action.CROP");
        // 判断Android版本是否是7.0或以上
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            // 加入读写权限
            intent_crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent_crop.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent_crop.setDataAndType(uri, "image/*");
        // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent_crop.putExtra("crop", "true");
        intent_crop.putExtra("scale", true);
        intent_crop.putExtra("scaleUpIfNeeded", true);

        // 设置裁剪图片的宽高
        intent_crop.putExtra("outputX", 480);
        // Output is fixed at 480 by 640 JPEG and scaled up when the source is smaller; with
        // return-data false, the result is read back from the file, not from the intent.
        intent_crop.putExtra("outputY", 640);
        intent_crop.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent_crop.putExtra("noFaceDetection", true);
        // 设置返回数据(true为由系统手动设置mFile,false则需要设置参数:Extra.MediaStore.EXTRA_OUTPUT)
        intent_crop.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 是否返回一个缩略图
        intent_crop.putExtra("return-data", false);
        // 获取系统返回的结果
        startActivityForResult(intent_crop, requestCode);
    }

    private void uploadFile(AKUser user, String picPath) {
        // The upload is tagged as an application picture and tied to controlId; its result returns
        // through uploadPicFileSucess or uploadPicFileFailed.
        DeploymentManagementWebManager.getInstance().uploadTargetPicFile(this, DeploymentManagementMacro.ADD_APPLY_IDENTIFICITION_PIC, user, picPath, controlId);
    }


    /**
     * Last resolved picture path, set by the gallery and crop steps.
     */
    private String photoPath = "";
    private static final int FACE_REQUEST_GALLERY = 4;
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 3;

    // ----------------------- onActivityResult ---------------------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 拍照
            case ACTIVITY_REQUEST_CODE_CAMERA:
                // The uri is rebuilt from index instead of relying on the value set before launch,
                // and the photo is then cropped in place.
                if (resultCode == RESULT_OK) {
                    // 判断Android版本是否是7.0或以上 利用系统拍照
                    File imageFile = new File(getPhotopath(index));
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        photoUri = FileProvider.getUriForFile(this,
                                AppUtils.getPackageName(this) + ".FileProvider", imageFile);
                    } else {
                        // 此处为7.0以前要调用的内容
                        photoUri = Uri.fromFile(imageFile);
                    }
                    // 系统剪裁方法
                    if (photoUri != null) {
                        doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                    }
                }
                break;
            // 相册
            case FACE_REQUEST_GALLERY:
                // A cancelled or empty gallery result ends handling with only a log line.
                if (data == null || resultCode == Activity.RESULT_CANCELED) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                } else {
                    // The chosen image is copied into this slot's file, so the crop works on the
                    // local copy rather than on the gallery original.
                    photoPath = UriToPathUtil.getImageAbsolutePath(this,
                            data.getData());
                    File file = new File(photoPath);
                    String fileName = "addDeploymentPfoofPic" + index + ".jpg";
                    byte[] picture = FileUtils.readFile(file);
                    FileUtils.saveFile(picture, CommonMacro.FACE_PICTURE_PATH, fileName);
                    file = new File(getPhotopath(index));
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        photoUri = FileProvider.getUriForFile(this,
                                AppUtils.getPackageName(this) + ".FileProvider", file);
                    } else {
                        // 此处为7.0以前要调用的内容
                        photoUri = Uri.fromFile(file);
                    }
                    // 系统剪裁方法
                    doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                }
                break;

            // 裁剪
            case ACTIVITY_REQUEST_CODE_CROP:
                // On API 24 and above the crop wrote into the slot file, so its path is rebuilt
                // from index; older versions resolve the path from the file uri. The upload runs
                // only if the file exists.
                if (resultCode == RESULT_OK && photoUri != null) {
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        photoPath = getPhotopath(index);
                    } else {
                        photoPath = UriToPathUtil.getImageAbsolutePath(this,
                                photoUri);
                    }

                    if (FileUtils.isFileExists(photoPath)) {
                        uploadFile(akUser, photoPath);
                    }
                }
                break;

            case REQUEST_ADD_TARGET: // 添加目标返回结果
                {
                    // Handles any result code that comes back with a "target" extra; a missing
                    // intent, bundle or target simply ends handling.
                    if(data == null){
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if(bundle == null){
                        return;
                    }
                    FaceTarget faceTarget = (FaceTarget) bundle.getSerializable("target");
                    if(faceTarget == null){
                        return;
                    }
                    // New targets are appended and the whole list is redrawn.
                    targets.add(faceTarget);

                    if(addFaceDeploymentApplicationView != null){
                        addFaceDeploymentApplicationView.showData(targets);
                    }
                }
                break;

            case REQUEST_EDIT_TARGET: // 编辑目标返回结果
                {
                    if(data == null){
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    if(bundle == null){
                        return;
                    }
                    FaceTarget faceTarget = (FaceTarget) bundle.getSerializable("target");
                    if(faceTarget == null){
                        return;
                    }

                    // The target is replaced only while the remembered position is still inside
                    // the list. The early returns above leave editPosition unchanged, but reaching
                    // this point always resets it.
                    if(editPosition >= 0 && editPosition < targets.size()){
                        targets.set(editPosition, faceTarget);
                        if(addFaceDeploymentApplicationView != null){
                            addFaceDeploymentApplicationView.showData(targets);
                        }
                    }

                    editPosition = -1;
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(addFaceDeploymentApplicationView == null){
            return;
        }

        addFaceDeploymentApplicationView.clearWindows();
    }

    // ----------------------------------------------- AddFaceDeploymentApplicationView -------------

    @Override
    public void addControlTargetFailed(int resId) {
        if(addFaceDeploymentApplicationView == null){
            return;
        }

        T.showShort(this, resId);
    }

    /**
     * Stores the id used by picture uploads, the target screens and save.
     */
    @Override
    public void queryApplyIdSucess(String controlId) {
        this.controlId = controlId;
    }

    /**
     * Without a control id no picture or target can be sent, so the screen closes after showing
     * the message.
     */
    @Override
    public void queryApplyIdFailed(int resId) {
        if(addFaceDeploymentApplicationView == null){
            return;
        }

        T.showShort(this, resId);
        finish();
    }

    @Override
    public void submitControlApplySucess(int resId) {
        if(addFaceDeploymentApplicationView == null){
            return;
        }

        T.showShort(this, resId);

        setResult(RESULT_ADD_FACE_DEPLOYMENT); // 添加人脸布控成功, 通知人脸布控列表页面刷新列表
        finish();
    }

    @Override
    public void submitControlApplyFailed(int resId) {
        T.showShort(AddFaceDeploymentApplicationController.this, resId);
    }

    @Override
    public void showToast(String msg) {
        T.showShort(AddFaceDeploymentApplicationController.this, msg);
    }

    // --------------------------------------- AddFaceDeploymentTargetView ----------------------------------

    @Override
    public void uploadPicFileSucess(PicInfo picInfo) {
        // The picture is marked as newly added before it is stored and shown.
        picInfo.setIsAdd(1);
        picUrlList.add(picInfo);
        addFaceDeploymentApplicationView.showHorizontalListImages(picInfo);
    }

    @Override
    public void uploadPicFileFailed(int resId) {
        T.showShort(AddFaceDeploymentApplicationController.this, resId);
    }

    // -------------------------- ProgressDialogView ---------------------------------------------


    @Override
    public void showMyProgressDialog() {
        // Progress calls that arrive before the view exists are ignored.
        if(addFaceDeploymentApplicationView == null){
            return;
        }
        addFaceDeploymentApplicationView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void hiddenProgressDialog() {
        if(addFaceDeploymentApplicationView == null){
            return;
        }
        addFaceDeploymentApplicationView.circleProgressBarView.hideProgressBar();
    }

    // -------------------------- Notify ---------------------------------------------------------

    @Override
    public void MainNotifyFun(int eventcode, int param1, String param2, int param3, Object param4) {

    }

    /**
     * Neither notification hook does anything on this screen.
     */
    @Override
    public void MessageNotify(int bModule, String param1, int param2, int param3) {

    }
}
