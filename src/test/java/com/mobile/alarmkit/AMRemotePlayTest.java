package com.mobile.alarmkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mobile.alarmkit.AMRemotePlay.AMRemotePlayView;
import com.mobile.alarmkit.AMRemotePlay.AMRemotePlayViewController;
import com.mobile.alarmkit.AMWebService.bean.AMRecord;
import com.mobile.support.common.common.CommonMacro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Playback of an alarm's recording on the device stand-in: play, pause, step and capture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMRemotePlayTest {

    @Test
    public void playsPausesStepsAndCaptures() throws Exception {
        AlarmTestSupport.login();
        AMRecord record = new AMRecord();
        record.setChannelId("CH-0001");
        record.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000)));
        record.setRecordTime(60);
        record.setRec(true);
        record.setFrom(AMRecord.FROM_NOMAL);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("record", record).putExtra("dev_id", "NVR-EAST-01");
        AMRemotePlayViewController screen = Robolectric.buildActivity(AMRemotePlayViewController.class, intent).setup().get();
        TextView play = screen.findViewById(R.id.face_alarm_play_back_play_txt);

        // the channel comes from the platform, the recording from the device: its first picture shows
        AlarmTestSupport.waitFor(() -> "Pause".contentEquals(play.getText()));
        screen.findViewById(R.id.ll_bottom_alarm_play_play_andpause).performClick();
        assertEquals("Play", play.getText().toString());
        screen.findViewById(R.id.ll_bottom_alarm_play_play_andpause).performClick();
        assertEquals("Pause", play.getText().toString());
        screen.findViewById(R.id.ll_bottom_alarm_play_singleframe).performClick();
        assertEquals("Play", play.getText().toString());

        File pictures = new File(CommonMacro.PICTURE_PATH);
        int before = pictures.exists() ? pictures.list().length : 0;
        screen.findViewById(R.id.ll_bottom_alarm_play_capture).performClick();
        assertTrue(pictures.list().length > before);
        // the capture thumbnail would close on a timer after the test
        ((AMRemotePlayView) screen.findViewById(R.id.mfrmPtPlayBackView)).hidePopupWindow();
    }
}
