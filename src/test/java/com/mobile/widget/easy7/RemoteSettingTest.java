package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingChanneiListController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingChannelConfigurationController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Remote configuration: the remote-setting entry lists the logged-on hosts, a host opens its
 * settings menu, and a channel renamed on the channel screen is renamed on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class RemoteSettingTest {

    @Test
    public void renameAChannelOfAHost() throws Exception {
        DeviceTestSupport.loggedOnHost("HOST-LAB-01", "DVR-LAB-01", "Lab DVR");

        Activity frame = Robolectric.buildActivity(Activity.class).setup().get();
        frame.getFragmentManager().beginTransaction().add(android.R.id.content, new MfrmRemoteSettingController()).commitNow();
        ListView hosts = frame.findViewById(R.id.listview_hosts);
        int row = 0;
        while (!"Lab DVR".equals(((Host) hosts.getAdapter().getItem(row)).getStrCaption())) {
            row++;
        }
        hosts.getAdapter().getView(row, null, hosts).findViewById(R.id.rl_skipto_host_detailed).performClick();

        Activity menu = Easy7TestSupport.startNext(frame, MfrmRemoteSettingMenuController.class);
        menu.findViewById(R.id.rl_channel_configuration).performClick();
        Activity list = Easy7TestSupport.startNext(menu, MfrmRemoteSettingChanneiListController.class);
        ListView channelList = list.findViewById(R.id.lv_remotesetting_channel_list);
        channelList.getAdapter().getView(1, null, channelList).performClick();
        Activity config = Easy7TestSupport.startNext(list, MfrmRemoteSettingChannelConfigurationController.class);

        config.findViewById(R.id.rl_modify_channel_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        editText(dialog.getWindow().getDecorView()).setText("Back Door");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Easy7TestSupport.waitFor(() -> "Back Door".equals(caption(1)));
        assertEquals("Back Door", caption(1));
    }

    /** The caption the device layer holds for channel number num of the host. */
    private static String caption(int num) {
        for (Channel channel : BusinessController.getInstance().getHostById("HOST-LAB-01").getChannels()) {
            if (channel.getiNum() == num) {
                return channel.getStrCaption();
            }
        }
        return null;
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
