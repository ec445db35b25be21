package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mobile.stub.TestPlatform;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.support.common.po.PT_Device;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.pt.device.PT_Easy7MfrmDeviceListController;
import com.mobile.widget.easy7.pt.device.PT_MfrmDeviceListController;
import com.mobile.widget.easy7.pt.device.PT_MfrmDeviceSearchController;
import com.mobile.widget.easy7.pt.device.PT_SearchViewAdapter;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The device tree from playback: the root organisation's districts come from the platform stand-in
 * with their online counts, tapping down the levels reaches a channel, and the channel's play details go back
 * to playback as result 20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class DeviceTreeTest {

    @Test
    public void browseToAChannelForPlayback() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        // The tap guard remembers the last tap's uptime across tests, and every test restarts that clock.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.mobile.support.common.util.ClickUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
        Intent intent = new Intent(app, PT_Easy7MfrmDeviceListController.class);
        intent.putExtra(PT_Easy7MfrmDeviceListController.FROM, PT_Easy7MfrmDeviceListController.FROM_REMOTEPLAY);
        Activity list = Robolectric.buildActivity(PT_Easy7MfrmDeviceListController.class, intent).setup().get();
        ListView listView = list.findViewById(R.id.list_pt_device_list);

        Easy7TestSupport.waitFor(() -> listView.getAdapter().getCount() > 0);
        // The root organisation opens by itself: its first child district is listed.
        Easy7Device root = (Easy7Device) listView.getAdapter().getItem(0);
        assertEquals("East District", root.getCaption());
        Easy7TestSupport.waitFor(() -> root.getDevSumCount() > 0);
        assertTrue(root.getDevOnLineCount() <= root.getDevSumCount());

        // Open levels until a channel (deviceType 5) is listed, then pick it.
        for (int level = 0; level < 5 && !list.isFinishing(); level++) {
            ListAdapter adapter = listView.getAdapter();
            int pick = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (((Easy7Device) adapter.getItem(i)).getDeviceType() == 5) {
                    pick = i;
                }
            }
            final Object first = adapter.getItem(0);
            final boolean channel = ((Easy7Device) adapter.getItem(pick)).getDeviceType() == 5;
            Easy7TestSupport.pass(600);
            shadowOf(listView).performItemClick(pick);
            Easy7TestSupport.waitFor(() -> list.isFinishing()
                    || !channel && listView.getAdapter().getCount() > 0 && listView.getAdapter().getItem(0) != first);
        }
        assertTrue(list.isFinishing());
        assertEquals(20, shadowOf(list).getResultCode());
        @SuppressWarnings("unchecked")
        List<PT_DeviceDetails> details = (List<PT_DeviceDetails>) shadowOf(list).getResultIntent().getSerializableExtra("deviceDetails");
        assertEquals(1, details.size());
        assertTrue(details.get(0).getStrId().startsWith("CH-"));
    }

    @Test
    public void channelTapOnAListOpenedWithoutModeDoesNotCrash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        PT_MfrmDeviceListController list = Robolectric.buildActivity(PT_MfrmDeviceListController.class,
                new Intent(app, PT_MfrmDeviceListController.class)).setup().get();
        PT_Device channel = new PT_Device();
        channel.setTypeId(5);
        channel.setObjId("CH-0001");
        list.onListItemClick(channel);
        // The search it opens gets the same empty mode, and a channel tap there must not crash either.
        list.onClickSearch();
        Easy7Device found = new Easy7Device();
        found.setDeviceType(5);
        Easy7TestSupport.startNext(list, PT_MfrmDeviceSearchController.class).onListItemClick(found);
    }

    @Test
    public void searchRowOfAnotherTypeKeepsNoIconOfTheRowBefore() {
        Easy7Device channel = new Easy7Device();
        channel.setCaption("East Gate Entrance");
        channel.setDeviceType(5);
        channel.setStatus(1);
        Easy7Device device = new Easy7Device();
        device.setCaption("East Gate DVR");
        device.setDeviceType(2);
        device.setTypeId("2");
        PT_SearchViewAdapter adapter = new PT_SearchViewAdapter(RuntimeEnvironment.getApplication());
        adapter.update(Arrays.asList(channel, device));
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        assertNull(((ImageView) row.findViewById(R.id.img_pt_device_type)).getDrawable());
    }
}
