package com.mobile.smartkit;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mobile.smartkit.facerecognition.FRFaceFormController;
import com.mobile.smartkit.facerecognition.FRFaceTargetController;
import com.mobile.smartkit.facerecognition.FRFaceTrailController;
import com.mobile.smartkit.facerecognition.common.bean.SearchPointSyncCallbackBean;
import com.mobile.smartkit.personcollection.PCFaceRecognitionController;
import com.mobile.smartkit.personcollection.common.ImagePreviewActivity;
import com.mobile.stub.TestPlatform;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mobile.smartkit.PhotoSteps.appPaths;
import static com.mobile.smartkit.PhotoSteps.pickAndCrop;
import static com.mobile.smartkit.PhotoSteps.picture;
import static com.mobile.smartkit.PhotoSteps.started;
import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo searched in the face libraries (target) and in today's tollgate captures (trail). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1200dp")
public class FaceRecognitionTest {

    @Test
    public void photoFindsItsLibraryTargetAndTrail() throws Exception {
        FRFaceFormController form = formWithPhoto(200);
        ((EditText) form.findViewById(R.id.edit_face_similarity)).setText("80");
        form.findViewById(R.id.smartkit_save_btn).performClick();
        Intent target = started(form, FRFaceTargetController.class);
        FRFaceTargetController targets = Robolectric.buildActivity(FRFaceTargetController.class, target).setup().get();
        assertTrue(waitFor(() -> texts(targets).contains("Wang Wei")));
        assertFalse(texts(targets).contains("Zhao Min"));

        form.findViewById(R.id.smartkit_target_img_2).performClick();
        form.findViewById(R.id.smartkit_save_btn).performClick();
        Intent trail = started(form, FRFaceTrailController.class);
        FRFaceTrailController trails = Robolectric.buildActivity(FRFaceTrailController.class, trail).setup().get();
        String today = LocalDate.now().toString();
        assertTrue(waitFor(() -> texts(trails).containsAll(Arrays.asList(today + " 08:12:00", today + " 09:47:00"))));
        assertTrue(texts(trails).containsAll(Arrays.asList("Station Face Gate", "East Gate Tollgate")));
        // Another face caught at the station that day does not match the photo.
        assertFalse(texts(trails).contains(today + " 10:03:00"));

        // A capture's picture opens full screen.
        // The pictures open through utilcode's ActivityUtils, which the app's Application initialises (InitApplication).
        Utils.init(RuntimeEnvironment.getApplication());
        RecyclerView rows = trails.findViewById(R.id.smartkit_fragment_recyclerview);
        rows.getChildAt(0).findViewById(R.id.smartkit_target_picture_img).performClick();
        assertEquals("/face/image/capture/c-0001.jpg", started(trails, ImagePreviewActivity.class).getStringExtra("path"));
    }

    @Test
    public void anUneditedSimilaritySearchesWithTheValueShown() throws Exception {
        // Wang Wei scores 84 against this photo: found at 80, not at the 85 the field shows.
        FRFaceFormController form = formWithPhoto(160);
        assertEquals("85", ((EditText) form.findViewById(R.id.edit_face_similarity)).getText().toString());
        form.findViewById(R.id.smartkit_save_btn).performClick();
        assertTrue(((List<?>) started(form, FRFaceTargetController.class).getSerializableExtra("data")).isEmpty());
    }

    @Test
    public void trailWithPointsLackingAScoreOpensBestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        // 32 points, every third one without a score.
        ArrayList<SearchPointSyncCallbackBean> points = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            SearchPointSyncCallbackBean point = new SearchPointSyncCallbackBean();
            point.setScore(i % 3 == 2 ? null : String.valueOf(50 + i * 37 % 50));
            point.setAppearTime(String.format("2026-01-05 08:%02d:00", i));
            points.add(point);
        }
        Intent open = new Intent(app, FRFaceTrailController.class).putExtra("data", points).putExtra("photoPath", "/face/image/upload/P1.jpg");
        FRFaceTrailController trails = Robolectric.buildActivity(FRFaceTrailController.class, open).setup().get();
        assertTrue(waitFor(() -> texts(trails).contains("99%")));
    }

    /**
     * The search form after its photo step: the face camera screen in retry mode, fed a gallery
     * picture of the given size as the picker's result Intent.
     */
    private static FRFaceFormController formWithPhoto(int size) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        appPaths(app);
        Intent open = new Intent(app, FRFaceFormController.class).putExtra("deviceId", "FACE-DEV-0001");
        FRFaceFormController form = Robolectric.buildActivity(FRFaceFormController.class, open).setup().get();
        form.findViewById(R.id.face_system_camrea).performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PCFaceRecognitionController.class.getName(), toCamera.intent.getComponent().getClassName());
        PCFaceRecognitionController camera = Robolectric.buildActivity(PCFaceRecognitionController.class, toCamera.intent).setup().get();
        pickAndCrop(camera, picture(app, "face.jpg", size));
        assertTrue(waitFor(() -> camera.isFinishing()));
        shadowOf(form).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return form;
    }
}
