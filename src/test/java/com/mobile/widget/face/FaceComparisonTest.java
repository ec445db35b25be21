package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.widget.face.facecomparison.ComparisonResult;
import com.mobile.widget.face.facecomparison.FaceComparisonResultController;
import com.mobile.widget.face.facecomparison.MfrmFaceComparisonController;
import com.mobile.widget.face.facecomparison.MfrmPhotoSelectionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Compare two faces (the fragment the main screen adds for menu 1005). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceComparisonTest {

    /** Stands in for the main screen, which adds the comparison fragment to its frame. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(android.R.id.custom);
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, new MfrmFaceComparisonController()).commitNow();
        }
    }

    @Test
    public void comparesTwoPhotosAndShowsTheirAttributes() throws Exception {
        FaceTestSupport.login();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        choose(host, R.id.rl_target_pic_one, FaceTestSupport.photo("first.png", 0xC0392B));
        choose(host, R.id.rl_target_pic_two, FaceTestSupport.photo("second.png", 0x28B463));

        host.findViewById(R.id.btn_start_comparison).performClick();
        Intent result = FaceTestSupport.nextStarted(host);
        assertEquals(FaceComparisonResultController.class.getName(), result.getComponent().getClassName());
        // Li Ming's and Wang Fang's faces: their colours lie 46.05% apart, their attributes are theirs
        assertEquals("53.95%", result.getStringExtra("similarity"));
        List<ComparisonResult> faces = (List<ComparisonResult>) result.getSerializableExtra("list");
        assertEquals(0, faces.get(0).getGender());
        assertEquals(1, faces.get(1).getGender());
        FaceComparisonResultController shown = Robolectric.buildActivity(FaceComparisonResultController.class, result).setup().get();
        assertEquals("Female", ((TextView) shown.findViewById(R.id.tv_alarm_comparisonresult_sex_info_second)).getText().toString());
        assertEquals("Yes", ((TextView) shown.findViewById(R.id.tv_alarm_comparisonresult_mask_info_second)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: no picture gives null
    public void thePhotoSheetClosesWithoutAResultOnAGalleryItemThatIsNoPicture() throws Exception {
        FaceTestSupport.login();
        Activity sheet = Robolectric.buildActivity(MfrmPhotoSelectionController.class, new Intent().putExtra("tag", 1)).setup().get();
        sheet.findViewById(R.id.txt_select_picture).performClick();
        File broken = new File(sheet.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), new byte[4096]);
        shadowOf(sheet).receiveResult(FaceTestSupport.nextStarted(sheet), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
    }

    private static void choose(Host host, int slot, File photo) throws Exception {
        host.findViewById(slot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.txt_select_picture).performClick();
        FaceTestSupport.pickFromGallery(host, photo);
    }
}
