package com.mobile.smartkit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.mobile.support.common.common.CommonMacro;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the photo steps of the face search and person collection tests. */
final class PhotoSteps {

    private PhotoSteps() {
    }

    /**
     * The picture folders the app's Application sets at start (InitApplication.doInit), under this
     * test's files dir; FileProvider's cached roots of an earlier test's dir are dropped.
     */
    static void appPaths(Application app) throws Exception {
        CommonMacro.APP_PATH = app.getExternalFilesDir(null).getAbsolutePath() + "/";
        CommonMacro.TEMP_PATH = CommonMacro.APP_PATH + "FaceComparison/";
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A picture file whose bytes average the given value (the stand-in's face feature). */
    static File picture(Application app, String name, int value) throws Exception {
        File file = new File(app.getCacheDir(), name);
        byte[] bytes = new byte[2048];
        Arrays.fill(bytes, (byte) value);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Answers the screen's gallery request with the file, as the picker's result Intent does. */
    static void pick(Activity screen, File file) {
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The face camera screen's gallery pick and crop, answered with the file. */
    static void pickAndCrop(Activity camera, File file) {
        camera.findViewById(R.id.person_collection_album_select).performClick();
        pick(camera, file);
        ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** Waits for the screen to start the given activity and returns its Intent (other starts are dropped). */
    static Intent started(Activity screen, Class<?> next) throws Exception {
        Intent[] found = new Intent[1];
        assertTrue(next.getSimpleName(), waitFor(() -> {
            for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && next.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }
}
