package com.mobile.support.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.mobile.support.common.common.CommonMacro;

import java.io.File;

/**
 * 拍照：相机照片保存到临时目录，结果以请求码12返回
 */
public class CameraUtil {

    public static final int REQUEST_TAKE_PHOTO = 12;

    private static String photoPath;

    /**
     * 打开相机拍照
     */
    public static void takePhoto(Activity activity) {
        File dir = new File(CommonMacro.TEMP_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, AppUtils.getPackageName(activity) + ".FileProvider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 最近一次拍照的图片路径
     */
    public static String getPhotopath() {
        return photoPath;
    }
}
