package com.mobile.smartkit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.mobile.smartkit.facerecognition.FRFaceFormController;
import com.mobile.smartkit.facerecognition.FRFaceTargetController;
import com.mobile.smartkit.facerecognition.FRFaceTrailController;
import com.mobile.smartkit.personcollection.PCFaceRecognitionController;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.common.CommonMacro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, job 5: a photo searched in the face libraries (target) and in today's tollgate captures (trail). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1200dp")
public class FaceRecognitionTest {

    @Test
    public void photoFindsItsLibraryTargetAndTrail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        // The paths the app's Application sets at start (InitApplication.doInit).
        CommonMacro.APP_PATH = app.getExternalFilesDir(null).getAbsolutePath() + "/";
        CommonMacro.TEMP_PATH = CommonMacro.APP_PATH + "FaceComparison/";
        Intent open = new Intent(app, FRFaceFormController.class).putExtra("deviceId", "FACE-DEV-0001");
        FRFaceFormController form = Robolectric.buildActivity(FRFaceFormController.class, open).setup().get();

        // The photo step: the face camera screen in retry mode, fed a gallery picture as the picker's result Intent.
        form.findViewById(R.id.face_system_camrea).performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PCFaceRecognitionController.class.getName(), toCamera.intent.getComponent().getClassName());
        PCFaceRecognitionController camera = Robolectric.buildActivity(PCFaceRecognitionController.class, toCamera.intent).setup().get();
        camera.findViewById(R.id.person_collection_album_select).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(face(app))));
        ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(waitFor(() -> camera.isFinishing()));
        shadowOf(form).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        ((EditText) form.findViewById(R.id.edit_face_similarity)).setText("80");
        form.findViewById(R.id.smartkit_save_btn).performClick();
        assertTrue(waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent target = shadowOf(form).getNextStartedActivity();
        assertEquals(FRFaceTargetController.class.getName(), target.getComponent().getClassName());
        FRFaceTargetController targets = Robolectric.buildActivity(FRFaceTargetController.class, target).setup().get();
        assertTrue(waitFor(() -> texts(targets).contains("Wang Wei")));
        assertFalse(texts(targets).contains("Zhao Min"));

        while (shadowOf(form).getNextStartedActivity() != null) {
            // the picker and crop requests of the photo step
        }
        form.findViewById(R.id.smartkit_target_img_2).performClick();
        form.findViewById(R.id.smartkit_save_btn).performClick();
        assertTrue(waitFor(() -> shadowOf(form).peekNextStartedActivity() != null));
        Intent trail = shadowOf(form).getNextStartedActivity();
        assertEquals(FRFaceTrailController.class.getName(), trail.getComponent().getClassName());
        FRFaceTrailController trails = Robolectric.buildActivity(FRFaceTrailController.class, trail).setup().get();
        String today = LocalDate.now().toString();
        assertTrue(waitFor(() -> texts(trails).containsAll(Arrays.asList(today + " 08:12:00", today + " 09:47:00"))));
        assertTrue(texts(trails).containsAll(Arrays.asList("Station Face Gate", "East Gate Tollgate")));
        // Another face caught at the station that day does not match the photo.
        assertFalse(texts(trails).contains(today + " 10:03:00"));
    }

    /** A picture file whose bytes average 200, the feature of the library's Wang Wei. */
    private static File face(Application app) throws Exception {
        File file = new File(app.getCacheDir(), "face.jpg");
        byte[] bytes = new byte[2048];
        Arrays.fill(bytes, (byte) 200);
        Files.write(file.toPath(), bytes);
        return file;
    }
}
