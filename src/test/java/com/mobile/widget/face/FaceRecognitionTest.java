package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.widget.face.main.MfrmFaceRecognitionController;
import com.mobile.widget.face.main.MfrmRecognitionResultController;
import com.mobile.widget.face.main.MfrmTargetLibrarySelectionController;
import com.mobile.widget.face.main.RecognitionResult;
import com.mobile.widget.face.main.TargetLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Identify a face against the chosen target libraries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceRecognitionTest {

    @Test
    public void identifiesAPhotoInTheChosenLibraries() throws Exception {
        FaceTestSupport.login();
        Activity screen = Robolectric.buildActivity(MfrmFaceRecognitionController.class).setup().get();

        // photo from the gallery: Li Ming's face
        screen.findViewById(R.id.face_system_camrea).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.txt_select_picture).performClick();
        FaceTestSupport.pickFromGallery(screen, FaceTestSupport.photo("probe.png", 0xC0392B));

        // libraries: the selection screen lists the user's three; all are chosen
        screen.findViewById(R.id.target_library_rl).performClick();
        Intent toLibraries = FaceTestSupport.nextStarted(screen);
        Activity libraries = Robolectric.buildActivity(MfrmTargetLibrarySelectionController.class, toLibraries).setup().get();
        ListView libraryList = libraries.findViewById(R.id.lv_data);
        FaceTestSupport.waitFor(() -> libraryList.getAdapter() != null && libraryList.getAdapter().getCount() == 3);
        libraries.findViewById(R.id.rl_select_num).performClick();
        libraries.findViewById(R.id.rl_bottom).performClick();
        Intent chosen = shadowOf(libraries).getResultIntent();
        assertEquals(3, ((List<TargetLibrary>) chosen.getSerializableExtra("list")).size());
        shadowOf(screen).receiveResult(toLibraries, shadowOf(libraries).getResultCode(), chosen);

        // similarity 95: Li Ming and Chen Jie (a close face) are found, best first
        ((EditText) screen.findViewById(R.id.edit_face_similarity)).setText("95");
        screen.findViewById(R.id.recognition_rl).performClick();
        Intent toResults = FaceTestSupport.nextStarted(screen);
        assertEquals(MfrmRecognitionResultController.class.getName(), toResults.getComponent().getClassName());
        List<RecognitionResult> results = (List<RecognitionResult>) toResults.getSerializableExtra("list");
        assertEquals(2, results.size());
        assertEquals("Li Ming", results.get(0).getName());
        assertEquals("Wanted persons", results.get(0).getLibCaption());
        assertEquals("Chen Jie", results.get(1).getName());
        Activity shown = Robolectric.buildActivity(MfrmRecognitionResultController.class, toResults).setup().get();
        ListView rows = shown.findViewById(R.id.lv_data);
        assertEquals(2, rows.getAdapter().getCount());
        // the platform scores in percent
        TextView similarity = rows.getAdapter().getView(1, null, rows).findViewById(R.id.txt_similar);
        assertEquals("99.09%", similarity.getText().toString());
    }
}
