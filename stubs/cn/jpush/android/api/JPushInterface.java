// Stand-in for the JPush client (cn.jpush.android.api.JPushInterface). There is no JPush server
// here: the stand-in keeps the push switch, alias and tags in memory and answers alias/tag
// registrations on the main thread with code 0. No pushes arrive through it.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;
    private static String alias = "";
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialized = true;
        log("init");
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
        log("stopPush");
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
        log("resumePush");
    }

    /** Nothing was ever shown by this stand-in, so there is nothing to clear. */
    public static void clearAllNotifications(Context context) {
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(context, newAlias, null, callback);
    }

    /** A null alias or null tags leave the current value; "" or an empty set clears it. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, final TagAliasCallback callback) {
        final String resultAlias;
        final Set<String> resultTags;
        synchronized (JPushInterface.class) {
            if (newAlias != null) {
                alias = newAlias;
            }
            if (newTags != null) {
                tags = Collections.unmodifiableSet(new LinkedHashSet<>(newTags));
            }
            resultAlias = alias;
            resultTags = tags;
        }
        log("alias=" + resultAlias + " tags=" + resultTags + (initialized ? "" : " (init not called)"));
        if (callback != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, resultAlias, resultTags);
                }
            });
        }
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
