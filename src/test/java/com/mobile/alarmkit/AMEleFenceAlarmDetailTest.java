package com.mobile.alarmkit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mobile.alarmkit.AMEleFenceAlarm.AMEleFenceAlarmDetailViewController;
import com.mobile.alarmkit.AMVideoPlay.AMVideoPlayViewController;
import com.mobile.alarmkit.AMWebService.bean.AMEleFenceAlarmInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An electronic-fence alarm's details and the live video of its device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMEleFenceAlarmDetailTest {

    @Test
    public void showsTheAlarmAndOpensLiveVideo() throws Exception {
        AlarmTestSupport.login();
        AMEleFenceAlarmInfo info = AlarmTestSupport.alarm("eleFenceAlarms", "id", "EF-0001", AMEleFenceAlarmInfo.class);
        AMEleFenceAlarmDetailViewController screen = Robolectric.buildActivity(AMEleFenceAlarmDetailViewController.class,
                new Intent(Intent.ACTION_VIEW).putExtra("info", info)).setup().get();
        assertEquals(info.getCreatetime(), ((TextView) screen.findViewById(R.id.txt_nomal_time)).getText().toString());
        assertEquals("West Square Fence", ((TextView) screen.findViewById(R.id.txt_nomal_channel)).getText().toString());

        screen.findViewById(R.id.relativelayout_alarm_live_video_rl).performClick();
        Intent live = AlarmTestSupport.nextStarted(screen);
        assertEquals(AMVideoPlayViewController.class.getName(), live.getComponent().getClassName());
        assertEquals("CH-0004", live.getStringExtra("strId"));
        assertEquals("West Square North", live.getStringExtra("channelName"));
    }
}
