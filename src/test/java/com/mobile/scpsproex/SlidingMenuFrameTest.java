package com.mobile.scpsproex;

import static com.mobile.scpsproex.ShellTestSupport.app;
import static com.mobile.scpsproex.ShellTestSupport.await;
import static com.mobile.scpsproex.ShellTestSupport.nextStarted;
import static com.mobile.scpsproex.ShellTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.main.MainFrameActivity;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.view.FlashActivity;
import com.mobile.support.common.view.IntroductionActivity;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmManageController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingController;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmFileManageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The legacy screens nothing starts, opened by intent: the sliding-menu frame and the guide. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuFrameTest {

    private static Fragment content(Activity frame) {
        shadowOf(Looper.getMainLooper()).idle();
        return frame.getFragmentManager().findFragmentById(R.id.slidingpane_content);
    }

    @Test
    public void menuOpensAlarmsFilesAndRemoteConfiguration() throws Exception {
        TestPlatform.login(app());
        Activity frame = start(new Intent(app(), MainFrameActivity.class));
        frame.findViewById(R.id.relativelay_alarmmanage).performClick();
        assertTrue(content(frame) instanceof MfrmAlarmManageController);
        frame.findViewById(R.id.relativelay_filemanage).performClick();
        assertTrue(content(frame) instanceof MfrmFileManageController);
        frame.findViewById(R.id.relativelay_remoteconfig).performClick();
        assertTrue(content(frame) instanceof MfrmRemoteSettingController);
    }

    @Test
    public void frameLogsOnTheHostsOfATabletWithoutPhone() throws Exception {
        TestPlatform.login(app());
        // A Wi-Fi-only tablet: the phone state may be read, but it has no device id.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start(new Intent(app(), MainFrameActivity.class));
        await(() -> LogonController.getInstance().getLogonFd("HOST-LAB-01") != -1);
    }

    @Test
    public void guideShowsFlashThenIntroductionThenLogsInTheSavedUser() throws Exception {
        TestPlatform.login(app());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity guide = start(new Intent(app(), GuideActivity.class));
        Intent flash = nextStarted();
        assertEquals(FlashActivity.class.getName(), flash.getComponent().getClassName());
        shadowOf(guide).receiveResult(flash, Activity.RESULT_OK, null);
        Intent intro = nextStarted();
        assertEquals(IntroductionActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(4, intro.getIntArrayExtra("resIds").length);
        shadowOf(guide).receiveResult(intro, Activity.RESULT_OK, null);
        // The saved user logs on to the platform through the SDK and the main frame follows.
        assertEquals(Easy7MainFrameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
