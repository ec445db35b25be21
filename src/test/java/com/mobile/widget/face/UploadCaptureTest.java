package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mobile.stub.TestPlatform;
import com.mobile.widget.face.main.MfrmFaceAlarmDetailsController;
import com.mobile.widget.face.main.MfrmUploadCaptureController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Record the arrest of an alarm's target (not without its date); the alarm then shows it as caught. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadCaptureTest {

    @Test
    public void recordsAnArrestAndTheAlarmShowsItCaught() throws Exception {
        FaceTestSupport.login();
        Intent open = new Intent().putExtra("alarm", FaceAlarmDetailsTest.alarm());
        Activity details = Robolectric.buildActivity(MfrmFaceAlarmDetailsController.class, open).setup().get();
        TextView name = details.findViewById(R.id.tv_alarm_alarmname);
        FaceTestSupport.waitFor(() -> "Li Ming".equals(name.getText().toString()));
        details.findViewById(R.id.txt_btn_add_caught).performClick();
        Intent toCapture = FaceTestSupport.nextStarted(details);
        assertEquals(MfrmUploadCaptureController.class.getName(), toCapture.getComponent().getClassName());

        Activity capture = Robolectric.buildActivity(MfrmUploadCaptureController.class, toCapture).setup().get();
        capture.findViewById(R.id.img_picture_select).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.txt_select_picture).performClick();
        FaceTestSupport.pickFromGallery(capture, FaceTestSupport.photo("arrest.png", 0xC0392B));
        ((EditText) capture.findViewById(R.id.edit_capture_person)).setText("OfficerSun");
        ((EditText) capture.findViewById(R.id.edit_capture_unit)).setText("EastDistrict");
        ((EditText) capture.findViewById(R.id.edit_capture_area)).setText("EastRoad");
        // No date picked yet: the save is refused and nothing reaches the platform.
        capture.findViewById(R.id.rl_btn_save).performClick();
        assertEquals(capture.getString(R.string.face_alarm_please_input_person), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestPlatform.server().data.getAsJsonArray("faceCatches").size());
        capture.findViewById(R.id.txt_capture_date).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        capture.findViewById(R.id.rl_btn_save).performClick();
        FaceTestSupport.waitForToast(R.string.face_alarm_add_capture_info_success);

        JsonObject arrest = TestPlatform.server().data.getAsJsonArray("faceCatches").get(0).getAsJsonObject();
        assertEquals("FP-0001", arrest.get("targetId").getAsString());
        assertEquals("OfficerSun", arrest.get("capturePolise").getAsString());
        // back on the alarm, reloaded: its target is marked caught
        shadowOf(details).receiveResult(toCapture, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        View caught = details.findViewById(R.id.img_face_alarm_caught);
        FaceTestSupport.waitFor(() -> caught.getVisibility() == View.VISIBLE);
    }
}
