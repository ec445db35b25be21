/*
 * Registers this device with the JPush service under an alias and a tag set, and stops that
 * service. The setters store the Context in con, then post MSG_SET_ALIAS and MSG_SET_TAGS to
 * mHandler, whose handleMessage makes the JPush calls later on the Handler's looper. The two
 * callbacks receive the results and, on a timeout while connected, post the same message again
 * after 30 seconds. Because the handler and callbacks read con, one of the setters must run before
 * any message is handled.
 */
package com.mobile.support.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

/**
 *  极光推送服务注册及通知
 */
public class JPushRegister {
    
	private Context con = null;
    private static final String TAG = "JPush";
    public static final String MESSAGE_RECEIVED_ACTION = "com.mobile.TiandyLink.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private String tag;
    /**
     * Static, so it is shared by every instance; stopPush cancels and clears it.
     */
    public static Timer jpushRegTimer;
    
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
     
    // 极光推送服务接收器
    private MessageReceiver mMessageReceiver;

    // 设置极光推送服务别名的回调
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            // Code 6002 reposts MSG_SET_ALIAS carrying the alias the callback received, delayed by
            // 30 * 1000 ms, but only if con is set and a network is connected; any other non-zero
            // code is only logged.
            switch (code) {
                case 0:
                    logs = "Set alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    boolean res = con != null && isConnected(con);
                    if(res == true){
                    	mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 30);
                    }else{
                    	 Log.i(TAG, "No network");
                    }
                    break;

                 default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
            showToast(logs, con);
        }

    };
     
    // 设置极光推送tag的回调
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            // Mirrors the alias callback, reposting MSG_SET_TAGS with the received tag set after
            // 30 seconds on code 6002 while connected.
            switch (code) {
                case 0:
                    logs = "Set tag success";
                    Log.i(TAG, logs );
                    break;
                case 6002:
                    logs = "Failed to set tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    boolean res = isConnected(con);
                    if(res == true){
                    	mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 30);
                    }else{
                    	 Log.i(TAG, "No network");
                    }
                    break;
                 default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
           showToast(logs, con);
        }
    };
    
    public void registerMessageReceiver(Context context) {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 places this receiver early among the receivers of an ordered broadcast for
        // this action.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        context.registerReceiver(mMessageReceiver, filter);
    }
    
    /**
     * 停止推送
     * @param context
     */
    public void stopPush(Context context){
    	// The timer is cleared before the null check, so it is cancelled even when context is
    	// null.
    	if (jpushRegTimer != null) {
			jpushRegTimer.cancel();
			jpushRegTimer = null;

		}
    	if (context == null) {
			    return;
		}
    	// 重置别名
        JPushInterface.setAliasAndTags(context, "", null, mAliasCallback);
        // 停止推送服务
        boolean isPushStopped = JPushInterface.isPushStopped(context);
        // stopPush is called only when the service is running; the alias reset above runs either
        // way.
        if (false == isPushStopped){
        	JPushInterface.stopPush(context);
        }
    }
    
    /**
     * 设置推送的别名和标签
     * @param con
     * @param tag
     */
    public boolean setJPushAliasAndTags(Context con,String tag){
        // A null context returns false without changing con or tag or posting anything.
        if (null == con){
        	return false;
        }
    	boolean isPushStopped = JPushInterface.isPushStopped(con);
    	// A stopped service is resumed and its shown notifications cleared before new
    	// registrations are queued.
    	if (isPushStopped == true){
    		JPushInterface.resumePush(con);
    		JPushInterface.clearAllNotifications(con);
    	}
        this.con = con;
        this.tag = tag;
        // The tag argument becomes the alias; the tag set sent is this empty HashSet.
        final Set<String> tagsTemp = new HashSet<String>();
        
        // 设置极光推送别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, tag));      
        // Both messages go to the same Handler with no delay, so the alias call runs before the
        // tag call.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagsTemp));
    	return true;
    }
    
    /**设置推送的标签
     * @param con
     * @param hostTags
     * @return
     */
    public boolean setJPushHostsTags(Context con, Set<String> hostTags){
    	
    	if (null == con){
        	return false;
        }
        this.con = con;
    	boolean isPushStopped = JPushInterface.isPushStopped(con);
        if (isPushStopped == true){
            JPushInterface.resumePush(con);
            JPushInterface.clearAllNotifications(con);
        }
        
        // Only a tag message is posted here; no alias message is sent.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, hostTags));
        
    	return true;
    }
    
    
    public void showToast(final String toast, final Context context) {
        

    }
    public static  boolean isConnected(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports connected; context must be non-null.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return null != info && info.isConnected();
    }
    
    /**
     * Created with no Looper argument, the Handler binds to the looper of the thread that builds
     * this object, so construction must happen on a thread that has one.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // msg.obj must be a String here and a Set<String> in the tags branch; each
                    // call passes null for the part it does not set.
                    JPushInterface.setAliasAndTags(con, (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(con, null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	// Only the matching action is handled; its message and extras are logged and nothing
        	// else is done.
        	if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    Log.d(TAG, "KEY_MESSAGE: " + messge + " KEY_EXTRAS: " + extras);
            }
        }
    }
}
