/*
 * Reports whether the given activity class is the root activity of a running task. It resolves the
 * class to a component and compares that component with each task's base activity.
 */
package com.mobile.scpsproex.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 判断界面是否已经打开
 */

public class ViewUtils {

    public static boolean isLaunchedActivity(Context context, Class<?> cls) {
        try {
            // If no activity resolves for the class, the method returns false without querying
            // tasks.
            ComponentName homeComponentName = new Intent(context, cls).resolveActivity(context.getPackageManager());
            if (homeComponentName != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Checks at most 10 tasks and only their base activity, so an activity opened on
                // top of another root is not found. Since Android 5.0, getRunningTasks returns
                // only the caller's own tasks.
                List<ActivityManager.RunningTaskInfo> history = am.getRunningTasks(10);
                for (ActivityManager.RunningTaskInfo task : history) {
                    if (task.baseActivity.equals(homeComponentName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing system service, results in false.
            return false;
        }
        return false;
    }
}
