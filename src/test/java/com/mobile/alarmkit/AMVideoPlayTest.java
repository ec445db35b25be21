package com.mobile.alarmkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.alarmkit.AMVideoPlay.AMVideoPlayViewController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.face.main.MfrmFaceRecognitionController;
import com.mobile.widget.face.main.MfrmTargetLibrarySelectionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Live video of an alarm's channel on the device stand-in: play, record, talk and capture; the face screens still reach the platform after it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMVideoPlayTest {

    @Test
    public void playsRecordsTalksAndCaptures() throws Exception {
        AlarmTestSupport.login();
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("strId", "CH-0001").putExtra("channelName", "Entrance");
        AMVideoPlayViewController screen = Robolectric.buildActivity(AMVideoPlayViewController.class, intent).setup().get();
        View recordButton = screen.findViewById(R.id.lin_play_play_record);

        // the platform names the channel's host, the device reports the stream started: the controls come on
        AlarmTestSupport.waitFor(recordButton::isClickable);
        assertEquals("East Gate NVR-Entrance", ((TextView) screen.findViewById(R.id.txt_alarm_video_channel)).getText().toString());

        TextView record = screen.findViewById(R.id.face_alarm_play_play_record_txt);
        recordButton.performClick();
        assertEquals("Recording", record.getText().toString());
        recordButton.performClick();
        assertEquals("Record", record.getText().toString());

        screen.findViewById(R.id.lin_play_play_talk).performClick();
        ImageView talk = screen.findViewById(R.id.alarm_play_talk);
        assertEquals(R.mipmap.alarm_play_talk_ing, shadowOf(talk.getDrawable()).getCreatedFromResId());

        File pictures = new File(CommonMacro.PICTURE_PATH);
        int before = pictures.exists() ? pictures.list().length : 0;
        screen.findViewById(R.id.lin_alarm_play_capture).performClick();
        assertTrue(pictures.list().length > before);
        // the capture thumbnail would close on a timer after the test
        screen.hidePopupWindow();

        // back out, then face identification's target libraries: the user's three come from the platform
        screen.finish();
        Activity faces = Robolectric.buildActivity(MfrmFaceRecognitionController.class).setup().get();
        faces.findViewById(com.mobile.widget.face.R.id.target_library_rl).performClick();
        Activity libraries = Robolectric.buildActivity(MfrmTargetLibrarySelectionController.class, AlarmTestSupport.nextStarted(faces)).setup().get();
        ListView libraryList = libraries.findViewById(com.mobile.widget.face.R.id.lv_data);
        AlarmTestSupport.waitFor(() -> libraryList.getAdapter() != null && libraryList.getAdapter().getCount() == 3);
    }
}
