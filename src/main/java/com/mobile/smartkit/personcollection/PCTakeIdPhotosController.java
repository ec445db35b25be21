package com.mobile.smartkit.personcollection;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.mobile.bean.AKUser;
import com.mobile.smartkit.R;
import com.mobile.smartkit.personcollection.common.event.ClosePageEvent;
import com.mobile.smartkit.personcollection.common.util.PC_SharedPreferencesUtils;
import com.mobile.smartkit.personcollection.webinterface.contract.PCFaceCollectionWebContract;
import com.mobile.smartkit.personcollection.webinterface.control.PCFaceCollectionWebManager;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.UriToPathUtil;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * First step of the person collection: a photo of the ID card, taken with the camera or picked
 * from the gallery, is uploaded. Then the face photo step (PCFaceRecognitionController) opens with
 * its address as "idCardPhoto"; on a retake ("isRetry") the address goes back as the result.
 */
public class PCTakeIdPhotosController extends BaseController implements PCFaceCollectionWebContract.PCTakeIdPhotosView,
        SurfaceHolder.Callback, View.OnClickListener {

    private final static int ID_REQUEST_GALLERY = 200;
    public final static int ID_RETRY_REQUEST = 500;

    private boolean isRetry = false;
    private Camera camera;
    private boolean lightOn = false;
    private boolean capturing = false;
    private ImageView lightImg;
    private CircleProgressBarView circleProgressBarView;

    @Override
    protected void getBundleData() {
        isRetry = getIntent().getBooleanExtra("isRetry", false);
        String deviceId = getIntent().getStringExtra("deviceId");
        if (!TextUtils.isEmpty(deviceId)) {
            PC_SharedPreferencesUtils.saveDeviceId(this, deviceId);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.smartkit_person_collection_take_photos_controller);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.SurfaceViewPlay);
        surfaceView.getHolder().addCallback(this);
        lightImg = (ImageView) findViewById(R.id.person_collection_light);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        lightImg.setOnClickListener(this);
        findViewById(R.id.person_collection_exit).setOnClickListener(this);
        findViewById(R.id.person_collection_capture).setOnClickListener(this);
        findViewById(R.id.person_collection_album_select).setOnClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClosePageEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.person_collection_exit) {
            finish();
        } else if (id == R.id.person_collection_light) {
            setLight(!lightOn);
        } else if (id == R.id.person_collection_capture) {
            takePicture();
        } else if (id == R.id.person_collection_album_select) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, ID_REQUEST_GALLERY);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            L.e(e.getMessage());
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            capturing = false;
        }
    }

    private void setLight(boolean on) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            lightOn = on;
            lightImg.setImageResource(on ? R.mipmap.smartkit_person_collection_light_press : R.mipmap.smartkit_person_collection_light);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void takePicture() {
        if (camera == null) {
            T.showShort(this, R.string.smartkit_can_not_take_photo);
            return;
        }
        if (capturing) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(90);
        camera.setParameters(parameters);
        capturing = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                capturing = false;
                camera.startPreview();
                File dir = new File(CommonMacro.PICTURE_PATH);
                dir.mkdirs();
                File file = new File(dir, "IMG_PERSON_COLLECTION_ID_PHOTO.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    T.showShort(PCTakeIdPhotosController.this, R.string.smartkit_upload_failed);
                    return;
                }
                uploadImage(file.getPath());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ID_REQUEST_GALLERY && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            uploadImage(UriToPathUtil.getImageAbsolutePath(this, uri));
        }
    }

    private void uploadImage(String path) {
        AKUser akUser = AKUserUtils.getUserInfo(this);
        PCFaceCollectionWebManager.getInstance().idCardImageUpload(this, akUser, path);
    }

    @Override
    public void uploadImageSuccess(String content) {
        if (TextUtils.isEmpty(content)) {
            T.showShort(this, R.string.smartkit_upload_failed);
            return;
        }
        if (isRetry) {
            Intent intent = new Intent();
            intent.putExtra("idCardPhoto", content);
            setResult(ID_RETRY_REQUEST, intent);
            finish();
        } else {
            Intent intent = new Intent(this, PCFaceRecognitionController.class);
            intent.putExtra("idCardPhoto", content);
            startActivity(intent);
        }
    }

    @Override
    public void uploadImageFailed(int onFailedCode) {
        T.showShort(this, R.string.smartkit_upload_failed);
    }

    @Override
    public void showMyProgressDialog() {
        circleProgressBarView.showProgressBar();
    }

    @Override
    public void hiddenProgressDialog() {
        circleProgressBarView.hideProgressBar();
    }

    @Override
    public void MainNotifyFun(int nSerialNo, int code, String str, int nvalue1, Object obj) {
    }

    @Override
    public void MessageNotify(int code, String str, int nvalue1, int nvalue2) {
    }
}
