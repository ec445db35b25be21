package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.device.device.MfrmDeviceDetailsController;
import com.mobile.widget.easy7.init.InitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Device details: a logged-on host's firmware version and the update check come from the device;
 * an up-to-date device's version row opens no upgrade screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class DeviceDetailsTest {

    @Test
    public void versionOfALoggedOnHost() throws Exception {
        Host host = DeviceTestSupport.loggedOnHost("HOST-LAB-02", "DVR-LAB-02", "Gate DVR");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmDeviceDetailsController.class);
        intent.putExtra("Host", host);
        Activity details = Robolectric.buildActivity(MfrmDeviceDetailsController.class, intent).setup().get();

        TextView version = details.findViewById(R.id.txt_device_version);
        TextView latest = details.findViewById(R.id.txt_device_isnewversion);
        Easy7TestSupport.waitFor(() -> latest.getText().length() > 0);
        assertEquals("V1.0.20190601", version.getText().toString());
        assertEquals(details.getString(R.string.device_detail_already_latest_version), latest.getText().toString());

        // Up to date: the version row only says so and opens no upgrade screen.
        details.findViewById(R.id.rl_device_checknewversion).performClick();
        assertEquals(details.getString(R.string.device_detail_already_latest_version), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
