/*
 * Runs a portrait face-capture screen. A full-width camera preview sends NV21 frames through
 * onPreviewFrame to mHandler on the main thread, where each frame is rotated 90 degrees; once a
 * capture click has set isCapture, the next frame is saved as a JPEG and uploaded. A gallery pick
 * is the other path: the image is copied to a fixed temp file, cropped in place to 480x640, then
 * uploaded. After an upload succeeds the returned URL is kept as facePhoto and sent for feature
 * extraction, and a status code of "0" in validateImageSuccess either opens the result page or, in
 * retry mode, returns facePhoto to the caller. The camera is opened in surfaceCreated and released
 * in onPause, and the EventBus subscription lasts from creation to destruction.
 */
package com.mobile.smartkit.personcollection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.bean.AKUser;
import com.mobile.net.BaseBean;
import com.mobile.smartkit.R;
import com.mobile.smartkit.personcollection.common.event.ClosePageEvent;
import com.mobile.smartkit.personcollection.webinterface.contract.PCFaceCollectionWebContract;
import com.mobile.smartkit.personcollection.webinterface.control.PCFaceCollectionWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.common.StatusBarUtil;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.UriToPathUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PCFaceRecognitionController extends BaseController implements PCFaceRecognitionView.PCFaceRecognitionViewDelegate, SurfaceHolder.Callback, Camera.PreviewCallback, PCFaceCollectionWebContract.PCFaceRecognitionView {

    /**
     * Request codes for the gallery pick and the crop step; onActivityResult switches on both.
     */
    private final static int FACE_REQUEST_GALLERY = 200;
    private final static int ACTIVITY_REQUEST_CODE_CROP = 300;
    /**
     * Public because it is the result code handed back to the calling screen when a retaken photo
     * validates, together with the facePhoto extra.
     */
    public final static int FACE_RETRY_REQUEST_GALLERY = 400;

    PCFaceRecognitionView pcFaceRecognitionView;
    SurfaceHolder surfaceHolder;
    public Camera m_camera;

    /**
     * These start as the requested landscape frame size and are overwritten in surfaceCreated with
     * the preview size actually chosen. Frame rotation and JPEG sizing read them, so they must
     * match the frames being delivered.
     */
    int m_iCameraWidth = 1920;
    int m_iCameraHeight = 1080;
    private Camera.Size previewSize;

    private SurfaceView surfaceView;
    /**
     * 0 selects portrait handling: display orientation 90 and a 90-degree rotation of every frame
     * in mHandler.
     */
    private int direction = 0; //手机方向
    /**
     * Tells surfaceCreated that a camera from an earlier surface is still held and must be
     * released before reopening; closeView clears it.
     */
    private boolean isOpenCamera = false;
    /**
     * Set by the capture button and cleared in mHandler after the next frame is handled, so one
     * click saves at most one frame.
     */
    private boolean isCapture = false;
    private Uri photoUri = null;
    private String photoPath = "";
    private String picPath;
    private String targetPic1Path = "";
    /**
     * When true, a validated photo goes back to the caller through setResult instead of opening
     * the result page.
     */
    private boolean isRetry = false;

    private String idCardPhoto;
    /**
     * Server URL of the uploaded face image, set in uploadImageSuccess and forwarded after
     * validation.
     */
    private String facePhoto;

    @Override
    protected void getBundleData() {
        // Carried through unchanged and only passed on to the result page.
        idCardPhoto = (String) getIntent().getSerializableExtra("idCardPhoto");
        isRetry = getIntent().getBooleanExtra("isRetry",false);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_face_recognition_controller);

        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            // Clears the translucent flags and lays the content out behind the status and
            // navigation bars, so the preview can start at the top edge under a transparent status
            // bar with light-mode icons.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }

        pcFaceRecognitionView = (PCFaceRecognitionView) findViewById(R.id.video_collectionView);
        // The delegate receives the view's clicks (capture, confirm, cancel, album, light, back).
        // initView needs the surface fetched on the next line, so the order matters.
        pcFaceRecognitionView.setDelegate(this);
        surfaceView = pcFaceRecognitionView.getSurfaceView();
        initView();

        // The guard avoids a double registration if this runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void initView() {
        // NV21 uses 12 bits per pixel, so 1920x1080 needs 1920*1080*3/2 = 3,110,400 bytes.
        // rotateYUV420Degree90 writes into this buffer.
        yuv = new byte[m_iCameraWidth * m_iCameraHeight * 3 / 2];

        // The preview is portrait, so its height is the screen width scaled by the long/short
        // frame ratio: a 1080-pixel-wide screen gives 1080*1920/1080 = 1920.
        int iPreviewHeight = ScreenUtils.getScreenWidth(this) * m_iCameraWidth / m_iCameraHeight;//预览的高度
        pcFaceRecognitionView.setViewLayoutParams(ScreenUtils.getScreenWidth(this), iPreviewHeight);
        surfaceHolder = surfaceView.getHolder();
        // The surface buffer is fixed to the frame size, and the view stretches it to the layout
        // size set above.
        surfaceHolder.setFixedSize(m_iCameraWidth, m_iCameraHeight);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClosePageEvent event) {
        // Another screen can close this one by posting ClosePageEvent; the handler runs on the
        // main thread.
        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateFunc.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Stops and frees the camera, then clears the field so later null checks skip it.
     */
    private void releaseCamera() {
        if (m_camera != null) {
            // release the camera for other applications
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If the surface is recreated while a camera is still held, the old instance is torn down
        // first. If that teardown throws, the method returns without reopening.
        if(isOpenCamera) {
            try {
                m_camera.setPreviewCallback(null);
                m_camera.stopPreview();
                m_camera.release();// 释放相机资源
                m_camera = null;
                isOpenCamera = false;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        try {
            // The no-argument open takes the first back-facing camera.
            m_camera = Camera.open();
            m_camera.setPreviewDisplay(holder);        //调用surfaceview显示预览
            Camera.Parameters parametersPic = m_camera.getParameters();
            // This request is replaced at the setPreviewSize call below, once a supported size is
            // known.
            parametersPic.setPreviewSize(m_iCameraWidth,m_iCameraHeight); // 设置预览照片的大小

            List<Camera.Size> cameraSize = parametersPic.getSupportedPreviewSizes();
            if (cameraSize != null) {
                // The long side is passed first so the target ratio is at least 1, like the sizes
                // the camera reports; 1920 and 1080 ask for a 16:9 size whose height is nearest
                // 1080.
                previewSize = getOptimalPreviewSize(cameraSize, Math.max(m_iCameraWidth, m_iCameraHeight), Math.min(m_iCameraWidth, m_iCameraHeight));
            }
            // The chosen size is adopted and initView runs again so the layout height and buffers
            // match it. For example, 1280x720 gives a yuv buffer of 1280*720*3/2 = 1,382,400
            // bytes.
            m_iCameraWidth = previewSize.width;
            m_iCameraHeight = previewSize.height;
            initView();
            parametersPic.setPreviewSize(previewSize.width, previewSize.height);
            yuv = new byte[previewSize.width * previewSize.height * 3 / 2];

            // NV21 is the layout that rotateYUV420Degree90 and the YuvImage in mHandler both
            // assume.
            parametersPic.setPreviewFormat(ImageFormat.NV21);
            parametersPic.setFocusMode("continuous-picture");
            m_camera.setParameters(parametersPic);
            if (direction == 0) {
                // Display orientation only turns the on-screen preview, not the callback bytes,
                // which is why mHandler rotates frames itself.
                m_camera.setDisplayOrientation(90);
            }
            // From here on every preview frame reaches onPreviewFrame.
            m_camera.setPreviewCallback(this);
            m_camera.startPreview();//开始预览
            m_camera.cancelAutoFocus();
            m_camera.lock();
            isOpenCamera = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the torch through the flash mode and mirrors the state on the view's light button.
     * It does nothing without an open camera. A parameter failure is only logged, and the view
     * state is then left unchanged.
     */
    public void lightControl(boolean isOn) {
        if (m_camera == null) return;
        try {
            Camera.Parameters params = m_camera.getParameters();
            if(isOn) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);// 开启闪光灯
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);// 关闭闪光灯
            }
            m_camera.setParameters(params);
            pcFaceRecognitionView.setLight(isOn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Message message = new Message();
        // Posting message 1 defers the first autofocus to mHandler2 instead of running it inside
        // the surface callback.
        message.what = 1;
        mHandler2.sendMessage(message);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The torch is turned off and the camera released whenever the screen leaves the
        // foreground; surfaceCreated opens it again when a surface is created.
        closeView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the camera and writes its own parameters back as a test, then releases it. Returns
     * true only when both steps complete without an exception.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = false;
        try {
            m_camera = Camera.open();
            Camera.Parameters mParameters = m_camera.getParameters();
            m_camera.setParameters(mParameters);
            isCanUse = true;
        } catch (Exception e) {
        }
        if (m_camera != null) {
            try {
                m_camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    /**
     * For message 1 this blocks its thread for a second, then runs one autofocus pass. On success
     * the focus lock is cancelled so continuous focus resumes.
     */
    public Handler mHandler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        Thread.sleep(1000);  //首次聚焦
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (null != m_camera) {
                        m_camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    camera.cancelAutoFocus();
                                }
                            }
                        });
                    }
                    break;
            }
            return false;
        }
    });

    private void closeView() {
        // Must come before the release, because lightControl returns early once m_camera is null.
        lightControl(false);
        boolean camerIsPlay = pcFaceRecognitionView.isPlay;
        isOpenCamera = false;
        if (null != m_camera) {
            m_camera.setPreviewCallback(null);
            m_camera.stopPreview();
            m_camera.release();
            m_camera = null;
        }
    }

    @Override
    public void onClickCapture() {
        // No picture is taken here; the next preview frame handled in mHandler is saved and
        // uploaded.
        isCapture = true;
    }

    @Override
    public void onClickCaptureConfirm() {
        // Uploads whatever file photoPath names at that moment. It does nothing while the camera
        // is closed.
        if (m_camera == null) {
            return;
        }
        uploadImage();
    }

    @Override
    public void onClickCaptureCancel() {
        if (m_camera == null) {
            return;
        }

        // Restarts the preview on the still-open camera.
        m_camera.startPreview();
    }

    @Override
    public void onClickCaptureAlbumSelect() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FACE_REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FACE_REQUEST_GALLERY:

                // Only a cancel is checked; any other result code goes on to read data.
                if (resultCode == RESULT_CANCELED) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    return;
                }
                Uri uri = data.getData();
                photoPath = UriToPathUtil.getImageAbsolutePath(this, uri);

                // The picked image is copied into the fixed temp file, so the crop writes into
                // that copy instead of the gallery original.
                byte[] byte_photo = FileUtils.readFile(new File(photoPath));
                FileUtils.saveFile(byte_photo, CommonMacro.TEMP_PATH, "target_pictrue.jpg");

                //为了方便裁剪而把照片替换掉
                File file = new File(getPhotopath());
                // From API 24 a file URI may not be passed to another app, so a FileProvider
                // content URI is built with the authority package name + ".FileProvider".
                if (Build.VERSION.SDK_INT >= 24) {
                    photoUri = FileProvider.getUriForFile(getApplicationContext(), AppUtils.getPackageName(getApplicationContext()) + ".FileProvider", file);
                } else {
                    photoUri = Uri.fromFile(file);
                }

                //启动裁剪程序
                doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);

                break;
            case ACTIVITY_REQUEST_CODE_CROP:
                // photoUri is only set by the gallery branch, so a crop result without a prior
                // pick is ignored.
                if (photoUri != null) {
                    // A FileProvider URI cannot be turned back into a path here, so on API 24+ the
                    // known temp path is used directly.
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoPath = getPhotopath();
                    } else {
                        photoPath = UriToPathUtil.getImageAbsolutePath(this, photoUri);
                    }

                    if (FileUtils.isFileExists(photoPath)) {
                        picPath = CommonMacro.TEMP_PATH + "target_pictrue.jpg";
                    }
                    // Uploads the file at photoPath, which holds the cropped image when the crop
                    // wrote to it.
                    uploadImage();
                }
                break;
        }
    }

    /**
     * 启动裁剪
     */
    private void doCropPhoto(Uri uri, int requestCode) {
        // The output extra is the input URI, so the cropped image overwrites the temp copy.
        // return-data false keeps the bitmap out of the result intent. The grant flags let the
        // cropping app read and write the content URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The output is portrait, 480 wide by 640 high, and scaled up if the crop is smaller.
        intent.putExtra("outputX", 480);/*设置裁剪框宽度*/
        intent.putExtra("outputY", 640);/*设置裁剪框高度*/
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);

        startActivityForResult(intent, requestCode);
    }

    /**
     * Creates the temp directory if needed and returns a fixed file path. The name is appended
     * with no separator added, so every call points at the same file.
     */
    public static String getPhotopath() {
        String path = CommonMacro.TEMP_PATH;
        File file = new File(path);
        file.mkdirs();
        return path + "target_pictrue.jpg";
    }

    /**
     * Shared output buffer for rotateYUV420Degree90, allocated in initView and surfaceCreated.
     * Each rotation returns this same array, so it overwrites the previous frame's result.
     */
    byte[] yuv;

    /**
     * Rotates an NV21 frame 90 degrees clockwise into yuv. Each luma column is read bottom to top
     * and becomes an output row: a 2x2 luma plane [a b; c d] becomes [c a; d b]. The output is
     * imageHeight wide and imageWidth tall.
     */
    private byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {
        int nWidth = imageWidth, nHeight = imageHeight, wh = 0, uvHeight = 0;
        wh = nWidth * nHeight;
        uvHeight = nHeight >> 1;
        int k = 0;
        for (int i = 0; i < nWidth; i++) {
            for (int j = nHeight - 1; j >= 0; j--) {
                yuv[k++] = data[j * nWidth + i];
            }
        }
        // 从末尾倒序写入交错的色度数据
        k = (wh + wh / 2) - 1;
        // Chroma pairs are read from the rightmost pair column, row by row from the top, and
        // written backwards from the last byte. Writing byte i before byte i-1 while counting down
        // keeps each V,U pair in order; for a 1920x1080 frame, k starts at 3,110,399 over 540
        // chroma rows.
        for (int i = nWidth - 1; i > 0; i -= 2) {
            for (int j = 0; j < uvHeight; j++) {
                yuv[k--] = data[wh + j * nWidth + i];
                yuv[k--] = data[wh + j * nWidth + i - 1];

            }
        }
        return yuv;
    }

    /**
     * Posts the JPEG bytes to mHandler with what 2, which mHandler's switch sends to its default
     * branch.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            Message message = new Message();
            message.what = 2;
            message.obj = data;
            mHandler.sendMessage(message);
        }
    };

    private void tackPicture() {
        if(m_camera==null){
            return ;
        }
        Camera.Parameters parameters = m_camera.getParameters();

        // Asks the camera to rotate the still image by 90 degrees, matching the portrait preview.
        parameters.setRotation(90);
        parameters.set("rotation", 90);
        m_camera.setParameters(parameters);
        m_camera.takePicture(null, null, mPicture);

    }

    /**
     * Returns the same file name every time, so each capture overwrites the last. Returns null if
     * the directory cannot be created.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(CommonMacro.PICTURE_PATH);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                L.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        return new File(mediaStorageDir.getPath() + File.separator +
                "IMG_PERSON_COLLECTION_ID_CARD.jpg");
    }

    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    byte[] data2 = msg.getData().getByteArray(
                            "messageYUVData");
                    // After rotation the width and height swap, so the YuvImage below is
                    // m_iCameraHeight wide.
                    if (direction == 0)
                        data2 = rotateYUV420Degree90(data2, m_iCameraWidth, m_iCameraHeight);
                    if (isCapture) {
                        if(data2!=null) {
                            // A 1920x1080 frame becomes a 1080x1920 image; the rect covers all of
                            // it, and the JPEG is written at quality 80.
                            YuvImage yuvImage = new YuvImage(data2, ImageFormat.NV21, m_iCameraHeight, m_iCameraWidth, null);
                            Rect rect = new Rect(0, 0, m_iCameraHeight, m_iCameraWidth);
                            //输出图片
                            File pictureFile = getOutputMediaFile(1);
                            photoPath = pictureFile.getPath();
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(pictureFile);
                                yuvImage.compressToJpeg(rect, 80, fileOutputStream);
                                fileOutputStream.close();
                                // The upload starts only after the file has been written and
                                // closed; write errors show a toast instead.
                                uploadImage();
                            } catch (FileNotFoundException e) {
                                T.showShort(PCFaceRecognitionController.this, "error");
                                e.printStackTrace();
                            } catch (IOException e) {
                                T.showShort(PCFaceRecognitionController.this, "error");
                                e.printStackTrace();
                            }
                        }
                        // Cleared even when the frame was null or the write failed, so a failed
                        // capture needs another click.
                        isCapture = false;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish runs, then the key is still handed to the superclass.
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickLight(boolean isOn) {
        lightControl(isOn);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Empty frames are dropped; the rest are posted to mHandler as message 1 so rotation and
        // saving run on its thread.
        if (null == data || data.length == 0)
            return;
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putByteArray("messageYUVData", data);
        message.setData(bundle);
        message.what = 1;
        mHandler.sendMessage(message);
    }

    /**
     * 图片上传
     */
    private void uploadImage() {
        AKUser akUser = AKUserUtils.getUserInfo(this);
        // Sends the file at photoPath, whichever path set it, with the logged-in user's info.
        PCFaceCollectionWebManager.getInstance().faceImageUpload(this, akUser, photoPath);
    }

    @Override
    public void uploadImageSuccess(String baseUrl) {
        // Stored before the feature request so validateImageSuccess can forward it.
        this.facePhoto = baseUrl;
        //获取特征值
        AKUser akUser = AKUserUtils.getUserInfo(this);
        PCFaceCollectionWebManager.getInstance().getPicFeature(this, akUser, facePhoto);
    }

    @Override
    public void uploadImageFailed(int code) {
        T.showToast(this, "上传失败", 500L);
    }

    @Override
    public void validateImageSuccess(BaseBean baseBean) {
        // Only status code "0" counts as a detected face; anything else shows the no-face toast.
        if("0".equals(baseBean.getStatusCode())){
            if(!isRetry) {
                Intent intent = new Intent(this, PCFaceRecognitionResultController.class);//人脸识别结果页面
                intent.putExtra("idCardPhoto", idCardPhoto);
                intent.putExtra("facePhoto", facePhoto);
                startActivity(intent);
            }else{//重新拍照成功后，将图片信息返回
                Intent intent = new Intent();
                intent.putExtra("facePhoto", facePhoto);
                // The result code is FACE_RETRY_REQUEST_GALLERY (400), not RESULT_OK, so the
                // caller must test for that code.
                setResult(FACE_RETRY_REQUEST_GALLERY,intent);
                finish();
            }
        } else {
            T.showToast(this, "照片未获取到人脸信息", 500L);
        }
    }

    @Override
    public void validateImageFailed(int code) {
        T.showToast(this, "照片未获取到人脸信息", 500L);
    }

    @Override
    public void MainNotifyFun(int nSerialNo, int code, String str, int nvalue1, Object obj) {

    }

    @Override
    public void MessageNotify(int code, String str, int nvalue1, int nvalue2) {

    }

    @Override
    public void showMyProgressDialog() {
        // Guards against a progress callback arriving before the view is bound.
        if (pcFaceRecognitionView != null) {
            pcFaceRecognitionView.circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void hiddenProgressDialog() {
        if (pcFaceRecognitionView != null) {
            pcFaceRecognitionView.circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Maximum difference between width/height ratios for a size to count as matching the target.
     */
    private final double ASPECT_TOLERANCE = 0.1;

    /**
     * Picks the size whose height is nearest h among those whose ratio is within ASPECT_TOLERANCE
     * of w/h. With a target of 1920x1080, the candidate 1440x1080 (ratio 1.33) is skipped, and
     * 1920x1080 (difference 0) beats 1280x720 (difference 360). On ties the earlier size wins, and
     * a null list gives null.
     */
    public Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        double targetRatio = (double) w / h;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // 遵循以上标准去找出与所需要相匹配的尺寸
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // 在找不到满足的情况下，尽可能的那当前布局补充进来
        if (optimalSize == null) {
            // If no size matches the ratio, the ratio is ignored and the height nearest h is taken
            // from all sizes.
            minDiff = Double.MAX_VALUE;

            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }
}
