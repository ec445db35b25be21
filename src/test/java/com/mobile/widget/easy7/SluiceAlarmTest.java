package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mobile.common.po.Alarm;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.router.TRouter;
import com.mobile.widget.easy7.device.alarm.sluicealarm.MfrmSluiceAlarmDetailController;
import com.mobile.widget.easy7.init.InitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sluice alarm detail: an exit pass is fetched from the platform's Easy7 REST by its record id and
 * shows the plate, both gates and times; its play button opens the alarm playback of its channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class SluiceAlarmTest {

    /** Stands for face's alarm playback screen, which TRouter "facealarm_playback" names. */
    public static class PlaybackScreen extends Activity {
    }

    @Test
    public void exitPassShowsBothGatesAndPlaysBack() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        TRouter.register("facealarm_playback", PlaybackScreen.class);
        Alarm alarm = new Alarm();
        alarm.setId("REC-1002");
        alarm.setChannelId("CH-0001");
        alarm.setDtTime("2026-12-15 09:40:03");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmSluiceAlarmDetailController.class);
        intent.putExtra("alarm", alarm);
        final Activity detail = Robolectric.buildActivity(MfrmSluiceAlarmDetailController.class, intent).setup().get();

        final TextView plate = detail.findViewById(R.id.txt_alarm_car_code);
        Easy7TestSupport.waitFor(() -> plate.getText().length() > 0);
        assertEquals("A12345", plate.getText().toString());
        assertEquals("East Gate Exit", text(detail, R.id.txt_alarm_device_caption));
        assertEquals("East Gate Entry", text(detail, R.id.txt_alarm_enter_bayonet));
        assertEquals("2026-12-15 08:02:11", text(detail, R.id.txt_alarm_enter_time));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_nvr_alarm_enter_time).getVisibility());

        detail.findViewById(R.id.rl_bottom).performClick();
        Intent playback = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlaybackScreen.class.getName(), playback.getComponent().getClassName());
        assertEquals("CH-0001", playback.getStringExtra("strId"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
