package com.mobile.alarmkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mobile.stub.TestPlatform;
import com.mobile.stub.platform.PlatformServer;
import com.mobile.support.common.common.CommonMacro;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Test helper of the alarm part: a logged-in user, an alarm of the stand-in's data, waiting for answers. */
final class AlarmTestSupport {

    private AlarmTestSupport() {
    }

    /** Logs in, and sets the app's file folders as its start does (captures and recordings go there). */
    static void login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        CommonMacro.APP_PATH = app.getExternalFilesDir(null).getAbsolutePath() + "/";
        CommonMacro.PICTURE_PATH = CommonMacro.APP_PATH + "Picture/";
        CommonMacro.RECORDFILE_PATH = CommonMacro.APP_PATH + "RecordFile/";
        CommonMacro.IMAGE_PATH = CommonMacro.APP_PATH + "Image/";
    }

    /** The alarm of a data key (alarms, faceAlarms, carAlarms, eleFenceAlarms) as the app's bean. */
    static <T> T alarm(String key, String idMember, String id, Class<T> type) throws Exception {
        JsonObject alarm = PlatformServer.find(TestPlatform.server().data.getAsJsonArray(key), idMember, id);
        return new Gson().fromJson(alarm, type);
    }

    /** Runs the main looper until the condition holds (the HTTP answers come back on it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** Waits for the next Activity the screen starts. */
    static Intent nextStarted(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
