/*
 * Runs a person-track search from a face photo. The user takes or picks a photo, and it is cropped
 * into one fixed cache file whose path ends up in photoPath. The user also sets a similarity, a
 * time range and a list of checkpoints (FaceArea); the view reports these through delegate
 * callbacks and they are stored in fields. A search posts the photo and these settings as a
 * multipart request. If no checkpoints are selected, it first fetches every device id for the
 * logged-in user and then runs the same search from that response. The search reply is parsed into
 * TrajectoryInfo and GroupsInfo lists, posted as a sticky EventBus event, and the map trajectory
 * screen is opened to show them.
 */
package com.mobile.widget.face.persontrack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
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
import com.mobile.widget.face.persontrack.device.FaceArea;
import com.mobile.widget.face.persontrack.device.MfrmCrossSelectController;
import com.mobile.widget.face.util.SoftKeyboardUtils;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the view's delegate and the NoHttp listener for both requests, so every network
 * callback arrives here and is routed by its what code.
 */
public class MfrmPersonTrackViewController extends BaseFragmentV4Controller implements MfrmPersonTrackView.MfrmPersonTrackDelegate,OnResponseListener<String>{
    private PersonTrackViewControllerDelegate frameDelegate;
    private MfrmPersonTrackView mfrmPersonTrackView;
    /**
     * Request codes for the camera, gallery and crop activities; onActivityResult switches on
     * them, and the crop code is also the value 3 passed literally after a camera capture.
     */
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 1;
    private static final int FACE_REQUEST_GALLERY = 2;
    private static final int ACTIVITY_REQUEST_CODE_CROP = 3;
    /**
     * Used both as the request code for the checkpoint picker and as the result code that picker
     * must return for its list to be accepted.
     */
    private static final int IS_FROM_FACE_PERSON_TRACK = 2001;
    private final int CAMERA_PERMISSION_REQUEST = 11;//相机权限申请的requestCode
    private RequestQueue queue;
    /**
     * The what codes tell the two requests apart in onStart, onSucceed and onFailed.
     */
    private static final int QUERY_PCI_FOR_APP_WHAT = 0;
    private static final int QUERY_FACEROAD_WHAT = 1;
    /**
     * Released by releaseCamera before a capture; cameraIsCanUse uses its own local Camera and
     * never sets this field.
     */
    private Camera mCamera;
    private String startTime;
    private String endTime;
    /**
     * Uri of the shared cache file. It is set before the camera launches and again after each
     * camera or gallery result, and the crop result reads it back.
     */
    private Uri photoUri = null;
    /**
     * Similarity as a whole-number percentage, sent as a fraction, e.g. 75 becomes 0.75.
     */
    private int literacy;
    /**
     * The empty string means no usable photo; both search entry points refuse to run while it is
     * empty.
     */
    private String photoPath = "";
    /**
     * Cancel sign attached to every request, so onDestroy can cancel all pending requests with one
     * call.
     */
    private Object cancelObject = new Object();
    /**
     * Checkpoints chosen by the user, kept free of duplicate ids when new ones are merged in
     * onActivityResult.
     */
    private List<FaceArea> listDevice = new ArrayList<FaceArea>();
    /**
     * Comma-joined checkpoint ids and their count, filled either from listDevice or from the
     * server's device list just before searchForMap reads them.
     */
    private String strIdList = "";
    private int idListSize;


    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with no parent; the view found here is the one all later UI updates go to.
        View view = inflater.inflate(R.layout.activity_person_track_controller,null);
        mfrmPersonTrackView = ((MfrmPersonTrackView) view.findViewById(R.id.mfrm_person_track_view));
        mfrmPersonTrackView.setDelegate(this);
        // Created with the view and stopped in onDestroy, so requests must not be queued after the
        // fragment is destroyed.
        queue = NoHttp.newRequestQueue();
        return view;
    }
    ////从系统相册选择图片
    private void selectPicFromSystemFile() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FACE_REQUEST_GALLERY);
    }
    private void showGetPicDialog() {
        // Builds a bottom-anchored, full-width dialog. The content view is set after show()
        // because the dialog's window is configured only once it is showing.
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_select_photo, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txt_Take_Picture = (TextView) view.findViewById(R.id.txt_take_picture);
        TextView txt_Select_Picture = (TextView) view.findViewById(R.id.txt_select_picture);
        LinearLayout ll_Cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        txt_Take_Picture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each choice starts its own flow and then dismisses, so the result comes back
                // through onActivityResult.
                selectPicFromSystemCamera();
                dialog.dismiss();
            }
        });

        txt_Select_Picture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectPicFromSystemFile();
                dialog.dismiss();
            }
        });

        ll_Cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);

    }
    @Override
    public void setImgBackground(boolean isShow) {
        mfrmPersonTrackView.setImgBackground(isShow);
    }
    //////////////////点击进入相机界面
    @Override
    public void onClickSystemCamera() {
        // When the view's flag is set, the tap is ignored and no picker dialog opens.
        if(mfrmPersonTrackView.isFlag()){
            return;
        }
        showGetPicDialog();
    }
    private void selectPicFromSystemCamera() {
        // Any camera this fragment holds is released first so the probe below can open the device.
        releaseCamera();
        // The probe runs only when camera permission is already granted. If permission is missing,
        // the system request decides instead, so only a granted-but-unopenable camera shows the
        // toast.
        boolean isCanUser = !PermissionUtils.isGranted(android.Manifest.permission.CAMERA) || cameraIsCanUse();
        if (!isCanUser) {
            T.showShort(getActivity(), R.string.can_not_take_photo);
            return;
        }
        showGetCameraPremissionDialog();
    }
    //解释：检测权限以及是否同意过权限
    private void showGetCameraPremissionDialog() {
        // A stored consent flag skips the explanation dialog. Otherwise the flag is saved on OK,
        // and only then is the system permission request made.
        if (AppUtils.isCameraStoragePermission(context)) {
            requestCameraPremission();
        } else {
            String str = StringUtils.getString(R.string.tip_camera_storage_permission_content);
            PermissionGetDialog dialog = new PermissionGetDialog(context, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveCameraStoragePermission(context, true);
                    requestCameraPremission();
                }

                @Override
                public void onClickPrivate() {
                    // Both links open the same route; tag 1 and tag 0 select which document it
                    // shows.
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag",1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag",0).navigation();
                }
            }, str);
            dialog.show();
        }
    }
    //解释：权限请求
    private void requestCameraPremission() {
        // Once permission is granted, the system camera is launched so that it writes straight
        // into the fixed cache file.
        PermissionUtils.permission("CAMERA", "MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(MfrmPersonTrackViewController.getPhotopath());
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {// 7.0 以上
                            photoUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".FileProvider", file);
                            intent_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            photoUri = Uri.fromFile(file);
                        }
                        // With EXTRA_OUTPUT set, the full image is written to the file, and the
                        // result intent is not read for image data.
                        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent_camera, ACTIVITY_REQUEST_CODE_CAMERA);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog();
                    }
                }).request();
    }
    //解释：权限开启失败dialog
    private void showSetPermissionDialog() {
        AssAlertDialog.DialogListener listener = new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Sends the user to this app's system settings page to grant the permission by
                // hand.
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {
            }
        };
        AssAlertDialog setDialog = new AssAlertDialog(context, listener, getString(R.string.cl_get_permission_request),
                getString(R.string.cl_camera_storage_permission_request),
                getString(R.string.cl_public_cancel),
                getString(R.string.cl_permission_setting));
        setDialog.show();
    }
    //////////////获取图片的缓存路径
    public static String getPhotopath() {
        // Creates the folder on every call. The name is fixed, so each new photo overwrites the
        // last one; no separator is added between folder and name.
        String saveDir = CommonMacro.FACE_PICTURE_PATH;
        File dir = new File(saveDir);
        dir.mkdirs();
        return saveDir + "track_face.jpg";
    }
    ///////////////////////
    private void releaseCamera() {
        // Preview is stopped before release, and the field is cleared so a second call does
        // nothing.
        if (mCamera != null) {
            mCamera.stopPreview();// 停掉原来摄像头的预览
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Checks the camera by opening the default camera and writing back its own parameters; any
     * exception along the way gives false.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // A camera that opened is always released so the capture app can use it. If release itself
        // throws, the result already worked out is still returned.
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
    ///////////////////////////////////////////////////
    ////人员追踪部分开始
    @Override
    public void onClickSearch() {
        // The same login and photo checks repeat in searchForMap because it is also reached from
        // the device-id response.
        PTUser userInfo = PT_LoginUtils.getUserInfo(getActivity());
        if (userInfo == null) {
            T.showShort(getActivity(), R.string.pt_not_login);
            return;
        }
        if (photoPath == null || "".equals(photoPath)) {
            T.showShort(context, R.string.please_select_photo);
            return;
        }
        // Joins the selected ids with commas, e.g. ids a, b and c give "a,b,c" with idListSize 3;
        // a single device skips the loop.
        if(listDevice != null && listDevice.size() > 0){
            if(listDevice.size() == 1){
                strIdList = listDevice.get(0).getId();
            }else{
                String strList = "";
                for (int i = 0; i < listDevice.size(); i++) {
                    if (i == listDevice.size() - 1) {
                        strList += listDevice.get(i).getId();
                    } else {
                        strList += listDevice.get(i).getId() + ",";
                    }
                }
                strIdList = strList;
            }
            idListSize = listDevice.size();
            searchForMap();
        } else{
            // With no checkpoints selected, the search goes on asynchronously from
            // dealGetAllDeviceIdResponse.
            getAllListDeviceId();
        }
    }
    private void searchForMap() {
        PTUser userInfo = PT_LoginUtils.getUserInfo(getActivity());
        if (userInfo == null) {
            T.showShort(getActivity(), R.string.pt_not_login);
            return;
        }
        if (photoPath == null || "".equals(photoPath)) {
            T.showShort(context, R.string.please_select_photo);
            return;
        }
        // Refuses a path whose file is missing or has a size below 1, using the same message as
        // for no photo.
        File file = new File(photoPath);
        if (!file.exists()) {
            T.showShort(context, R.string.please_select_photo);
            return;
        }
        long size = FileUtils.getFileSize(file.getAbsolutePath());
        if (size < 1) {
            T.showShort(context, R.string.please_select_photo);
            return;
        }
        try {
            //生成唯一的字符串作为本次识别的标识
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            String url_persontrack_server = "http://" + userInfo.getPtIp() + ":" + userInfo.getPtPort() + "/FACSServer/rest/technicalFaces/queryPicForAPP";
            Request<String> request = NoHttp.createStringRequest(url_persontrack_server, RequestMethod.POST);
            // Converts the percentage to a fraction, e.g. literacy 80 gives 0.8.
            request.add("similar", Double.valueOf(literacy) * 0.01);
            request.add("returnCameraNum", idListSize);
            request.add("taskId", uuid);
            request.add("uuid", uuid);
            request.add("beginTime", startTime);
            request.add("endTime", endTime);
            request.add("crossIdList", strIdList);
            // The photo goes in the multipart form under the field name "imaget", which is why
            // multipart mode is switched on.
            request.add("imaget", file);
            // The read timeout is 180000 ms, three minutes, allowing for slow recognition on the
            // server.
            request.setReadTimeout(180000);
            request.setMultipartFormEnable(true);
            request.setCancelSign(cancelObject);
            // The what code sends the reply to dealSearchResponse through onSucceed.
            queue.add(QUERY_PCI_FOR_APP_WHAT, request, this);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(context, R.string.face_person_track_failed);
        }
    }
    ////////////////获取当前账号下所有设备id
    private void getAllListDeviceId(){
        PTUser userInfo = PT_LoginUtils.getUserInfo(getActivity());
        if (userInfo == null) {
            T.showShort(getActivity(), R.string.pt_not_login);
            return;
        }
        try {
            // Uses a different server path from the search and the request's default method, with
            // the user id as its only parameter.
            String url_persontrack_server = "http://" + userInfo.getPtIp() + ":" + userInfo.getPtPort() + "/Easy7/rest/faceCross/getFaceRoadInfoByUserId";
            Request<String> request = NoHttp.createStringRequest(url_persontrack_server);
            request.add("userId", userInfo.getUserId());
            request.setCancelSign(cancelObject);
            queue.add(QUERY_FACEROAD_WHAT,request,this);
        }catch (Exception e){
            e.printStackTrace();
            T.showShort(context,R.string.face_person_track_failed);
        }
    }
    /////////////////清除图片
    @Override
    public void onClickClearPhoto() {
        // Clears the stored path and resets the image and its visibility in the view, so a later
        // search asks for a new photo.
        if (photoPath != "") {
            photoPath = "";
            mfrmPersonTrackView.setImg(photoPath);
            mfrmPersonTrackView.setVisibility(false);
        }
    }
    //////////////菜单点击事件
    @Override
    public void onClickMenu() {
        if (frameDelegate != null) {
            frameDelegate.onClickTitleLeftIcon();
        }
    }
    ////////////////添加卡口
    @Override
    public void onClickAdd() {
        Intent intent = new Intent();
        intent.setClass(context, MfrmCrossSelectController.class);
        // Marks the picker launch with a FROM extra; the chosen devices come back under the
        // IS_FROM_FACE_PERSON_TRACK request code.
        intent.putExtra("FROM", "IS_FROM_FACE_PERSON_TRACK");
        startActivityForResult(intent, IS_FROM_FACE_PERSON_TRACK);
    }
    /////////////////删除卡口
    @Override
    public void onClickDelete(FaceArea device, int position) {
        // Removes the given item from the shared list, then refreshes the view from that same
        // list.
        listDevice.remove(device);
        updateDeviceList(listDevice);
    }
    /////////////////设置相似度
    @Override
    public void updateLiteracy(int literacy) {
        // Only stored here and read when the search request is built.
        this.literacy = literacy;
    }
    ////////////////设置时间
    @Override
    public void updateTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
    /////////////////更新设备列表
    private void updateDeviceList(List<FaceArea> listDevice){
        mfrmPersonTrackView.updateDeviceList(listDevice);
    }
    public interface PersonTrackViewControllerDelegate {
        public void onClickTitleLeftIcon();
    }
    public void setFrameDelegate(PersonTrackViewControllerDelegate frameDelegate, boolean showSlidingMenu) {
        this.frameDelegate = frameDelegate;
    }
    @Override
    public void MainNotifyFun(int type, int subType, String info, int what, Object obj) {

    }

    @Override
    public void MessageNotify(int type, String data, int lParam, int wParam) {

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Selects the first time and similarity options in the view once it exists, after
        // onCreateViewFunc has set the delegate.
        mfrmPersonTrackView.clickTime(0);
        mfrmPersonTrackView.clickLiteracy(0);
    }

    ///////处理拍照、相册、裁剪及卡口选择的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_CAMERA:// 相机
                // A cancelled capture leaves the earlier photo state as it was.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // The capture was written to the cache file. Its Uri is rebuilt and cropped in
                // place; 3 is the crop request code.
                File file = new File(getPhotopath());
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {// 7.0 以上
                    photoUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".FileProvider", file);
                } else {

                    photoUri = Uri.fromFile(file);
                }
                if (photoUri != null) {
                    doCropPhoto(photoUri, 3);
                }
                break;
            case FACE_REQUEST_GALLERY:// 相册
            {
                // Only RESULT_CANCELED stops here; any other result code goes on to read the
                // chosen image.
                if (resultCode == Activity.RESULT_CANCELED) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                } else {
                    // Copies the chosen image's bytes into the cache file, so the crop works on
                    // the app's own copy and the original is left untouched.
                    Uri uri = intent.getData();
                    photoPath = UriToPathUtil.getImageAbsolutePath(getActivity(), uri);
                    byte[] byte_file = FileUtils.readFile(new File(photoPath));
                    FileUtils.saveFile(byte_file, CommonMacro.FACE_PICTURE_PATH, "track_face.jpg");
                    file = new File(getPhotopath());
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {// 7.0 以上
                        photoUri = FileProvider.getUriForFile(context, AppUtils.getPackageName(context) + ".FileProvider", file);
                    } else {
                        photoUri = Uri.fromFile(file);
                    }
                    if (photoUri != null) {
                        doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                    }
                }
            }
            break;
            case ACTIVITY_REQUEST_CODE_CROP:// 图片裁剪的返回结果
                // On 7.0 and later the cropped file is the known cache path. Below that, the path
                // is resolved from photoUri, which points to the same file.
                if (photoUri != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {// 7.0 以上
                        photoPath = getPhotopath();
                    } else {//获取手机中的图片的路径
                        photoPath = UriToPathUtil.getImageAbsolutePath(getActivity(), photoUri);
                    }
                    // A missing file after cropping resets the photo state so a search cannot use
                    // it.
                    boolean isExists = FileUtils.isFileExists(photoPath);
                    if (isExists) {
                        mfrmPersonTrackView.setImg(photoPath);
                    } else {
                        mfrmPersonTrackView.setVisibility(false);
                        photoPath = "";
                    }
                }
                break;
            case IS_FROM_FACE_PERSON_TRACK:
                // Accepts the list only when the picker returned the matching result code and a
                // Devices extra.
                if(resultCode == IS_FROM_FACE_PERSON_TRACK){
                    if(intent.getSerializableExtra("Devices") == null){
                        return;
                    }
                    List<FaceArea> list = (List<FaceArea>)intent.getSerializableExtra("Devices");
                    // Merges by id, e.g. current ids {A} and returned ids {A, B} give array {B},
                    // so listDevice becomes {A, B}.
                    List<FaceArea> array = new ArrayList<>(list);
                    for(FaceArea temp : list){
                        for(FaceArea temp1 : listDevice){
                            if(temp.getId().equals(temp1.getId())){
                                array.remove(temp);
                            }
                        }
                    }
                    listDevice.addAll(array);
                    updateDeviceList(listDevice);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the fragment pauses so it does not stay open over the next
        // screen.
        if (SoftKeyboardUtils.isSoftShowing(getActivity())) {
            SoftKeyboardUtils.hideSoftKeyboard(getActivity());
        }
    }

    //     解释：调用系统裁剪截取自定义区域的图片
    private void doCropPhoto(Uri uri, int requestCode) {
        // Asks a crop activity for a 480×640 JPEG and writes it back over the source Uri.
        // return-data false means no bitmap is expected in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {// 7.0 以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加临时的uri通过权限
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 640);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, requestCode);
    }


    //////////////////////////
    private void dealSearchResponse(JSONObject obj){
        try {
            // Success needs outer ret 0, a content object with ret 0, and both list and groups;
            // each level that fails shows its own message.
            if(obj.has("ret")){
                int ret = obj.getInt("ret");
                if(ret == 0){
                    if(obj.has("content")){
                        JSONObject object = obj.getJSONObject("content");
                        if(object.has("ret")){
                            if(object.getInt("ret") == 0){
                                List<TrajectoryInfo> traInfoList = new ArrayList<>();
                                if(object.has("list") && object.has("groups")){
                                    // Trajectories are parsed first because the group entries
                                    // point into that list by index.
                                    traInfoList = analysisTraListData(object.getJSONArray("list"));
                                    if(traInfoList.size() > 0){
                                        List<GroupsInfo> groupsInfoList = new ArrayList<>();
                                        groupsInfoList = analysisGroupsListData(object.getJSONObject("groups"), traInfoList);
                                        // A null group list ends the search without a message.
                                        if (groupsInfoList == null) return;
                                        JumpToMapView(traInfoList, groupsInfoList);
                                    }else{
                                        T.showShort(getActivity(), R.string.face_person_track_no_data);
                                        return;
                                    }
                                }else{
                                    T.showShort(getActivity(), R.string.face_person_track_no_data);
                                    return;
                                }
                            }else{
                                T.showShort(getActivity(), R.string.face_person_track_server_error);//服务端识别失败
                            }
                        }else{
                            T.showShort(getActivity(), R.string.face_person_track_failed);
                            return;
                        }
                    }else{
                        T.showShort(getActivity(), R.string.face_person_track_failed);//服务请求提交失败
                    }
                }else if(ret == -564 || ret == -601){
                    T.showShort(getActivity(), R.string.face_person_track_post_failed);//图片服务器访问失败
                }else{
                    T.showShort(getActivity(), R.string.face_person_track_failed);//服务请求提交失败
                }
            }else{
                T.showShort(getActivity(), R.string.face_person_track_failed);//服务请求提交失败
            }
        } catch (JSONException e) {
            T.showShort(getActivity(), R.string.face_person_track_failed);//服务请求提交失败
            e.printStackTrace();
        }
    }

    //////////获取所有设备id
    private void dealGetAllDeviceIdResponse(JSONObject obj){
        try {
            if(obj.has("ret")){
                int ret = obj.getInt("ret");
                if(ret == 0){
                    if(obj.has("content")){
                        // Expects content to be an array of objects with an id field. Empty ids
                        // are skipped, e.g. ids "1", "" and "3" give "1,3" with a count of 2.
                        JSONArray array = obj.getJSONArray("content");
                        String strList = "";
                        int count = 0;
                        for(int i = 0;i < array.length();i++){
                            JSONObject idObject = (JSONObject) array.get(i);
                            String id = idObject.optString("id");
                            if(id != null && !"".equals(id)){
                                if (count > 0) {
                                    strList += ",";
                                }
                                strList += id;
                                count++;
                            }
                        }
                        strIdList = strList;
                        idListSize = count;
                        // The search starts straight away with whatever ids were collected. A
                        // non-zero ret or a missing content field ends here without a message.
                        searchForMap();
                    }
                }
            }
        } catch (JSONException e) {
            T.showShort(getActivity(), R.string.face_person_track_failed);//服务请求提交失败
            e.printStackTrace();
        }
    }
    /////////////////提交服务请求
    @Override
    public void onStart(int what) {
        // Both requests show the same progress bar; onFinish hides it whether the request
        // succeeded or failed.
        switch (what) {
            case QUERY_PCI_FOR_APP_WHAT:
                mfrmPersonTrackView.circleProgressBarView.showProgressBar();
                break;
            case QUERY_FACEROAD_WHAT:
                mfrmPersonTrackView.circleProgressBarView.showProgressBar();
                break;
        }
    }
    ////////服务端获取数据成功返回
    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // A finished request that the library does not mark as succeeded gets the generic
            // failure message.
            boolean isSucceed = response.isSucceed();
            if (isSucceed) {
                switch (what) {//进行类型参数判断
                    case QUERY_FACEROAD_WHAT:
                        JSONObject obj = new JSONObject(response.get());
                        dealGetAllDeviceIdResponse(obj);
                        break;
                    case QUERY_PCI_FOR_APP_WHAT:
                        JSONObject obj1 = new JSONObject(response.get());
                        dealSearchResponse(obj1);
                        break;
                }
            } else {
                T.showShort(getActivity(), R.string.face_person_track_failed);//服务请求提交失败
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON shows a message only for the search request.
            if (what == QUERY_PCI_FOR_APP_WHAT) {
                T.showShort(getActivity(), R.string.face_person_track_failed);
            }
            e.printStackTrace();
        }
    }

    /**
     * An empty group list shows a no-result message instead of opening the map.
     */
    private void JumpToMapView(List<TrajectoryInfo> traInfoList, List<GroupsInfo> groupsInfoList){//轨迹序列界面显示
        if(groupsInfoList.size() == 0){
            T.showShort(getActivity(), R.string.identification_result_is_null);
            return;
        }
        // Posted as a sticky event with type 100, so the map screen can still receive it after it
        // starts and registers.
        MessageEvent msg = new MessageEvent(100,traInfoList,groupsInfoList);
        EventBus.getDefault().postSticky(
                msg);
        Intent it = new Intent();
        it.setClass(getActivity(), MfrmMapTrajectoryPlayController.class);
        startActivity(it);
    }

    private List<GroupsInfo> analysisGroupsListData(JSONObject personObject, List<TrajectoryInfo> traInfoList){
        if(personObject == null) return null;
        if(traInfoList.size() <= 0) return null;
        List<GroupsInfo> groupsInfos = new ArrayList<GroupsInfo>();
        try{
            // Each key of groups is a group name, and its value is an array of indices into
            // traInfoList. Indices at or beyond the list size are dropped.
            for (Iterator<String> iterator = personObject.keys();iterator.hasNext();) {
                GroupsInfo groupsInfo = new GroupsInfo();
                String key = iterator.next();
                groupsInfo.setGroupsName(key);
                Object value = personObject.get(key);
                JSONArray valueArr = (JSONArray) value;
                List<TrajectoryInfo> groupsTraInfoList = new ArrayList<>();
                for (int i = 0; i < valueArr.length(); i++) {
                    Object indexValue = valueArr.get(i);
                    int indexVal = (Integer) indexValue;
                    if(indexVal < traInfoList.size()){
                        groupsTraInfoList.add(traInfoList.get(indexVal));
                    }
                }
                groupsInfo.setTrajectoryInfoList(groupsTraInfoList);
                // Takes the group's summary fields from its last trajectory. For example, a group
                // with [0, 2] over 3 trajectories holds two entries, takes its crossCode and
                // coordinates from index 2, and sets a capture count of 2.
                if(groupsTraInfoList.size() > 0){
                    if(groupsTraInfoList.get(groupsTraInfoList.size()-1) != null){
                        TrajectoryInfo traInfo = groupsTraInfoList.get(groupsTraInfoList.size()-1);
                        groupsInfo.setCrossCode(traInfo.getCrossCode());
                        groupsInfo.setGroupCapNum(groupsTraInfoList.size());
                        groupsInfo.setLatitude(traInfo.getLatitude());
                        groupsInfo.setLongitude(traInfo.getLongitude());
                        groupsInfo.setRoadCaption(traInfo.getRoadCaption());
                    }
                }
                groupsInfos.add(groupsInfo);
            }
            // Any JSON error during grouping is logged and gives null rather than a partial list.
            return groupsInfos;
        }catch (JSONException e){
            L.e(e.getMessage());
        }
        return null;
    }

    private List<TrajectoryInfo> analysisTraListData(JSONArray jsonArray){
        if(jsonArray == null) return null;
        List<TrajectoryInfo> trajectoryInfoList = new ArrayList<TrajectoryInfo>();
        try {
            for(int i = 0;i < jsonArray.length();i++){
                TrajectoryInfo trajectoryInfo = new TrajectoryInfo();
                JSONObject object = jsonArray.getJSONObject(i);
                trajectoryInfo.setRoadCaption(object.optString("roadCaption"));
                // Rounds the score to two decimals, e.g. 0.8765 becomes 88 after
                // Math.round(87.65), then 0.88.
                double fscore = object.optDouble("score");
                trajectoryInfo.setScore(Math.round(fscore*100)/(double)100);
                trajectoryInfo.setPath(object.optString("path"));
                trajectoryInfo.setCrossCode(object.optString("crossCode"));
                trajectoryInfo.setCapTime(object.optString("captime"));
                double flatitude = object.optDouble("flatitude");
                double flongitude = object.optDouble("flongitude");
                // Raw coordinates are treated as GPS and converted to the map's own coordinate
                // system before they are stored.
                LatLng sourceLatLng = new LatLng(flatitude,flongitude);
                CoordinateConverter converter  = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                converter.coord(sourceLatLng);
                LatLng desLatLng = converter.convert();
                trajectoryInfo.setLatitude(desLatLng.latitude);
                trajectoryInfo.setLongitude(desLatLng.longitude);
                trajectoryInfo.setBigPic(object.optString("bigPic"));
                trajectoryInfo.setId(object.optString("id"));
                trajectoryInfoList.add(trajectoryInfo);
            }
            // A JSON error on any entry is logged and gives null instead of the entries read so
            // far.
            return trajectoryInfoList;
        }catch (JSONException e){
            L.e(e.getMessage());
        }
        return null;
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Connection, timeout and unknown-host errors get network messages; any other failure gets
        // a message chosen by which request failed.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            T.showShort(getActivity(), R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            T.showShort(getActivity(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            T.showShort(getActivity(), R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(getActivity(), R.string.network_error);
        } else {
            switch (what) {
                case QUERY_PCI_FOR_APP_WHAT:
                    T.showShort(getActivity(), R.string.face_person_track_time_out);//请求超时
                    break;
                case QUERY_FACEROAD_WHAT:
                    T.showShort(getActivity(), R.string.face_person_track_no_device_list);//获取不到该帐号下的信息
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Called after either success or failure, so the progress bar shown in onStart is always
        // hidden.
        mfrmPersonTrackView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment's sign before stopping the queue.
        queue.cancelBySign(cancelObject);
        queue.stop();
    }
}
