package com.mobile.smartkit;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;

import com.mobile.smartkit.helpalarm.common.bean.ChannelInfo;
import com.mobile.smartkit.helpalarm.common.bean.ClueVideo;
import com.mobile.smartkit.helpalarm.detail.HelpAlarmDetailController;
import com.mobile.smartkit.helpalarm.detail.VideoPlayActivity;
import com.mobile.smartkit.helpalarm.videoplay.SmartkitVideoPlayController;
import com.mobile.stub.TestPlatform;
import com.mobile.stub.platform.PlatformServer;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListView;
import com.mobile.support.common.widget.HorizontalListView.HorizontalListViewAdapter;
import com.mobile.support.common.widget.imagebrowserlibrary.MNImageBrowserActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static com.mobile.smartkit.SmartkitTests.texts;
import static com.mobile.smartkit.SmartkitTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A help alarm's detail with its clue pictures, clue video and channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpAlarmDetailTest {

    @Test
    public void detailShowsTheAlarmAndOpensItsVideoAndChannels() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        String base = "http://127.0.0.1:" + TestPlatform.server().port();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HelpAlarmDetailController.class).putExtra("alarmId", "HELP-0001");
        HelpAlarmDetailController screen = Robolectric.buildActivity(HelpAlarmDetailController.class, open).setup().get();
        assertTrue(waitFor(() -> texts(screen).contains("Robbery reported at the east gate")));
        assertTrue(texts(screen).containsAll(Arrays.asList("Robbery", "Urgent", "Robbery response")));

        ListAdapter pictures = ((HorizontalListView) screen.findViewById(R.id.smartkit_detail_pic_horizontallistview)).getAdapter();
        assertEquals(Arrays.asList(base + "/face/image/clue/help-0001-a.jpg", base + "/face/image/clue/help-0001-b.jpg"),
                Arrays.asList(pictures.getItem(0), pictures.getItem(1)));
        // A clue picture opens in the image browser once it has loaded.
        HorizontalListView pictureList = screen.findViewById(R.id.smartkit_detail_pic_horizontallistview);
        assertTrue(waitFor(() -> Boolean.TRUE.equals(((HorizontalListViewAdapter) pictures).getMap().get(1))));
        pictureList.performItemClick(pictures.getView(1, null, pictureList), 1, 1);
        assertEquals(MNImageBrowserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        HorizontalListView videos = screen.findViewById(R.id.smartkit_detail_video_horizontallistview);
        videos.getAdapter().getView(0, null, videos).findViewById(R.id.smartkit_img_pereview).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(base + "/face/video/help-0001.mp4", ((ClueVideo) video.getParcelableExtra("clueVideo")).getVideoUrl());
        Robolectric.buildActivity(VideoPlayActivity.class, video).setup();

        screen.findViewById(R.id.smartkit_alarm_live_video_ll).performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmartkitVideoPlayController.class.getName(), live.getComponent().getClassName());
        ArrayList<?> channels = (ArrayList<?>) live.getSerializableExtra("channelInfos");
        assertEquals(Arrays.asList("CH-0001", "CH-0002"),
                Arrays.asList(((ChannelInfo) channels.get(0)).getVideoChannelId(), ((ChannelInfo) channels.get(1)).getVideoChannelId()));
    }

    @Test
    public void absoluteClueAddressesAreServedByThePlatform() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        String base = "http://127.0.0.1:" + TestPlatform.server().port();
        // The platform names this alarm's clues by absolute addresses on another host.
        JsonObject alarm = PlatformServer.find(TestPlatform.server().data.getAsJsonArray("helpAlarms"), "id", "HELP-0002");
        JsonObject clip = new JsonObject();
        clip.addProperty("videoUrl", "http://10.0.0.8:8080/face/video/help-0002.mp4");
        alarm.getAsJsonArray("cluePicture").add("http://10.0.0.8:8080/face/image/clue/help-0002-a.jpg");
        alarm.getAsJsonArray("clueVideo").add(clip);
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), HelpAlarmDetailController.class).putExtra("alarmId", "HELP-0002");
            HelpAlarmDetailController screen = Robolectric.buildActivity(HelpAlarmDetailController.class, open).setup().get();
            assertTrue(waitFor(() -> texts(screen).contains("Person collapsed in the station hall")));
            assertEquals(base + "/face/image/clue/help-0002-a.jpg",
                    ((HorizontalListView) screen.findViewById(R.id.smartkit_detail_pic_horizontallistview)).getAdapter().getItem(0));
            HorizontalListView videos = screen.findViewById(R.id.smartkit_detail_video_horizontallistview);
            videos.getAdapter().getView(0, null, videos).findViewById(R.id.smartkit_img_pereview).performClick();
            assertEquals(base + "/face/video/help-0002.mp4",
                    ((ClueVideo) shadowOf(screen).getNextStartedActivity().getParcelableExtra("clueVideo")).getVideoUrl());
        } finally {
            alarm.getAsJsonArray("cluePicture").remove(0);
            alarm.getAsJsonArray("clueVideo").remove(0);
        }
    }
}
