package com.mobile.alarmkit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mobile.alarmkit.AMFaceAlarm.AMFace2PicAlarmDetailView;
import com.mobile.alarmkit.AMFaceAlarm.AMFaceOnePicAlarmDetailView;
import com.mobile.alarmkit.AMRemotePlay.AMRemotePlayViewController;
import com.mobile.alarmkit.AMWebService.bean.AMFaceAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.AMRecord;
import com.mobile.stub.TestPlatform;
import com.mobile.stub.platform.PlatformServer;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowser;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Face alarm details: the two-picture compare with its recording, and the one-picture capture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMFaceAlarmDetailTest {

    @Test
    public void comparesTheCaptureWithTheLibraryAndOpensTheRecording() throws Exception {
        AMFace2PicAlarmDetailView screen = open(AMFace2PicAlarmDetailView.class, "FA-0001");
        TextView sex = screen.findViewById(R.id.txt_alarm_face2_top_sex);
        // the attribute codes are named by the platform's face dictionary
        AlarmTestSupport.waitFor(() -> "Male".contentEquals(sex.getText()));
        assertEquals("No glasses", text(screen, R.id.txt_alarm_face2_top_glass));
        assertEquals("Control alarm", text(screen, R.id.txt_alarm_face2_top_type));
        assertEquals("91%", text(screen, R.id.txt_alarm_face2_similarity_degree));
        assertEquals("Zhang Wei", text(screen, R.id.txt_alarm_face2_bottom_name));
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.alarm_face_viewList)).getChildCount());

        // the face picture, once loaded from the platform (Glide fades it in), opens in the image browser
        ImageView face = screen.findViewById(R.id.img_alarm_face2_top_pic);
        AlarmTestSupport.waitFor(() -> face.getDrawable() instanceof TransitionDrawable);
        face.performClick();
        assertEquals(MNImageBrowserActivity.class.getName(), AlarmTestSupport.nextStarted(screen).getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + TestPlatform.server().port() + "/image/face/FA-0001-face.jpg",
                MNImageBrowser.getImageList().get(0));

        // the scene picture, its file-server address turned into the platform's, in the image browser
        screen.findViewById(R.id.lin_alarm_face2_top_big).performClick();
        assertEquals(MNImageBrowserActivity.class.getName(), AlarmTestSupport.nextStarted(screen).getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + TestPlatform.server().port() + "/image/face/FA-0001-scene.jpg",
                MNImageBrowser.getImageList().get(0));

        screen.findViewById(R.id.relativelayout_alarmpicture_bottom_left).performClick();
        Intent playback = AlarmTestSupport.nextStarted(screen);
        assertEquals(AMRemotePlayViewController.class.getName(), playback.getComponent().getClassName());
        assertEquals("CH-0002", ((AMRecord) playback.getSerializableExtra("record")).getChannelId());
        assertEquals("NVR-EAST-01", playback.getStringExtra("dev_id"));
    }

    @Test
    public void showsTheCaptureOfAStrangerAlarm() throws Exception {
        AMFaceOnePicAlarmDetailView screen = open(AMFaceOnePicAlarmDetailView.class, "FA-0003");
        TextView sex = screen.findViewById(R.id.face_one_sex);
        AlarmTestSupport.waitFor(() -> "Male".contentEquals(sex.getText()));
        assertEquals("Stranger alarm", text(screen, R.id.face_one_type));
        assertEquals("Sunglasses", text(screen, R.id.face_one_glass));
        assertEquals("East Gate Face Checkpoint", text(screen, R.id.face_one_tollgate));
    }

    @Test
    public void aLibraryFaceWithoutPictureLeavesTheOthersDetails() throws Exception {
        JsonObject alarm = changed("FA-0001");
        alarm.getAsJsonArray("faceObject").get(0).getAsJsonObject().remove("subImageList");
        // no capture either: Glide would keep it for the first test, which waits for its fade-in
        alarm.getAsJsonObject("faceControlObject").remove("subImageList");
        AMFace2PicAlarmDetailView screen = open(AMFace2PicAlarmDetailView.class, alarm);
        LinearLayout strip = screen.findViewById(R.id.alarm_face_viewList);
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).performClick();
        assertEquals("84%", text(screen, R.id.txt_alarm_face2_similarity_degree));
        assertEquals("Wang Fang", text(screen, R.id.txt_alarm_face2_bottom_name));
    }

    @Test
    public void showsACaptureStoredWithThePersonPictureMarker() throws Exception {
        JsonObject alarm = changed("FA-0003");
        alarm.getAsJsonObject("faceControlObject").getAsJsonObject("subImageList").getAsJsonArray("subImageInfoObject")
                .get(0).getAsJsonObject().addProperty("storagePath", "http://file-server:7000/image/nvrPERSON/FA-0003-face.jpg");
        AMFaceOnePicAlarmDetailView screen = open(AMFaceOnePicAlarmDetailView.class, alarm);
        assertEquals("East Gate Face Checkpoint", text(screen, R.id.face_one_tollgate));
    }

    /** A copy of a face alarm of the stand-in's data, to change. */
    private static JsonObject changed(String id) throws Exception {
        AlarmTestSupport.login();
        JsonObject alarm = PlatformServer.find(TestPlatform.server().data.getAsJsonArray("faceAlarms"), "id", id);
        return new Gson().fromJson(alarm.toString(), JsonObject.class);
    }

    private static <T extends Activity> T open(Class<T> screen, JsonObject alarm) {
        AMFaceAlarmInfo info = new Gson().fromJson(alarm, AMFaceAlarmInfo.class);
        return Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW).putExtra("info", info)).setup().visible().get();
    }

    private static <T extends Activity> T open(Class<T> screen, String id) throws Exception {
        AlarmTestSupport.login();
        AMFaceAlarmInfo info = AlarmTestSupport.alarm("faceAlarms", "id", id, AMFaceAlarmInfo.class);
        return Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW).putExtra("info", info)).setup().visible().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
