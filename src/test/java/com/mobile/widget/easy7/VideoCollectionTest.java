package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.mainframe.setting.MfrmLocalSettingController;
import com.mobile.widget.easy7.mainframe.setting.MfrmVideoCollectionSelectActivity;
import com.mobile.widget.easy7.pt.common.VideoCollectionCameraData;
import com.mobile.widget.easy7.pt.utils.VC_DeviceUtils;
import com.mobile.widget.easy7.pt.videocollection.MfrmVideoCollectionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The phone as a video-collection camera: the resolution is chosen in local settings, a camera
 * frame is captured as a picture and uploaded with a title to the platform stand-in under the
 * phone's device id (the serial the platform knows it by).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class VideoCollectionTest {

    @Test
    public void captureAndUploadAPicture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        prepare(app, null);

        // The phone's device id and the resolution are set in local settings.
        Activity settings = Robolectric.buildActivity(MfrmLocalSettingController.class).setup().get();
        settings.findViewById(R.id.ll_localsetting_device_id).performClick();
        Dialog deviceId = ShadowDialog.getLatestDialog();
        ((EditText) deviceId.findViewById(R.id.dialog_input_edit)).setText("PHONE-0001");
        deviceId.findViewById(R.id.dialog_update).performClick();
        assertEquals("PHONE-0001", VC_DeviceUtils.getDeviceId(app, "127.0.0.1"));
        settings.findViewById(R.id.ll_video_collection).performClick();
        Activity select = Easy7TestSupport.startNext(settings, MfrmVideoCollectionSelectActivity.class);
        shadowOf((ListView) select.findViewById(R.id.list_setting_select)).performItemClick(0);
        shadowOf(settings).receiveResult(new Intent(settings, select.getClass()),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(2001, VC_DeviceUtils.getVideoCollectionSelect(app));

        File picture = captureAndUpload("Gate check");
        String done = app.getString(R.string.video_update_succeed);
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
        assertEquals("0", upload.get("fileType").getAsString());
        assertEquals(picture.length(), upload.get("bytes").getAsLong());
    }

    /** A phone the platform does not know is refused, and the platform's reason is shown. */
    @Test
    public void unknownPhoneIsRefused() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        prepare(app, "PHONE-9999");
        int before = ((JsonArray) TestPlatform.server().data.get("uploads")).size();
        captureAndUpload("Unknown phone");
        String refused = "No phone with serial number PHONE-9999";
        Easy7TestSupport.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((JsonArray) TestPlatform.server().data.get("uploads")).size());
    }

    /** A logged-in user, the camera presets and (when given) the phone's device id, saved as login, the main screen and local settings save them. */
    private static void prepare(Context app, String deviceId) throws Exception {
        TestPlatform.login(app);
        CommonMacro.PICTURE_PATH = app.getExternalFilesDir(null) + "/Picture/";
        if (deviceId != null) {
            VC_DeviceUtils.saveDeviceId(app, deviceId, "127.0.0.1");
        }
        for (int level = 2001; level <= 2003; level++) {
            VideoCollectionCameraData preset = new VideoCollectionCameraData();
            preset.setLevel(level);
            preset.setWidth(320);
            preset.setHeight(240);
            VC_DeviceUtils.saveVideoCollectionData(app, level, preset);
        }
    }

    /** Captures one camera frame on the collection screen and uploads it with a title. */
    private static File captureAndUpload(String titleText) {
        MfrmVideoCollectionController camera = Robolectric.buildActivity(MfrmVideoCollectionController.class).setup().get();
        camera.findViewById(R.id.video_collection_capture).performClick();
        camera.onPreviewFrame(new byte[320 * 240 * 3 / 2], null);
        Easy7TestSupport.pass(0);
        File picture = new File(CommonMacro.PICTURE_PATH, "IMG_Film_transfer.jpg");
        assertTrue(picture.exists());
        camera.findViewById(R.id.video_collection_update).performClick();
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.dialog_input_edit)).setText(titleText);
        title.findViewById(R.id.dialog_update).performClick();
        return picture;
    }
}
