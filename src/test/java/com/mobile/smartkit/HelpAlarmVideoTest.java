package com.mobile.smartkit;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mobile.smartkit.helpalarm.common.bean.ChannelInfo;
import com.mobile.smartkit.helpalarm.videoplay.SmartkitVideoPlayController;
import com.mobile.stub.TestPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 9, job 3: live video of a help alarm's channels through the device stand-in, switching channels. */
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
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmartkitVideoPlayController.class).putExtra("channelInfos", channels);
        SmartkitVideoPlayController screen = Robolectric.buildActivity(SmartkitVideoPlayController.class, open).setup().get();
        String playing = screen.getString(R.string.smartkit_alarm_playing);
        RecyclerView list = screen.findViewById(R.id.smartkit_recyclerview);

        assertTrue(waitFor(() -> playing.equals(state(list, 0))));
        // The title is the host and channel of the platform's play info for CH-0001.
        assertTrue(texts(screen).contains("East Gate NVR-East Gate Entrance"));
        assertEquals("", state(list, 1));

        list.getChildAt(1).performClick();
        assertTrue(waitFor(() -> playing.equals(state(list, 1))));
        assertEquals("", state(list, 0));
        assertTrue(texts(screen).contains("East Gate NVR-East Gate Parking"));
    }

    private static String state(RecyclerView list, int row) {
        return list.getChildCount() <= row ? null
                : ((TextView) list.getChildAt(row).findViewById(R.id.smartkit_channel_state)).getText().toString();
    }
}
