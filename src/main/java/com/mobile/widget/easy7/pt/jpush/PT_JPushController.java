/*
 * Sets this device's push alias through JPush and keeps trying while JPush answers with code 6002.
 * getInstance creates one shared controller that keeps the first context it is given. Both
 * registerJPush overloads resume a stopped push service and then post the alias to mHandler, which
 * passes it to JPushInterface.setAlias together with the shared Callback. Callback.gotResult posts
 * the returned alias again one minute later on 6002, and only logs other codes. unregisterJPush
 * removes any queued alias message before it replaces the alias, so a queued retry cannot set the
 * old alias again.
 */
package com.mobile.widget.easy7.pt.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.LogUtils;
import com.mobile.wiget.util.L;

import java.util.Set;

/**
 * 推送的类
 */
public class PT_JPushController {
  private static final int MSG_SET_ALIAS = 1001;

  public static PT_JPushController instace = null;

  private Context context;

  private Callback callback;

  /**
   * A Handler built without a Looper binds to the Looper of the thread that constructs this
   * controller, so setAlias and every delayed retry run on that thread.
   */
  private final Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_SET_ALIAS:
          JPushInterface.setAlias(context, (String) msg.obj, callback);
          break;
      }
    }
  };

  private PT_JPushController(Context context) {
    this.context = context;
    callback = new Callback();
  }

  /**
   * Creates the controller only on the first call; a context passed on any later call is ignored.
   */
  public static PT_JPushController getInstance(Context context) {
    if (instace == null) {
      instace = new PT_JPushController(context);
    }
    return instace;
  }

  /**
   * 注册推送，设置别名
   *
   * @param serverip
   * @param userName
   */
  public void registerJPush(String serverip, String userName) {
    // Resumes a stopped push service before the alias is set, and clears its leftover
    // notifications; when push is already running both steps are skipped.
    if (JPushInterface.isPushStopped(context)) {
      JPushInterface.resumePush(context);
      JPushInterface.clearAllNotifications(context);
    }
    String alias = JPushAliasUtils.zipAlias(serverip, userName);
    L.d("registerJPush>>>alias=" + alias);
    LogUtils.d(alias);
    // The alias goes through the handler rather than straight to setAlias, so it uses the same
    // message type as the retries and unregisterJPush can cancel both.
    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));

  }

  /**
   * 注册推送，设置别名
   *
   * @param alias
   */
  public void registerJPush(String alias) {
    if (JPushInterface.isPushStopped(context)) {
      JPushInterface.resumePush(context);
      JPushInterface.clearAllNotifications(context);
    }
    L.d("registerJPush>>>alias=" + alias);
    LogUtils.d(alias);
    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));

  }

  /**
   * 取消极光推送
   */
  public void unregisterJPush() {
    // Runs directly on the caller's thread, not through the handler, and drops any pending
    // MSG_SET_ALIAS retry first.
    mHandler.removeMessages(MSG_SET_ALIAS);
    JPushInterface.setAlias(context, "", callback);
  }

  /**
   * 推送啊，回调接口
   */
  private class Callback implements TagAliasCallback {
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
      String logs;
      // 6002 reposts the alias JPush handed back, so retries go on once a minute for as long as
      // 6002 keeps coming back; 6012 returns without logging, and 0 and every other code end in
      // one log line.
      switch (code) {
        case 6002:
          // 设置失败时一分钟后重试
          mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias),
              1000 * 60);
          return;
        case 0:
          logs = "JPushController>>>TagAliasCallback>>>gotResult>>>responseCode==0,register success!";
          break;
        case 6012:
          return;
        default:
          logs = "JPushController>>>TagAliasCallback>>>gotResult>>>responseCode=" + code;
          break;
      }
      L.d(logs);
    }
  }
}
