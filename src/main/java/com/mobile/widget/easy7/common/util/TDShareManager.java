package com.mobile.widget.easy7.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mobile.widget.easy7.R;

import java.io.File;

/**
 * Shares a picture or clip with another app through the system send intent: target 0 WeChat
 * chat, 1 WeChat moments, 2 QQ (each only when that app is installed), or the system chooser;
 * when the target cannot take it (not installed, file uri refused) a toast says so.
 */
public class TDShareManager {

    static final String[][] TARGETS = {
            {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"},
            {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"},
            {"com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"}};

    private final Context context;

    public TDShareManager(Context context) {
        this.context = context;
    }

    /**
     * @param target 0 WeChat, 1 WeChat moments, 2 QQ
     * @param path   the file to share
     * @param type   its MIME type ("image/*" or "video/*")
     */
    public void shareImage(int target, String path, String type) {
        if (target < 0 || target >= TARGETS.length) {
            return;
        }
        Intent intent = sendIntent(path, type);
        if (intent == null) {
            return;
        }
        intent.setComponent(new ComponentName(TARGETS[target][0], TARGETS[target][1]));
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(context, R.string.device_please_install, Toast.LENGTH_SHORT).show();
        }
    }

    /** Lets the user pick any app that takes the file. */
    public void showSystemShareBord(String path, String type) {
        Intent intent = sendIntent(path, type);
        if (intent == null) {
            return;
        }
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.device_share_msgTitle));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private Intent sendIntent(String path, String type) {
        if (path == null || !new File(path).exists()) {
            Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
