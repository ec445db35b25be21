/*
 * Runs the screen for filing a face watch-list request: it loads target types, collects a face
 * photo plus optional application-form photos through the camera or gallery and a crop step, and
 * submits everything to the platform server. Submission is a chain of NoHttp requests, each
 * started from the success branch of the one before: draft, face upload, optional form-picture
 * upload, add target, then submit. Any failure after the face upload requests deletion of the
 * draft by its applicationId. Photo choice and cropping share CHOOSE_TYPE, index, photoUri and
 * photoPath across startActivityForResult round trips. onStart and onFinish count in-flight
 * requests to drive the progress view.
 */
package com.mobile.widget.face.deployment;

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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmFaceDeploymentController extends BaseController implements MfrmFaceDeploymentView.MfrmFaceDeploymentViewDelegate,OnResponseListener<String> {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell camera,
     * gallery and crop results apart.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 3;
    private static final int FACE_REQUEST_GALLERY = 4;
    private static final int ACTIVITY_REQUEST_CODE_CROP = 5;

    /**
     * Values of CHOOSE_TYPE that decide whether a chosen picture becomes the face photo (100) or
     * fills a slot of the form-picture grid (101).
     */
    private static final int TYPE_FACE_CHOOSE = 100;
    private static final int TYPE_APPLICATION_PROLL_CHOOSE = 101;

    /**
     * Static so that the static getPhotopath can read it; it stays set from the last
     * showGetPicDialog call until the next one.
     */
    private static int CHOOSE_TYPE = -1;
    /**
     * Slot in picPaths that the next form picture replaces; it is updated only when the
     * form-picture type is chosen.
     */
    private int index;

    private MfrmFaceDeploymentView faceDeploymentView;
    private RequestQueue queue;
    private PTUser user;
    private Camera mCamera;

    /**
     * Status returned by addControlTarget and passed unchanged to submitControl.
     */
    private int status;
    private DeploymentInfo deploymentInfo;
    /**
     * The content object from the face-photo upload response; addControlTarget adds a background
     * flag to it and sends it as picInfo.
     */
    private JsonObject uploadImgObject;
    private JsonArray picCompressUrlList;
    private JsonArray picUrlList;
    /**
     * Draft id returned by addDraft; every later request in the chain, and deleteControl,
     * identifies the application by it.
     */
    private String applicationId;
    /**
     * Local path of the cropped face photo; uploadFile sends it once the draft exists.
     */
    private String deployPicPath;

    private final int requestPhotoCode = 10;
    /**
     * NoHttp "what" codes; onStart, onSucceed and onFailed use them to tell which request in the
     * chain answered.
     */
    private final int REQ_WHAT_REQUEST_TARGET_TYPE = 11;
    private final int REQ_WHAT_ADD_DRAFT = 12;
    private final int REQ_WHAT_UPLOAD_IMG = 13;
    private final int REQ_WHAT_ADD_CONTROL_TARGET = 14;
    private final int REQ_WHAT_SUBMIT_CONTROL = 15;
    private final int REQ_WHAT_DELETE_CONTROL = 16;
    private final int REQ_WHAT_UPLOAD_APPLICATION_PROLL_IMG = 17;

    /**
     * 文件网络请求多任务标志
     */
    private int flag = 0;

    /**
     * The same list object is given to the view's grid in onCreateFunc, so set() here followed by
     * updateGriview changes what the grid shows.
     */
    private ArrayList<String> picPaths = new ArrayList<>();

    private final int CAMERA_PERMISSION_REQUEST = 11;

    /**
     * Built from the form-picture upload response, one object per compressed URL, and sent as JSON
     * text by submitControl; it starts as an empty array.
     */
    private JSONArray description = new JSONArray();

    @Override
    protected void getBundleData() {

    }

    /**
     * Sets up the view, the request queue and the logged-in user, then starts loading target types
     * straight away so the type dialog has data.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_deployment_controller);
        faceDeploymentView = findViewById(R.id.mfrmFaceDeploymentView);
        faceDeploymentView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
        user = PT_LoginUtils.getUserInfo(this);
        requestTargetTypes();

        faceDeploymentView.initGriview(picPaths);
    }

    private void requestTargetTypes(){
        if (user == null)return;
        // Server address and port come from the stored user; the query asks only for the first
        // page of the target-type table, without a count.
        String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/workbook/queryDataByTypeEx?currentPage=1&needCount=false&tabname=TAB_FACE_CONTROL_TARGET_TYPE";
        Request<String> request = NoHttp.createStringRequest(url);
        queue.add(REQ_WHAT_REQUEST_TARGET_TYPE,request,this);
    }

    /**
     * 核查控制布控
     */
    @Override
    public void onSubmitClicked(DeploymentInfo _info) {
        // Kept for the later steps of the chain; addControlTarget and submitControl read it once
        // their earlier responses arrive.
        deploymentInfo = _info;
        addDraft();
    }

    /**
     * First step of submission; a success response's content string becomes applicationId and
     * triggers the face upload.
     */
    private void addDraft(){
        if (user == null)return;
        String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/FACSServer/rest/faceControl/addDraft";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId",user.getUserId());
        queue.add(REQ_WHAT_ADD_DRAFT,request,this);

    }

    /**
     * 获取图片
     */
    @Override
    public void showGetPicDialog(int _index, int _type) {
        // 判断是添加布控人员图片还是 添加布控申请单图片
        CHOOSE_TYPE = _type;
        // For face photos, index keeps its old value, but getPhotopath ignores it for that type.
        if (CHOOSE_TYPE == TYPE_APPLICATION_PROLL_CHOOSE){
            index = _index;
        }
        // The three dialogs in this class use the same setup: the window content is replaced after
        // show() with the inflated layout, shown full width at the bottom on a transparent
        // background.
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_select_photo, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);// 添加动画
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView btnTakePhoto = view
                .findViewById(R.id.txt_take_picture);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 启动系统相机
                selectPicFromSystemCamera();
                //点击拍照之后关闭dialog
                alertDialog.dismiss();
            }
        });

        TextView btnSelectPhoto = view
                .findViewById(R.id.txt_select_picture);

        btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从系统文件选择图片
                selectPicFromSystemFile();
                alertDialog.dismiss();
            }
        });
        LinearLayout ll_cancel = view.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 选择性别
     */
    @Override
    public void showGetSexDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_select_sex, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);// 添加动画
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView txt_gender_male = view
                .findViewById(R.id.txt_gender_male);
        txt_gender_male.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (faceDeploymentView == null) return;
                // 0 is passed for the male option and 1 for the female option.
                faceDeploymentView.setDeploymentSexText(0);
                alertDialog.dismiss();
            }
        });

        TextView txt_gender_female = view.findViewById(R.id.txt_gender_female);

        txt_gender_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceDeploymentView.setDeploymentSexText(1);
                alertDialog.dismiss();
            }
        });
        LinearLayout ll_gender_cancel = view.findViewById(R.id.ll_gender_cancel);
        ll_gender_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 选择人员类型
     */
    @Override
    public void showGetTypeDialog(final List<Entity_TargetType> typeList) {
        // An empty or missing list only shows a toast and opens no dialog.
        if (typeList == null || typeList.size() == 0){
            T.showShort(this,R.string.face_get_deployment_target_type);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popview_face_deployment_typelist, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);// 添加动画
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ListView typeListView = view.findViewById(R.id.popViewDeploymentTypeList);
        typeListView.setAdapter(new TypeListAdapter(this, typeList));
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the list are ignored, so a click on a header or footer row
                // cannot index past the end.
                if (position<0 || position>=typeList.size())
                    return;
                faceDeploymentView.setdeploymentTypeText(typeList.get(position));
                alertDialog.dismiss();
            }
        });

        LinearLayout ll_cancel = view.findViewById(R.id.ll_gender_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);

    }

    private void selectPicFromSystemFile() {
        // 从系统文件选择图片

        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setType("image/*");
        // The result comes back to onActivityResult under FACE_REQUEST_GALLERY.
        startActivityForResult(intentFromGallery, FACE_REQUEST_GALLERY);
    }

    private void selectPicFromSystemCamera() {

        releaseCamera();
        // The probe runs only when CAMERA permission is already granted; without it the probe is
        // skipped and the permission flow below decides.
        boolean canUse = !PermissionUtils.isGranted(android.Manifest.permission.CAMERA) || cameraIsCanUse();
        if (!canUse) {
            T.showShort(this, R.string.can_not_take_photo);
            return;
        }
        showGetCameraPremissionDialog();
    }

    private void showGetCameraPremissionDialog() {
        // Once the user has accepted the explanation dialog, the saved flag skips it on later
        // calls and the runtime permission request goes out directly.
        if (AppUtils.isCameraStoragePermission(this)) {
            requestCameraPremission();
        } else {
            String tipContent = StringUtils.getString(R.string.tip_camera_storage_permission_content);
            PermissionGetDialog permissionGetDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Saves acceptance before requesting, so the explanation is shown only until
                    // the first OK.
                    AppUtils.saveCameraStoragePermission(MfrmFaceDeploymentController.this, true);
                    requestCameraPremission();
                }

                @Override
                public void onClickPrivate() {
                    // Both links open the same route and differ only in the tag extra, 1 here and
                    // 0 below.
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 0).navigation();
                }
            }, tipContent);
            permissionGetDialog.show();
        }
    }

    /**
     * Requests the CAMERA and MICROPHONE groups; on grant it launches the system camera and on
     * denial it offers the app settings screen.
     */
    private void requestCameraPremission() {
        PermissionUtils.permission("CAMERA", "MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {

                        //利用系统自带的相机应用:拍照交给系统来处理
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // The camera writes to the same file that getPhotopath returns, so
                        // onActivityResult can find it by rebuilding that path.
                        File file = new File(getPhotopath(index));

                        //从文件中创建uri
                        if (Build.VERSION.SDK_INT >= 24) {
                            photoUri = FileProvider.getUriForFile(MfrmFaceDeploymentController.this, AppUtils.getPackageName(MfrmFaceDeploymentController.this) + ".FileProvider", file);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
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
                }).request();
    }

    private void showSetPermissionDialog() {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Opens the system details page for this app, where the user can grant the
                // permission by hand.
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {
            }
        },
                getString(R.string.cl_get_permission_request),
                getString(R.string.cl_camera_storage_permission_request),
                getString(R.string.cl_public_cancel),
                getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    /**
     * 根据选择类型返回图片保存路径，申请单图片按索引分别保存。
     */
    public static String getPhotopath(int _index) {
        // Builds the fixed file for the current choice: with CHOOSE_TYPE 101 and index 2 the name
        // is applicationProll2.jpg, otherwise deploy_pic.jpg; the directory is created first.
        String path = CommonMacro.FACE_PICTURE_PATH;
        
        String name = "deploy_pic.jpg";
        if (CHOOSE_TYPE == TYPE_APPLICATION_PROLL_CHOOSE) {
            name = "applicationProll" + _index + ".jpg";
        }
        new File(path).mkdirs();
        return path+name;
    }

    /**
     * Opens the default camera and writes back its own parameters; any exception from either call
     * gives false, and the camera is released afterwards either way.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            mCamera.setParameters(mCamera.getParameters());
        } catch (Exception e) {
            isCanUse = false;
        }

        // If release fails, the result from the open step is still returned.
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
    /**
     * Frees a camera this controller still holds before another app is asked to use it.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onClickBack() {
        this.finish();
    }

    /**
     * 拍照的URI地址
     */
    private Uri photoUri = null;
    /**
     * Absolute path of the last picture taken or picked, resolved again after cropping.
     */
    private String photoPath = "";

    /**
     * 裁剪图片
     *
     * @param uri         裁剪图片的Uri
     */
    private void doCropPhoto(Uri uri, int _requestCode) {
        // 启动裁剪程序
        final Intent intent = new Intent("com.android.camera.action.CROP");
        // The same grant flags as the camera intent, so the crop app can read and overwrite the
        // FileProvider URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 设置裁剪的宽高比例，在各种HDPI、MDPI或LDPI的屏幕上，
        // 不同的设置，裁剪出来的图片会有上下或左右的空白
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //宽高比是3:4
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 640);

        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString()); // 输出格式
        intent.putExtra("noFaceDetection", true); // 取消人脸识别
        // 设置裁剪之后的图片路径文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 设置不需要裁剪之后的图片将数据返回，根据Uri直接获取图片
        intent.putExtra("return-data", false);
        // Input and output are the same URI, so the cropped 480 by 640 JPEG overwrites the source
        // file and is read back from there.
        startActivityForResult(intent, _requestCode);
    }

    /**
     * Each step reopens the same fixed file: camera or gallery writes it, crop overwrites it, and
     * the crop result stores its path in the grid or as the face photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_CAMERA:// 相机取图模式 拍照
                if (resultCode == RESULT_OK) {
                    File file;
                    // photoUri is rebuilt from the fixed path instead of reusing the value set
                    // before the camera started.
                    file = new File(MfrmFaceDeploymentController.getPhotopath(index));
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoUri = FileProvider.getUriForFile(MfrmFaceDeploymentController.this, AppUtils.getPackageName(this) + ".FileProvider", file);
                    } else {
                        photoUri = Uri.fromFile(file);
                    }

                    if (photoUri != null) {
                        doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);// 进行裁剪
                    }
                }
                break;
            case ACTIVITY_REQUEST_CODE_CROP:// 裁剪图片完成。
                // resultCode is not checked here; whether the file exists at the resolved path
                // decides what happens next.
                if (photoUri != null) {
                    // On API 24 and up photoUri is a content URI, so the known file path is used
                    // rather than resolving the URI.
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoPath = MfrmFaceDeploymentController.getPhotopath(index);
                    } else {
                        photoPath = UriToPathUtil.getImageAbsolutePath(this, photoUri);
                    }
                    if (FileUtils.isFileExists(photoPath)) {
                        // Form pictures replace slot index in picPaths; the list must already have
                        // an entry at that index. The break leaves the switch, so the face photo
                        // is untouched.
                        if(CHOOSE_TYPE == TYPE_APPLICATION_PROLL_CHOOSE){

                            picPaths.set(index, photoPath);
                            faceDeploymentView.updateGriview();
                            faceDeploymentView.scrollToBottom();
                            break;
                        }
                        // Any other choice type makes the cropped picture the face photo shown in
                        // the view and sent later by uploadFile.
                        deployPicPath = photoPath;
                        faceDeploymentView.setImg(deployPicPath);

                    }
                }
                break;
            case FACE_REQUEST_GALLERY:
                // Only RESULT_CANCELED stops here; other result codes go on to read
                // data.getData().
                if (resultCode == RESULT_CANCELED) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    break;
                }
                //从图库选择的图片先复制到本地图片路径，再进行裁剪。
                photoPath = UriToPathUtil.getImageAbsolutePath(this, data.getData());
                // The picked file is read fully and copied to the fixed name for the current
                // choice, so cropping never writes over the gallery original.
                File fileFromGallery = new File(photoPath);
                byte[] selectFileBuffer = FileUtils.readFile(fileFromGallery);
                String fromGalleryFileName = "deploy_pic.jpg";
                if(CHOOSE_TYPE == TYPE_APPLICATION_PROLL_CHOOSE){
                    fromGalleryFileName = "applicationProll"+index+".jpg";
                }

                // The name built above matches the one getPhotopath returns, so the File on the
                // next line points at the copy.
                FileUtils.saveFile(selectFileBuffer, CommonMacro.FACE_PICTURE_PATH, fromGalleryFileName);
                File file = new File(MfrmFaceDeploymentController.getPhotopath(index));
                if (Build.VERSION.SDK_INT >= 24) {
                    photoUri = FileProvider.getUriForFile(MfrmFaceDeploymentController.this, AppUtils.getPackageName(this) + ".FileProvider", file);
                } else {
                    photoUri = Uri.fromFile(file);
                }
                doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);// 进行裁剪
                break;
            default:
                break;
        }
    }

    /**
     * Cancels pending requests and stops the queue so no callback runs after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.cancelAll();
        queue.stop();
    }

    /**
     * NoHttp calls onStart and onFinish once per request, so flag counts requests in flight; the
     * progress view hides when it drops back to zero.
     */
    @Override
    public void onFinish(int i) {
        flag--;
        if (flag == 0) {
            faceDeploymentView.showProgressView(false);
        }
    }


    /**
     * 网络回调方法
     */
    @Override
    public void onSucceed(int i, Response<String> response) {
        // Every branch parses JSON with a "ret" code where 0 means success; any parse or type
        // exception is caught below and ends the chain with no further request.
        try{
            switch (i){
                case REQ_WHAT_REQUEST_TARGET_TYPE:
                    // content is expected to be an array of objects, each with a string caption
                    // and an int id.
                    JsonObject responseTargetTypeJsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                    int responseResult = responseTargetTypeJsonObject.get("ret").getAsInt();
                    if(responseResult == 0){

                        JsonArray responseContent = responseTargetTypeJsonObject.get("content").getAsJsonArray();
                        List<Entity_TargetType> targetTypeslist = new ArrayList<>();
                        for (JsonElement jsonElement : responseContent) {
                            targetTypeslist.add(new Entity_TargetType(jsonElement.getAsJsonObject().get("caption").getAsString(), jsonElement.getAsJsonObject().get("id").getAsInt()));
                            
                        }
                        faceDeploymentView.initTypeList(targetTypeslist);
                        
                    }else{
                        T.showShort(this, R.string.face_get_target_type_failed);
                    }
                    break;
                case REQ_WHAT_ADD_DRAFT:
                    JsonObject addDraftJsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                    int addDraftRet = addDraftJsonObject.get("ret").getAsInt();
                    if(addDraftRet==0){
                        // 存储 applicationId ,用于上传布控图片。
                        applicationId = addDraftJsonObject.get("content").getAsString();
                        // Next step: upload the face photo under the new draft id.
                        uploadFile(applicationId,deployPicPath);
                    }else{
                        T.showShort(this, R.string.face_failed_to_apply_for_control);
                    }
                    break;
                
                // 上传布控人员图片
                case REQ_WHAT_UPLOAD_IMG:
                    // Upload responses are trimmed to their outermost braces before parsing.
                    String webBackStr = getWebBackResult(response.get().toString());
                    JsonObject uploadImgJsonObject = new JsonParser().parse(webBackStr).getAsJsonObject();
                    int retUploadImg = uploadImgJsonObject.get("ret").getAsInt();
                    if(retUploadImg == 0){
                        uploadImgObject = uploadImgJsonObject.getAsJsonObject("content");
                        // The form-picture upload is skipped only when picPaths is exactly one
                        // entry equal to "000000"; for example ["000000"] goes straight to
                        // addControlTarget, while ["/x/a.jpg","000000"] uploads first.
                        if(picPaths!=null &&
                                ! (picPaths.size() == 1 && picPaths.get(0).equals("000000"))) {
                            uploadApplicationProllFiles();
                        }else{
                            addControlTarget(uploadImgObject,deploymentInfo);
                        }
                    }else{
                        T.showShort(this, R.string.face_failed_to_apply_for_control);
                        deleteControl();
                        return;
                    }
                    break;
                case REQ_WHAT_UPLOAD_APPLICATION_PROLL_IMG:
                    String webBack = getWebBackResult(response.get().toString());
                    JsonObject applicationProllJson = new JsonParser().parse(webBack).getAsJsonObject();
                    int applicationProllRet = applicationProllJson.get("ret").getAsInt();
                    if(applicationProllRet == 0){
                        JsonObject pathInfo = applicationProllJson.getAsJsonObject("content");
                        // The response gives two parallel arrays of URLs; if either is missing the
                        // draft is deleted.
                        picCompressUrlList = pathInfo.getAsJsonArray("picCompressUrlList");
                        picUrlList = pathInfo.getAsJsonArray("picUrlList");
                        if(picCompressUrlList == null || picUrlList == null){
                            T.showShort(this, R.string.face_failed_to_apply_for_control);
                            deleteControl();
                            return;
                        }
                        // One entry per compressed URL: with 3 compressed and 2 full URLs, the
                        // third entry gets an empty picUrl.
                        description = new JSONArray();
                        for(int j=0; j<picCompressUrlList.size();j++){
                            JSONObject item = new JSONObject();

                            if(picUrlList.size()>j){
                                item.put("picUrl",picUrlList.get(j).getAsString());
                            }else{
                                item.put("picUrl","");
                            }

                            item.put("picCompressUrl",picCompressUrlList.get(j).getAsString());
                            item.put("isAdd",1);
                            description.put(item);
                        }
                        // The face upload content kept from the earlier step goes with this
                        // request.
                        addControlTarget(uploadImgObject,deploymentInfo);
                    }else{
                        T.showShort(this, R.string.face_failed_to_apply_for_control);
                        deleteControl();
                        return;
                    }
                    break;
                /* 布控申请接口 */
                case REQ_WHAT_ADD_CONTROL_TARGET:
                    JsonObject addControlTargetJson = new JsonParser().parse(response.get()).getAsJsonObject();
                    int addControlTargetRet = addControlTargetJson.get("ret").getAsInt();
                    if(addControlTargetRet == 0){
                        JsonObject content = addControlTargetJson.getAsJsonObject("content");
                        // The status from this response is forwarded as-is by submitControl.
                        status = content.get("status").getAsInt();
                        submitControl(deploymentInfo);
                    }else{
                        T.showShort(this, R.string.face_failed_to_apply_for_control);
                        deleteControl();
                        return;
                    }
                    break;
                case REQ_WHAT_SUBMIT_CONTROL:
                    JsonObject submitControlJsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                    int submitControlRet = submitControlJsonObject.get("ret").getAsInt();
                    if(submitControlRet == 0){
                        T.showShort(this, R.string.face_success_to_apply_for_control);
                        // Only a successful submit clears the form; a failure deletes the draft
                        // and keeps the entered data.
                        faceDeploymentView.ClearDeploymentInfo();
                    }else{
                        T.showShort(this, R.string.face_failed_to_apply_for_control);
                        deleteControl();
                        return;
                    }
                    break;
                case REQ_WHAT_DELETE_CONTROL:
                    JsonObject deleteControlJsonObject = new JsonParser().parse(response.get()).getAsJsonObject();
                    int deleteControlRet = deleteControlJsonObject.get("ret").getAsInt();
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Undoes the draft named by applicationId; its own failure only shows a toast, so deletion
     * does not loop.
     */
    private void deleteControl(){
        if (user == null)return;
        String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/FACSServer/rest/faceControl/deleteControl";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("applicationId",applicationId);
        queue.add(REQ_WHAT_DELETE_CONTROL,request,this);

    }

    /**
     * Final step of the chain, sending the stored draft id, status and picture description with
     * the form fields.
     */
    private void submitControl(DeploymentInfo info){
        if (user == null)return;
        String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/FACSServer/rest/faceControl/submitControl";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("applyId",applicationId);
        request.add("targetType", info.getTargetType());
        request.add("currentUser", user.getUserName());
        request.add("ContactInformation", info.getTargetPhoneNum());
        request.add("applicant", info.getResponsiblePolice());
        request.add("description", description.toString());
        request.add("status",status);
        queue.add(REQ_WHAT_SUBMIT_CONTROL,request,this);
    }

    /**
     * 获取网页返回结果
     */
    private String getWebBackResult(String backResult) {
        // Scans forward to the first '{' and back to just after the last '}', so "x{\"ret\":0}\n"
        // becomes {"ret":0}.
        int nBegin = 0;
        int nEnd = backResult.length();

        while (true) {
            if (nBegin >= backResult.length())
                break;
            if (backResult.charAt(nBegin) == '{')
                break;
            nBegin++;
        }

        // With no '}' nEnd reaches 0; if begin ends up past end, substring throws, and onSucceed's
        // catch ends the chain there.
        while (true) {
            if (nEnd <= 0)
                break;
            if (backResult.charAt(nEnd-1) == '}')
                break;
            nEnd--;
        }

        return backResult.substring(nBegin, nEnd);
    }

    /**
     * 添加被控制对象
     */
    private void addControlTarget(JsonObject _uploadImgObject, DeploymentInfo _deploymentInfo){

        // A user is required for the server address; without one nothing is sent and the chain
        // stops.
        if (user == null)return;
        // Changes the shared uploadImgObject itself before wrapping it in a one-element picInfo
        // array.
        _uploadImgObject.addProperty("background",1);
        JsonArray picInfo = new JsonArray();
        picInfo.add(_uploadImgObject);

        String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/FACSServer/rest/faceControl/addControlTarget";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("caption",_deploymentInfo.getTargetCaption());
        request.add("sex",_deploymentInfo.getSex());
        request.add("birthday",_deploymentInfo.getTargetBirthDate());
        request.add("nativePlace",_deploymentInfo.getTargetNativePlace());
        request.add("cardId",_deploymentInfo.getTargetID());
        request.add("nation",_deploymentInfo.getTargetNation());
        request.add("description",_deploymentInfo.getDescription());
        request.add("controlId",applicationId);
        request.add("caseNum",_deploymentInfo.getCaseNum());
        request.add("targetAddress",_deploymentInfo.getTargetAddress());
        request.add("responsiblePolice",_deploymentInfo.getResponsiblePolice());
        request.add("policePhoneNum",_deploymentInfo.getPolicePhoneNum());
        request.add("timeType",_deploymentInfo.getTimeType());
        request.add("controlUnit",_deploymentInfo.getControlUnit());
        // Start and end times are sent only when timeType is 1.
        if(_deploymentInfo.getTimeType() == 1){
            request.add("startTime",_deploymentInfo.getStartTime());
            request.add("endTime",_deploymentInfo.getEndTime());
        }
        request.add("picInfo",picInfo.toString());

        queue.add(REQ_WHAT_ADD_CONTROL_TARGET,request,this);
    }

    /**
     * 图片上传
     */
    private void uploadFile(String libraryId, String filePath){
        // A missing or empty draft id or path returns silently without a request, so the chain
        // stops after the draft is created.
        if(libraryId == null || "".equals(libraryId))return;
        if(filePath == null) return;
        if ("".equals(filePath)) return;

        if (user == null)return;
        File file = new File(filePath);
        // Files that are missing or zero bytes are not sent; a toast asks for a photo.
        if (isFineImageFile(file)) {
            String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/FACSServer/rest/file/uploadFile";
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("libraryId", libraryId);
            request.add("file", file);
            queue.add(REQ_WHAT_UPLOAD_IMG, request, this);
        } else {
            T.showShort(this, R.string.please_select_photo);
        }
    }
    /**
     * Sends every form picture as a repeated "file" part in one multipart POST, asking the server
     * to compress them.
     */
    private void uploadApplicationProllFiles(){

        if(picPaths == null) return;
        if(picPaths.size() == 0) return;
        if (user == null)return;

        String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/FACSServer/rest/faceControl/uploadFile?isCompress=true";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        for(String path:picPaths){
            // Entries equal to "000000" are skipped and not uploaded.
            if(path.equals("000000"))continue;
            File file = new File(path);
            if(isFineImageFile(file)){
                request.add("file",file);
            }else{
                // One bad file abandons the whole upload before anything is queued.
                T.showShort(this, R.string.please_select_photo);
                return;
            }
        }
        // An empty picPaths returns before this point, so no request is queued and the chain
        // stops.
        queue.add(REQ_WHAT_UPLOAD_APPLICATION_PROLL_IMG, request, this);
    }

    /**
     * Needs an existing file of at least one byte.
     */
    private boolean isFineImageFile(File file){
        return file != null && file.exists() && FileUtils.getFileSize(file.getAbsolutePath()) >= 1;
    }

    /**
     * Transport failures show a toast; from the face upload onward the draft is also deleted by
     * applicationId.
     */
    @Override
    public void onFailed(int i, Response<String> response) {
        switch (i){
            case REQ_WHAT_REQUEST_TARGET_TYPE:
                    T.showShort(this, R.string.face_get_target_type_failed);
                break;
            // No deletion is requested here, since the draft step itself failed.
            case REQ_WHAT_ADD_DRAFT:
                T.showShort(this, R.string.face_failed_to_apply_for_control);
                break;
            // 申请失败，进行清除操作
            case REQ_WHAT_UPLOAD_IMG:
                T.showShort(this, R.string.face_failed_to_apply_for_control);
                deleteControl();
                break;
            /* 布控申请-失败 */
            case REQ_WHAT_ADD_CONTROL_TARGET:
                T.showShort(this, R.string.face_failed_to_apply_for_control);
                deleteControl();
                break;
            case REQ_WHAT_SUBMIT_CONTROL:
                T.showShort(this, R.string.face_failed_to_apply_for_control);
                deleteControl();
                break;
            // A failed deletion only shows a toast and is not retried.
            case REQ_WHAT_DELETE_CONTROL:
                T.showShort(this, R.string.face_failed_to_apply_for_control);
                break;
            case REQ_WHAT_UPLOAD_APPLICATION_PROLL_IMG:
                T.showShort(this, R.string.face_failed_to_apply_for_control);
                deleteControl();
                break;
            default:
                break;

        }
    }

    /**
     * Shows the progress view while at least one request is in flight.
     */
    @Override
    public void onStart(int i) {
        flag++;
        if (flag > 0) {
            faceDeploymentView.showProgressView(true);
        }
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(int i, String s, int i1, int i2) {

    }

    /**
     * A target type as loaded from the server: caption for display and id, passed back from the
     * type dialog through setdeploymentTypeText.
     */
    protected class Entity_TargetType{
        String caption;
        int id;
        public Entity_TargetType(String _caption, int _id){
            caption = _caption;
            id = _id;
        }
    }
}
