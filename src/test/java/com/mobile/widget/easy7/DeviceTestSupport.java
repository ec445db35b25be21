package com.mobile.widget.easy7;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.widget.ListView;

import com.mobile.common.vo.Host;
import com.mobile.scpsproex.WelcomeController;
import com.mobile.scpsproex.main.MainFrameActivity;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.device.PT_Easy7MfrmDeviceListController;
import com.mobile.support.common.util.ClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Helpers of the device-side easy7 tests: the app's file folders, the sliding-menu frame, taps in the device list. */
final class DeviceTestSupport {

    private DeviceTestSupport() {
    }

    /** The file folders the shell's application sets up (InitApplication.doInit) before any screen. */
    static InitApplication appPaths() {
        InitApplication app = (InitApplication) RuntimeEnvironment.getApplication();
        CommonMacro.APP_PATH = app.getExternalFilesDir(null).getAbsolutePath() + "/";
        CommonMacro.RECORDFILE_PATH = CommonMacro.APP_PATH + "RecordFile/";
        CommonMacro.PICTURE_PATH = CommonMacro.APP_PATH + "Picture/";
        CommonMacro.IMAGE_PATH = CommonMacro.APP_PATH + "Image/";
        CommonMacro.QRCODE_IMAGE_PATH = CommonMacro.APP_PATH + "QRcodeImage/";
        CommonMacro.LOG_MESSAGE_PATH = CommonMacro.APP_PATH + "LogMeaasge/";
        CommonMacro.CRASH_MESSAGE_PATH = CommonMacro.APP_PATH + "CrashMeaasge/";
        CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH = CommonMacro.APP_PATH + "BusinessJNI/";
        CommonMacro.CRASH_MESSAGE_SWDECODE_PATH = CommonMacro.APP_PATH + "SWDecodeJNI/";
        CommonMacro.CRASH_MESSAGE_HWDECODE_PATH = CommonMacro.APP_PATH + "HWDecodeJNI/";
        CommonMacro.ADVERTISING_PATH = CommonMacro.APP_PATH + "Advertising/";
        CommonMacro.FACE_PICTURE_PATH = CommonMacro.APP_PATH + "Face/";
        CommonMacro.TEMP_PATH = CommonMacro.APP_PATH + "FaceComparison/";
        CommonMacro.FACE_DEPLOMENT_PIC_PATH = CommonMacro.APP_PATH + "FacedEmploy/";
        app.FilePathInit();
        return app;
    }

    /**
     * The sliding-menu frame opened by intent after the app's launcher and a login, on a phone with
     * an IMEI that the app may read (READ_PHONE_STATE granted in the start dialog); returns once the
     * device layer the frame starts has logged on the host with that id.
     */
    static ActivityController<MainFrameActivity> legacyFrame(String hostId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WelcomeController.class).setup();
        TestPlatform.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ActivityController<MainFrameActivity> frame = Robolectric.buildActivity(MainFrameActivity.class).setup();
        Easy7TestSupport.waitFor(() -> LogonController.getInstance().getLogonFd(hostId) != -1);
        assertTrue("host not logged on", LogonController.getInstance().getLogonFd(hostId) != -1);
        return frame;
    }

    /** Opens the frame's remote configuration and returns the row of the host with that caption in its list. */
    static int remoteConfigurationRow(Activity frame, String caption) {
        frame.findViewById(R.id.relativelay_remoteconfig).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView hosts = frame.findViewById(R.id.listview_hosts);
        for (int i = 0; i < hosts.getAdapter().getCount(); i++) {
            if (caption.equals(((Host) hosts.getAdapter().getItem(i)).getStrCaption())) {
                return i;
            }
        }
        throw new AssertionError("no " + caption + " in remote configuration");
    }

    /**
     * Live video as the home menu opens it, with a channel of the East District chosen in the
     * device list; returns once the channel plays on screen 0.
     */
    static ActivityController<MfrmVideoPlayController> liveVideo(String channel) throws Exception {
        ActivityController<MfrmVideoPlayController> video = Robolectric.buildActivity(MfrmVideoPlayController.class).setup();
        video.get().findViewById(R.id.pt_img_video_devicelist).performClick();
        video.pause();
        PT_Easy7MfrmDeviceListController list = Easy7TestSupport.startNext(video.get(), PT_Easy7MfrmDeviceListController.class);
        tap(list, "East District");
        tap(list, channel);
        Easy7TestSupport.waitFor(list::isFinishing);
        video.resume();
        Easy7TestSupport.waitFor(() -> video.get().getPlayState(0));
        assertTrue("channel not playing", video.get().getPlayState(0));
        return video;
    }

    /** Lets a capture's thumbnail close itself (a Timer hides it after 3 s) before the test ends. */
    static void captureThumbnailClosed() throws InterruptedException {
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the device list to show the node with that caption and taps it. */
    static void tap(Activity list, final String caption) throws Exception {
        final ListView view = (ListView) list.findViewById(R.id.list_pt_device_list);
        final int[] at = {-1};
        Easy7TestSupport.waitFor(() -> {
            for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
                if (caption.equals(((Easy7Device) view.getAdapter().getItem(i)).getCaption())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        StringBuilder shown = new StringBuilder();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            shown.append(((Easy7Device) view.getAdapter().getItem(i)).getCaption()).append("; ");
        }
        assertTrue("no " + caption + " in the device list: " + shown, at[0] >= 0);
        // The list ignores a tap within 500 ms (uptime) of the last one ClickUtils took; the clock
        // restarts with each test while that static stays, so it is cleared first.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        view.performItemClick(null, at[0], at[0]);
    }
}
