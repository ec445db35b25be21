/*
 * Runs a picker screen that gets one picture for a comparison slot, from either the camera or the
 * gallery. It shrinks the picture toward 480x800 and saves it under TEMP_PATH, named from the slot
 * tag in the launching intent, so that tag must be present before anything is saved. The camera
 * path checks a stored consent flag, then the runtime permission, then whether the camera opens at
 * all. The gallery path checks size and extension before decoding. The outcome travels back as the
 * activity result code, 1 for camera and 2 for gallery, with an errorCode extra of 20 or 21 when a
 * gallery file is rejected.
 */
package com.mobile.widget.face.facecomparison;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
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
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.UriToPathUtil;
import com.mobile.widget.dialog.AssAlertDialog;
import com.mobile.widget.dialog.PermissionGetDialog;
import com.mobile.widget.face.R;
import com.mobile.wiget.util.L;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MfrmPhotoSelectionController extends BaseController implements MfrmPhotoSelectionView.MfrmPhotoSelectionViewDalegate {
    private static final int PHOTO_REQUEST_CAMERA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private final int CAMERA_PERMISSION_REQUEST = 11;//摄像头权限
    private MfrmPhotoSelectionView mfrmPhotoSelectionView;
    private String imgPath = null;

    @Override
    protected void getBundleData() {
        // -1 marks a missing tag, which leaves imgPath null; tag 0 gives target_pictrue_0.jpg and
        // tag 1 gives target_pictrue_1.jpg.
        int tag = getIntent().getIntExtra("tag", -1);
        if (tag != -1) {
            imgPath = "target_pictrue_" + tag + ".jpg";
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_selection_controller);
        mfrmPhotoSelectionView = (MfrmPhotoSelectionView) findViewById(R.id.mfrmPhotoSelectionView);
        // The view reports its cancel, gallery and camera taps to the three delegate methods
        // below.
        mfrmPhotoSelectionView.setDelegate(this);
        setViewStyle();
    }

    private void setViewStyle() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the window to the full display width; a factor below 1.0 would give a
        // proportionally narrower window.
        lp.width = (int) ((double)display.getWidth() * 1.0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClickCancel() {
        finish();
    }

    @Override
    public void onClickTakePicture() {
        releaseCamera();
        // Probes the camera first once its permission is granted; if it cannot be opened the user
        // is told and the screen closes before any permission prompt.
        if(!PermissionUtils.isGranted(android.Manifest.permission.CAMERA) || cameraIsCanUse()){
            showGetCameraPremissionDialog();
        }else{
            T.showShort(this, R.string.can_not_take_photo);
            finish();
        }
    }

    private void showGetCameraPremissionDialog() {
        // The consent flag is saved by the dialog's onOk below; once it is set, the explanation is
        // skipped and the system request goes out at once.
        if (AppUtils.isCameraStoragePermission(this)) {
            requestCameraPremission();
        } else {
            String msg = StringUtils.getString(R.string.tip_camera_storage_permission_content);
            PermissionGetDialog permissionGetDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    AppUtils.saveCameraStoragePermission(MfrmPhotoSelectionController.this,true);
                    requestCameraPremission();
                }

                @Override
                public void onClickPrivate() {
                    // Both links open the same route and differ only in the tag extra, 1 here and
                    // 0 for the user agreement.
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 0).navigation();
                }
            }, msg);
            permissionGetDialog.show();
        }
    }

    private void requestCameraPremission() {
        // Asks for the CAMERA and MICROPHONE groups together. CameraUtil.takePhoto runs only from
        // onGranted; a refusal leads to the dialog that points at the app's settings page.
        PermissionUtils.permission("CAMERA", "MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                CameraUtil.takePhoto(MfrmPhotoSelectionController.this);
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog();
            }
        }).request();
    }

    private void showSetPermissionDialog() {
        String title = getString(R.string.cl_get_permission_request);
        String content = getString(R.string.cl_camera_storage_permission_request);
        String btnCancel = getString(R.string.cl_public_cancel);
        String btnOk = getString(R.string.cl_permission_setting);
        // Cancel only closes the dialog, leaving this screen open so the user can pick again.
        AssAlertDialog mPermissionDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionUtils.launchAppDetailsSettings();
            }

            @Override
            public void onCancel() {
            }
        }, title, content, btnCancel, btnOk);
        mPermissionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 11 is handled, and only its first grant result is read; any other code
        // shows a generic failure toast before the call reaches super.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CameraUtil.takePhoto(MfrmPhotoSelectionController.this);
                } else {
                    T.showShort(this, R.string.inspection_permission_camera_request);
                }
                break;
            default:
                T.showShort(this, R.string.get_permission_failed);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private Camera mCamera;
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
    /**
     * Probes the camera by opening it, reading and writing back its parameters, and releasing it.
     * Any exception along the way yields false.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Camera.open returns null on a device with no back-facing camera; getParameters then
            // throws, which is caught, so the probe returns false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            try {
                // Released at once so that the probe does not hold the camera when CameraUtil
                // starts a capture.
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed release is only printed; the probe's result is returned unchanged.
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void onClickSelectPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that the view tree does not consume closes the screen without setting a
        // result.
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CameraUtil.REQUEST_TAKE_PHOTO:// photo taken through CameraUtil
                if (resultCode == RESULT_OK) {
                    // Reads the file CameraUtil captured into, not the intent data.
                    String fileName = CameraUtil.getPhotopath();
                    Bitmap bitmap = BitmapFactory.decodeFile(fileName);

                    //获取图片缩略比
                    int destW = 480;
                    int destH = 800;
                    // The factor divides both sides below. For example, with a factor of 2, a
                    // 960x1600 photo is scaled to 480x800.
                    int thumbnail = BitmapUtil.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), destW, destH);

                    //图片缩放
                    bitmap = BitmapUtil.PicZoom(bitmap, bitmap.getWidth() / thumbnail, bitmap.getHeight() / thumbnail);
                    BitmapUtil.saveBitmap(CommonMacro.TEMP_PATH, imgPath, true, bitmap);
                    // The result code itself names the source, 1 for camera, rather than
                    // RESULT_OK.
                    setResult(PHOTO_REQUEST_CAMERA);
                }
                // Reached on a cancelled capture too, which finishes with no result set, so the
                // caller gets RESULT_CANCELED.
                finish();
                break;

            case PHOTO_REQUEST_GALLERY:
                // A cancelled pick shows a toast and finishes without a result or errorCode.
                if (resultCode == RESULT_CANCELED || data == null) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    T.showShort(this, R.string.comparison_photo_cancel);
                    finish();
                    return;
                }
                ContentResolver cr = getContentResolver();
                Uri uri = data.getData();
                // This path serves only the size and extension checks; the picture itself is
                // decoded later from the URI through the ContentResolver.
                String path = UriToPathUtil.getImageAbsolutePath(this, uri);
                // getFileSize gives whole kilobytes, so this is whole megabytes, truncated: a file
                // under 6 MB passes, 6 MB or more is rejected with errorCode 20. This runs before
                // the extension check, so an oversized file of any type reports 20.
                long photoSize = path == null ? 0 : FileUtils.getFileSize(path) / 1024;
                // A null path counts as size 0 and passes here; it is then rejected just below
                // with errorCode 21.
                if (photoSize > 5) {//图片大小大于5KB
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", 20);
                    intent.putExtras(bundle);
                    setResult(PHOTO_REQUEST_GALLERY, intent);
                    finish();
                    return;
                }

                // Compared in lower case, so PHOTO.JPG and a.Jpeg pass, while a .webp or .gif
                // file, or one with no extension, gets errorCode 21.
                if (path == null || (!path.toLowerCase().endsWith(".jpg") && !path.toLowerCase().endsWith(".jpeg") && !path.toLowerCase().endsWith(".png"))) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", 21);
                    intent.putExtras(bundle);
                    setResult(PHOTO_REQUEST_GALLERY, intent);
                    finish();
                    return;
                }


                try {
                    InputStream in = cr.openInputStream(uri);
                    Bitmap bitmap2;
                    try {
                        bitmap2 = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closing in finally releases the stream whether decoding returned or
                        // threw, and before the bitmap is scaled.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    if (bitmap2 == null) {// no picture: closed as a file not found is
                        finish();
                        return;
                    }
                    //获取图片缩略比
                    int destW2 = 480;
                    int destH2 = 800;
                    // Same 480x800 scaling as the camera branch, so both sources save pictures of
                    // the same size limit to the same file name.
                    int thumbnail2 = BitmapUtil.reckonThumbnail(bitmap2.getWidth(), bitmap2.getHeight(), destW2, destH2);

                    //图片缩放
                    bitmap2 = BitmapUtil.PicZoom(bitmap2, bitmap2.getWidth() / thumbnail2, bitmap2.getHeight() / thumbnail2);
                    BitmapUtil.saveBitmap(CommonMacro.TEMP_PATH, imgPath, true, bitmap2);
                    // Result code 2 tells the caller the picture came from the gallery and passed
                    // both checks.
                    setResult(PHOTO_REQUEST_GALLERY);
                    finish();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    finish();
                }
                break;
        }
    }

	@Override
	public void MessageNotify( int msgId, String message, int arg1, int arg2) {

	}

	@Override
	public void MainNotifyFun(int msg, int para1, String para2, int para3, Object obj) {

	}


}
