package com.mobile.smartkit;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mobile.smartkit.helpalarm.common.bean.ChannelInfo;
import com.mobile.smartkit.helpalarm.videoplay.SmartkitVideoPlayController;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Live video of a help alarm's channels through the device stand-in, a capture,
 * switching channels; leaving the screen releases the device logon (10 s after, as the logon controller delays it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "h1200dp")
public class HelpAlarmVideoTest {

    @Test
    public void firstChannelPlaysAndATapSwitchesToTheNext() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        ArrayList<ChannelInfo> channels = new ArrayList<>();
        for (String id : new String[]{"CH-0001", "CH-0002"}) {
            ChannelInfo channel = new ChannelInfo();
            channel.setVideoChannelId(id);
            channel.setVideoChannelName(id);
            channels.add(channel);
        }
        Set<Object> before = new HashSet<>(deviceLogons().keySet());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmartkitVideoPlayController.class).putExtra("channelInfos", channels);
        ActivityController<SmartkitVideoPlayController> controller = Robolectric.buildActivity(SmartkitVideoPlayController.class, open).setup();
        SmartkitVideoPlayController screen = controller.get();
        String playing = screen.getString(R.string.smartkit_alarm_playing);
        RecyclerView list = screen.findViewById(R.id.smartkit_recyclerview);

        assertTrue(waitFor(() -> playing.equals(state(list, 0))));
        // The title is the host and channel of the platform's play info for CH-0001.
        assertTrue(texts(screen).contains("East Gate NVR-East Gate Entrance"));
        assertEquals("", state(list, 1));

        // A capture of the playing channel is saved where the app keeps pictures (set as InitApplication.doInit does).
        CommonMacro.PICTURE_PATH = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/Picture/";
        screen.findViewById(R.id.lin_alarm_play_capture).performClick();
        String[] captures = new File(CommonMacro.PICTURE_PATH).list();
        assertTrue(captures != null && captures.length == 1 && captures[0].startsWith("NVR-EAST-01-NVR-EAST-01-CH1-"));

        list.getChildAt(1).performClick();
        assertTrue(waitFor(() -> playing.equals(state(list, 1))));
        assertEquals("", state(list, 0));
        assertTrue(texts(screen).contains("East Gate NVR-East Gate Parking"));
        Set<Object> screens = new HashSet<>(deviceLogons().keySet());
        screens.removeAll(before);
        assertEquals(1, screens.size());

        controller.pause().stop().destroy();
        Thread.sleep(10500);
        assertTrue(Collections.disjoint(screens, deviceLogons().keySet()));
    }

    /** The logons the device stand-in holds open, by handle. */
    private static Map<?, ?> deviceLogons() throws Exception {
        Field logons = BusinessController.class.getDeclaredField("logons");
        logons.setAccessible(true);
        return (Map<?, ?>) logons.get(BusinessController.getInstance());
    }

    private static String state(RecyclerView list, int row) {
        return list.getChildCount() <= row ? null
                : ((TextView) list.getChildAt(row).findViewById(R.id.smartkit_channel_state)).getText().toString();
    }
}
