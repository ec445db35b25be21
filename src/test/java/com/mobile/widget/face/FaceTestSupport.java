package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mobile.stub.TestPlatform;
import com.mobile.support.common.common.CommonMacro;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Test helper of the face part: a logged-in user, face pictures, photo picking and waiting for answers. */
final class FaceTestSupport {

    private FaceTestSupport() {
    }

    /** Logs in and sets the app's picture folders as its start does. */
    static Application login() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        CommonMacro.APP_PATH = app.getExternalFilesDir(null).getAbsolutePath() + "/";
        CommonMacro.FACE_PICTURE_PATH = CommonMacro.APP_PATH + "Face/";
        CommonMacro.TEMP_PATH = CommonMacro.APP_PATH + "FaceComparison/";
        CommonMacro.PICTURE_PATH = CommonMacro.APP_PATH + "Picture/";
        return app;
    }

    /**
     * A photo whose face the stand-in engine reads as the colour rgb (its average): a 64x64 PNG
     * with a little noise, so it is over the 1 KB the screens require.
     */
    static File photo(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(rgb);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x += 2) {
                int d = random.nextInt(5);
                image.setRGB(x, y, shift(rgb, d));
                image.setRGB(x + 1, y, shift(rgb, -d));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static int shift(int rgb, int d) {
        int r = ((rgb >> 16) & 0xff) + d, g = ((rgb >> 8) & 0xff) + d, b = (rgb & 0xff) + d;
        return (Math.max(0, Math.min(255, r)) << 16) | (Math.max(0, Math.min(255, g)) << 8) | Math.max(0, Math.min(255, b));
    }

    /** Answers the gallery pick with the file, then the crop the screen asks for next. */
    static void pickFromGallery(Activity activity, File photo) throws Exception {
        Intent pick = nextStarted(activity);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted(activity);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Runs the main looper until the condition holds (the HTTP answers come back on it). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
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

    /** Waits for a toast with the text of the string resource. */
    static void waitForToast(int stringId) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(stringId);
        long end = System.currentTimeMillis() + 30000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
