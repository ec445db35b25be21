// Stand-in for NoHttp's logger switch (com.yanzhenjie.nohttp.Logger): when debug is on, each
// request and its outcome are written to logcat under the tag.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    private static boolean sDebug;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    public static void d(String message) {
        if (sDebug) {
            Log.d(sTag, message);
        }
    }
}
