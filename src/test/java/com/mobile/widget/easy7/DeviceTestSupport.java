package com.mobile.widget.easy7;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.widget.easy7.init.InitApplication;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers of the device-side easy7 tests: the app's file folders, taps in the device list. */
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
        app.FilePathInit();
        return app;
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
        assertTrue("no " + caption + " in the device list", at[0] >= 0);
        // The list ignores a tap that follows the previous one too quickly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performItemClick(null, at[0], at[0]);
    }
}
