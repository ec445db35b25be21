package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.stub.TestPlatform;
import com.mobile.support.common.po.Easy7Device;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.easy7.mainframe.setting.MfrmAdvEditFavoriteGroupController;
import com.mobile.widget.easy7.mainframe.setting.MfrmEditFGChannelController;
import com.mobile.widget.easy7.pt.device.PT_Easy7MfrmDeviceListController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Favourite channel groups: a group is added by name, a channel picked in the device list joins it,
 * and a selected channel is deleted again (favourites kept by the device SDK stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class FavouriteGroupTest {

    @Test
    public void addGroupAddAndDeleteChannel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        Activity groups = Robolectric.buildActivity(MfrmAdvEditFavoriteGroupController.class).setup().get();

        groups.findViewById(R.id.img_add).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.dialog_input_edit)).setText("Gate cameras");
        nameDialog.findViewById(R.id.dialog_update).performClick();
        ListView groupList = groups.findViewById(R.id.lv_localsetting_editFavoriteGroup);
        assertEquals(1, groupList.getAdapter().getCount());

        shadowOf(groupList).performItemClick(0);
        Intent open = shadowOf(groups).getNextStartedActivity();
        ActivityController<MfrmEditFGChannelController> edit = Robolectric.buildActivity(MfrmEditFGChannelController.class, open).setup();
        Activity channels = edit.get();
        assertEquals("Gate cameras", ((TextView) channels.findViewById(R.id.txt_edit_fg_channel_title)).getText().toString());

        // The add button opens the device list for favourites; the channel picked there comes back.
        channels.findViewById(R.id.img_edit_fg_channel_add).performClick();
        Intent pick = shadowOf(channels).getNextStartedActivity();
        assertEquals(PT_Easy7MfrmDeviceListController.class.getName(), pick.getComponent().getClassName());
        assertEquals("FROM_FAVORATE", pick.getStringExtra("FROM"));
        Easy7Device channel = new Easy7Device();
        channel.setsId("CH-0001");
        channel.setCaption("East Gate Entrance");
        MfrmEditFGChannelController.setDevices(Collections.singletonList(channel));
        edit.pause().resume();
        ListView channelList = channels.findViewById(R.id.lv_edit_fg_channel);
        assertEquals(1, channelList.getAdapter().getCount());

        channelList.getOnItemLongClickListener().onItemLongClick(channelList, null, 0, 0);
        channels.findViewById(R.id.btn_edit_fg_channel_delete).performClick();
        assertEquals(0, channelList.getAdapter().getCount());
    }
}
