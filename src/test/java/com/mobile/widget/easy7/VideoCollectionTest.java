package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.util.Menu;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.mainframe.setting.MfrmLocalSettingController;
import com.mobile.widget.easy7.mainframe.setting.MfrmVideoCollectionSelectActivity;
import com.mobile.widget.easy7.pt.videocollection.AudioController;
import com.mobile.widget.easy7.pt.videocollection.MfrmVideoCollectionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The phone as a video-collection camera, from Home: the phone's device id and the resolution are
 * set in local settings, the collection screen opens the camera at the resolution's preview size,
 * and a recorded clip is uploaded with a title to the platform stand-in under the phone's device
 * id (the serial the platform knows it by).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCollectionTest {

    @Test
    public void recordAndUploadAClip() throws Exception {
        MfrmVideoCollectionController camera = openCollection("PHONE-0001", true);
        ShadowCamera.ShadowParameters preview = Shadow.extract(camera.m_camera.getParameters());
        assertEquals(1280, preview.getPreviewWidth());
        assertEquals(720, preview.getPreviewHeight());

        camera.findViewById(R.id.video_collection_video).performClick();
        for (int i = 0; i < 3; i++) {
            shadowOf(camera.m_camera).invokePreviewCallback(new byte[1280 * 720 * 3 / 2]);
            Easy7TestSupport.pass(40);
        }
        camera.findViewById(R.id.video_collection_video).performClick();
        File clip = new File(CommonMacro.RECORDFILE_PATH, "video_Film_transfer.mp4");
        assertTrue(clip.length() > 0);
        upload(camera, "Gate check");
        String done = camera.getString(R.string.video_update_succeed);
        Easy7TestSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());

        JsonObject upload = null;
        for (JsonElement element : (JsonArray) TestPlatform.server().data.get("uploads")) {
            if ("Gate check".equals(element.getAsJsonObject().get("remark").getAsString())) {
                upload = element.getAsJsonObject();
            }
        }
        assertNotNull(upload);
        assertEquals("PHONE-0001", upload.get("productId").getAsString());
        assertEquals("1", upload.get("fileType").getAsString());
        assertEquals(clip.length(), upload.get("bytes").getAsLong());
    }

    /** A phone the platform does not know is refused, and the platform's reason is shown. */
    @Test
    public void unknownPhoneIsRefused() throws Exception {
        MfrmVideoCollectionController camera = openCollection("PHONE-9999", false);
        int before = ((JsonArray) TestPlatform.server().data.get("uploads")).size();
        camera.findViewById(R.id.video_collection_capture).performClick();
        shadowOf(camera.m_camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        Easy7TestSupport.pass(0);
        assertTrue(new File(CommonMacro.PICTURE_PATH, "IMG_Film_transfer.jpg").exists());
        upload(camera, "Unknown phone");
        String refused = "No phone with serial number PHONE-9999";
        Easy7TestSupport.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((JsonArray) TestPlatform.server().data.get("uploads")).size());
    }

    /** After a pause (the screen turned off) and a resume, the platform's talk request is still asked. */
    @Test
    public void talkRequestAfterPauseAndResume() throws Exception {
        MfrmVideoCollectionController camera = openCollection("PHONE-0001", false);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(camera);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(camera);
        camera.NetDeviceMainNotify("{\"Username\":\"admin\",\"Type\":"
                + MfrmVideoCollectionController.EVENT_AUDIO_DATA + ",\"Param\":0}");
        Easy7TestSupport.pass(0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(camera.getString(R.string.video_collection_if_open_talk),
                ((TextView) ask.findViewById(R.id.title)).getText().toString());
    }

    /** A talk that has ended stays ended after a pause and a resume: the microphone streams again. */
    @Test
    public void endedTalkStaysEndedAfterPauseAndResume() throws Exception {
        MfrmVideoCollectionController camera = openCollection("PHONE-0001", false);
        camera.NetDeviceMainNotify("{\"Username\":\"admin\",\"Type\":"
                + MfrmVideoCollectionController.EVENT_AUDIO_DATA + ",\"Param\":0}");
        Easy7TestSupport.pass(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        camera.findViewById(R.id.img_video_collection_end_talk).performClick();
        Easy7TestSupport.pass(0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(camera);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(camera);
        assertTrue(AudioController.getInstance().isAudioOpen());
    }

    /**
     * After a login, with the phone's back camera (preview sizes as a phone offers them) and its
     * camera and microphone granted by the host: the device id (and, when asked, the highest
     * resolution) set in Mine's local settings, then Home's video collection, its permission
     * notice accepted; returns the collection screen.
     */
    private static MfrmVideoCollectionController openCollection(String deviceId, boolean highest) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera phoneCamera = Camera.open(0);
        ShadowCamera.ShadowParameters sizes = Shadow.extract(phoneCamera.getParameters());
        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(1280, 720);
        sizes.addSupportedPreviewSize(640, 480);
        sizes.addSupportedPreviewSize(480, 320);
        phoneCamera.release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestPlatform.login(app);

        Easy7MainFrameActivity main = Robolectric.buildActivity(Easy7MainFrameActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_mine).performClick();
        main.findViewById(R.id.rl_mine_local_setting).performClick();
        Activity settings = Easy7TestSupport.startNext(main, MfrmLocalSettingController.class);
        settings.findViewById(R.id.ll_localsetting_device_id).performClick();
        Dialog idDialog = ShadowDialog.getLatestDialog();
        ((EditText) idDialog.findViewById(R.id.dialog_input_edit)).setText(deviceId);
        idDialog.findViewById(R.id.dialog_update).performClick();
        if (highest) {
            settings.findViewById(R.id.ll_video_collection).performClick();
            Activity select = Easy7TestSupport.startNext(settings, MfrmVideoCollectionSelectActivity.class);
            shadowOf((ListView) select.findViewById(R.id.list_setting_select)).performItemClick(0);
            shadowOf(settings).receiveResult(new Intent(settings, select.getClass()),
                    shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        }
        settings.finish();

        main.findViewById(R.id.ll_tab_home).performClick();
        GridView home = main.findViewById(R.id.gv_main_home_menu);
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            if (((Menu) home.getAdapter().getItem(i)).getType() == 1003) {
                home.performItemClick(null, i, i);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text_sure).performClick();
        Easy7TestSupport.pass(0);
        MfrmVideoCollectionController camera = Easy7TestSupport.startNext(main, MfrmVideoCollectionController.class);
        assertTrue("camera not previewing", shadowOf(camera.m_camera).isPreviewing());
        return camera;
    }

    /** Uploads what the collection screen holds with a title. */
    private static void upload(MfrmVideoCollectionController camera, String titleText) {
        camera.findViewById(R.id.video_collection_update).performClick();
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.dialog_input_edit)).setText(titleText);
        title.findViewById(R.id.dialog_update).performClick();
    }
}
