package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.widget.face.facecomparison.ComparisonResult;
import com.mobile.widget.face.facecomparison.FaceComparisonResultController;
import com.mobile.widget.face.facecomparison.MfrmFaceComparisonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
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

    private static void choose(Host host, int slot, File photo) throws Exception {
        host.findViewById(slot).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.txt_select_picture).performClick();
        FaceTestSupport.pickFromGallery(host, photo);
    }
}
