package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.scpsproex.main.MainFrameActivity;
import com.mobile.widget.easy7.device.device.MfrmDeviceDetailsController;
import com.mobile.widget.easy7.device.device.MfrmDeviceSyncController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Device details and sync (opened by intent while the sliding-menu frame runs): a host's firmware
 * version and the update check come from the device, an up-to-date device's version row opens no
 * upgrade screen; a cloud account's devices are synced into the frame's device list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailsTest {

    @Test
    public void versionOfALoggedOnHost() throws Exception {
        Activity frame = DeviceTestSupport.legacyFrame("HOST-LAB-02").get();
        int row = DeviceTestSupport.remoteConfigurationRow(frame, "Gate DVR");
        ListView hosts = frame.findViewById(R.id.listview_hosts);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MfrmDeviceDetailsController.class);
        intent.putExtra("Host", (Host) hosts.getAdapter().getItem(row));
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

    @Test
    public void syncAddsTheAccountsDevices() throws Exception {
        ActivityController<MainFrameActivity> frame = DeviceTestSupport.legacyFrame("HOST-LAB-02");
        frame.pause();
        Activity sync = Robolectric.buildActivity(MfrmDeviceSyncController.class).setup().get();
        ((EditText) sync.findViewById(R.id.edit_device_number)).setText("riverside");
        ((EditText) sync.findViewById(R.id.edit_device_password)).setText("River#41");
        sync.findViewById(R.id.btn_sync).performClick();
        Easy7TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(sync.getString(R.string.device_sync_loginfail), ShadowToast.getTextOfLatestToast());

        ((EditText) sync.findViewById(R.id.edit_device_password)).setText("River#42");
        sync.findViewById(R.id.btn_sync).performClick();
        Easy7TestSupport.waitFor(sync::isFinishing);
        assertEquals(sync.getString(R.string.device_sync_success), ShadowToast.getTextOfLatestToast());

        // Back in the frame, remote configuration lists the account's devices.
        frame.resume();
        assertTrue(DeviceTestSupport.remoteConfigurationRow(frame.get(), "Pier DVR") >= 0);
        assertTrue(DeviceTestSupport.remoteConfigurationRow(frame.get(), "Boathouse NVR") >= 0);
    }
}
