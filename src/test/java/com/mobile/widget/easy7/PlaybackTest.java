package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.stub.TestPlatform;
import com.mobile.widget.easy7.device.remoteplay.Easy7MfrmRemotePlayController;
import com.mobile.widget.easy7.device.remoteplay.vermenu.RemotePlayCalendar;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.device.PT_Easy7MfrmDeviceListController;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Playback: a channel chosen in the device tree gets its record template from the platform, its
 * files from the device stand-in, and plays; play/pause and a snapshot work on the playing screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class PlaybackTest {

    /** Logs in, opens Playback and chooses East Gate Entrance in its device list. */
    private static Easy7MfrmRemotePlayController playbackOfEastGateEntrance() throws Exception {
        TestPlatform.login(DeviceTestSupport.appPaths());
        Easy7MfrmRemotePlayController remote = Robolectric.buildActivity(Easy7MfrmRemotePlayController.class).setup().get();
        remote.findViewById(R.id.img_bottom_pt_remoteplay_devicelist).performClick();
        Intent request = shadowOf(remote).peekNextStartedActivityForResult().intent;
        PT_Easy7MfrmDeviceListController list = Easy7TestSupport.startNext(remote, PT_Easy7MfrmDeviceListController.class);
        DeviceTestSupport.tap(list, "East District");
        DeviceTestSupport.tap(list, "East Gate Entrance");
        Easy7TestSupport.waitFor(list::isFinishing);
        assertEquals(20, shadowOf(list).getResultCode());
        shadowOf(remote).receiveResult(request, 20, shadowOf(list).getResultIntent());
        return remote;
    }

    @Test
    public void chosenChannelPlaysBackPausesAndIsCaptured() throws Exception {
        final Easy7MfrmRemotePlayController remote = playbackOfEastGateEntrance();

        // The play/pause button pauses only a screen that plays; before that it toasts and keeps its state.
        Easy7TestSupport.waitFor(() -> {
            ShadowToast.reset();
            remote.findViewById(R.id.img_remoteplay_videoplay).performClick();
            return ShadowToast.shownToastCount() == 0;
        });
        assertEquals(0, ShadowToast.shownToastCount());
        // Drawn, the time shaft writes its day on the date label, which opens the calendar on that day.
        View shaft = remote.findViewById(R.id.time_shaft);
        shaft.draw(new Canvas(Bitmap.createBitmap(Math.max(shaft.getWidth(), 1), Math.max(shaft.getHeight(), 1), Bitmap.Config.ARGB_8888)));
        remote.findViewById(R.id.tv_date).performClick();

        int before = BusinessController.getInstance().getAllRecordFiles().size();
        remote.findViewById(R.id.img_bottom_remoteplay_partscreen).performClick();
        List<RecodeFile> files = BusinessController.getInstance().getAllRecordFiles();
        // One picture, or as many as the local setting's screenshot count asks for.
        assertTrue(files.size() > before);
        assertEquals("CH-0001", files.get(files.size() - 1).getStrChannelId());
        DeviceTestSupport.captureThumbnailClosed();
    }

    @Test
    public void hostClickWhileTheTemplateReplyIsAwaitedKeepsTheActivity() throws Exception {
        Easy7MfrmRemotePlayController remote = playbackOfEastGateEntrance();

        // The screen's status has no channel until the template reply; a host click must not trip on it.
        Host host = new Host();
        Channel channel = new Channel();
        channel.setStrId("CH-0001");
        host.getChannels().add(channel);
        remote.onClickHostItem(host);
    }

    @Test
    public void calendarTitleBarTapsReachTheArrowsAndTitle() {
        RemotePlayCalendar calendar = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.easy7_remote_calendar_window, null).findViewById(R.id.calendar);
        List<String> calls = new ArrayList<>();
        calendar.setCustomCalendarClickListener((RemotePlayCalendar.onCalendarClickListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RemotePlayCalendar.onCalendarClickListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        calendar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, 720, calendar.getMeasuredHeight());
        calendar.draw(new Canvas(Bitmap.createBitmap(720, Math.max(calendar.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888)));

        // Taps on the title bar: its left part, its middle, its right part.
        calendar.touchFocusMove(new PointF(5, 0), true);
        calendar.touchFocusMove(new PointF(360, 0), true);
        calendar.touchFocusMove(new PointF(715, 0), true);
        assertEquals(List.of("onLeftRowClick", "onTitleClick", "onRightRowClick"), calls);
    }
}
