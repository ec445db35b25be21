// Stand-in for the Aliyun push SDK's notification-tap screen (com.alibaba.sdk.android.push.AndroidPopupActivity):
// an Activity whose subclass handles onSysNoticeOpened. No Aliyun notifications are shown here,
// so nothing opens it with a notice.
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
