package com.mobile.alarmkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mobile.alarmkit.AMNormalAlarm.AMNormalAlarmDetailViewController;
import com.mobile.alarmkit.AMRemotePlay.AMRemotePlayViewController;
import com.mobile.alarmkit.AMWebService.bean.AMNormalAlarmInfo;
import com.mobile.alarmkit.AMWebService.bean.AMRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A normal alarm's details, and its recording opened in playback on the NVR the platform names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMNormalAlarmDetailTest {

    @Test
    public void showsTheAlarmAndOpensItsRecording() throws Exception {
        AlarmTestSupport.login();
        AMNormalAlarmInfo info = AlarmTestSupport.alarm("alarms", "sId", "AL-0001", AMNormalAlarmInfo.class);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("info", info);
        AMNormalAlarmDetailViewController screen = Robolectric
                .buildActivity(AMNormalAlarmDetailViewController.class, intent).setup().get();

        assertEquals("Motion detection", ((TextView) screen.findViewById(R.id.txt_nomal_type)).getText().toString());
        assertEquals("High", ((TextView) screen.findViewById(R.id.txt_nomal_level)).getText().toString());
        assertEquals("East Gate Entrance", ((TextView) screen.findViewById(R.id.txt_nomal_channel)).getText().toString());

        screen.findViewById(R.id.relativelayout_alarmpicture_bottom_left).performClick();
        Intent playback = AlarmTestSupport.nextStarted(screen);
        assertEquals(AMRemotePlayViewController.class.getName(), playback.getComponent().getClassName());
        AMRecord record = (AMRecord) playback.getSerializableExtra("record");
        assertEquals("CH-0001", record.getChannelId());
        assertEquals(info.getDtTime(), record.getStartTime());
        // the NVR id of the recording, resolved to the device id the logon needs
        assertEquals("NVR-EAST-01", playback.getStringExtra("dev_id"));
    }
}
