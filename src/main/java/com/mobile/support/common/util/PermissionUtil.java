package com.mobile.support.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：找出未授予的权限、申请、处理申请结果
 */
public class PermissionUtil {

    public static final int REQUEST_CODE = 100;

    /**
     * 申请结果：permissions 为仍被拒绝的权限；notAskAgain 为有权限被拒绝且勾选了不再询问
     */
    public static class Result {
        public String[] permissions;
        public boolean notAskAgain;
    }

    /**
     * 返回尚未授予的权限
     */
    public static String[] checkFirst(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied.toArray(new String[0]);
    }

    public static void request(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, REQUEST_CODE);
        }
    }

    public static Result dealResult(Activity activity, String[] permissions, int[] grantResults) {
        Result result = new Result();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    result.notAskAgain = true;
                }
            }
        }
        result.permissions = denied.toArray(new String[0]);
        return result;
    }
}
