package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.util.Menu;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.device.video.PTZControlView;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.device.PT_Easy7MfrmDeviceListController;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Live video: a channel chosen in the device list is looked up on the platform, logged on and
 * played on the device stand-in; a snapshot of the playing screen lands in the album. Several channels
 * picked together (a long press opens the picking) play side by side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class LiveVideoTest {

    @Test
    public void chosenChannelPlaysAndIsCaptured() throws Exception {
        TestPlatform.login(DeviceTestSupport.appPaths());
        ActivityController<MfrmVideoPlayController> video = DeviceTestSupport.liveVideo("East Gate Parking");

        int before = BusinessController.getInstance().getAllRecordFiles().size();
        video.get().findViewById(R.id.ll_catchpicture).performClick();
        // One picture, or as many as the local setting's screenshot count asks for.
        assertTrue(BusinessController.getInstance().getAllRecordFiles().size() > before);
        List<RecodeFile> files = BusinessController.getInstance().getAllRecordFiles();
        RecodeFile picture = files.get(files.size() - 1);
        assertEquals("CH-0002", picture.getStrChannelId());
        assertTrue(new File(picture.getStrSavePath()).length() > 0);
        assertTrue(picture.getStrFileName().startsWith("East Gate NVR-East Gate Parking"));
        DeviceTestSupport.captureThumbnailClosed();
    }

    @Test
    public void channelsPickedTogetherPlay() throws Exception {
        TestPlatform.login(DeviceTestSupport.appPaths());
        Easy7MainFrameActivity main = Robolectric.buildActivity(Easy7MainFrameActivity.class).setup().get();
        GridView home = main.findViewById(R.id.gv_main_home_menu);
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            if (((Menu) home.getAdapter().getItem(i)).getType() == 1001) {
                home.performItemClick(null, i, i);
            }
        }
        Intent live = shadowOf(main).getNextStartedActivity();
        ActivityController<MfrmVideoPlayController> video = Robolectric.buildActivity(MfrmVideoPlayController.class, live).setup();
        video.get().findViewById(R.id.pt_img_video_devicelist).performClick();
        video.pause();
        Activity list = Easy7TestSupport.startNext(video.get(), PT_Easy7MfrmDeviceListController.class);
        DeviceTestSupport.tap(list, "East District");
        ListView rows = list.findViewById(R.id.list_pt_device_list);
        Easy7TestSupport.waitFor(() -> rows.getAdapter().getCount() > 1
                && "East Gate Entrance".equals(((Easy7Device) rows.getAdapter().getItem(0)).getCaption()));
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        DeviceTestSupport.tap(list, "East Gate Parking");
        Easy7TestSupport.pass(100);
        list.findViewById(R.id.layout_btn_play_pt_device).performClick();
        Easy7TestSupport.waitFor(list::isFinishing);
        video.resume();
        Easy7TestSupport.waitFor(() -> video.get().getPlayState(0) && video.get().getPlayState(1));
        assertTrue("first channel not playing", video.get().getPlayState(0));
        assertTrue("second channel not playing", video.get().getPlayState(1));
    }

    @Test
    public void straightPtzDragReleaseSendsStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PTZControlView ptz = new PTZControlView(activity, null);
        List<Integer> sent = new ArrayList<>();
        ptz.setDelegate(new PTZControlView.PTZControlViewDelegate() {
            public void onMoveEventPTZ(int oritation, int speed) { sent.add(oritation); }
            public void onTouchPTZShowLevitationBtn() { }
        });
        ptz.onTouch(ptz, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        ptz.onTouch(ptz, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        ptz.onTouch(ptz, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 200, 0));
        // A downward drag moves down, and its release stops at once rather than counting as a tap.
        assertEquals(Arrays.asList(4, 0), sent);
    }
}
