package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.stub.TestPlatform;
import com.mobile.widget.face.deployment.MfrmChoosePicController;
import com.mobile.widget.face.deployment.MfrmFaceDeploymentController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Apply to put a person under face control; a failed step deletes the draft. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceDeploymentTest {

    @Test
    public void submitsAnApplicationAndDeletesTheDraftWhenAStepFails() throws Exception {
        FaceTestSupport.login();
        JsonArray controls = TestPlatform.server().data.getAsJsonArray("faceControls");
        Activity screen = Robolectric.buildActivity(MfrmFaceDeploymentController.class).setup().get();

        // one application form photo, sent in the description as its plain stored address
        ((GridView) screen.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.txt_select_picture).performClick();
        FaceTestSupport.pickFromGallery(screen, FaceTestSupport.photo("form.png", 0x808080));
        apply(screen, FaceTestSupport.photo("target.png", 0x2E86C1), "ZhaoQiang");
        FaceTestSupport.waitForToast(R.string.face_success_to_apply_for_control);
        JsonObject control = controls.get(controls.size() - 1).getAsJsonObject();
        assertEquals("submitted", control.get("state").getAsString());
        assertEquals("ZhaoQiang", control.getAsJsonObject("target").get("caption").getAsString());
        assertEquals("2", control.get("targetType").getAsString());
        assertTrue(control.getAsJsonArray("description").get(0).getAsJsonObject().get("picUrl").getAsString().startsWith("/FACSServer/pic/"));

        // a target photo that is no picture: the upload is refused and the draft deleted again
        int before = controls.size();
        File broken = new File(screen.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[4096]);
        }
        apply(screen, broken, "Nobody");
        FaceTestSupport.waitForToast(R.string.face_failed_to_apply_for_control);
        FaceTestSupport.waitFor(() -> controls.size() == before);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes as a phone does: no picture gives null
    public void theChoosePicSheetStaysOpenOnAGalleryItemThatIsNoPicture() throws Exception {
        FaceTestSupport.login();
        Activity sheet = Robolectric.buildActivity(MfrmChoosePicController.class).setup().get();
        sheet.findViewById(R.id.txt_select_pic).performClick();
        File broken = new File(sheet.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[4096]);
        }
        shadowOf(sheet).receiveResult(FaceTestSupport.nextStarted(sheet), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        assertFalse(sheet.isFinishing());
    }

    private static void apply(Activity screen, File photo, String name) throws Exception {
        screen.findViewById(R.id.deploymentImg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.txt_select_picture).performClick();
        FaceTestSupport.pickFromGallery(screen, photo);
        screen.findViewById(R.id.deploymentTypeText).performClick();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.popViewDeploymentTypeList);
        types.performItemClick(null, 1, 1);
        ((EditText) screen.findViewById(R.id.deploymentNameText)).setText(name);
        screen.findViewById(R.id.rl_deploymentControlSubmit).performClick();
    }
}
