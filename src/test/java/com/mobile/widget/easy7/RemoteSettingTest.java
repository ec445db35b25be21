package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingChanneiListController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingChannelConfigurationController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote configuration: the remote-setting entry lists the logged-on hosts, a host opens its
 * settings menu, and a channel renamed on the channel screen is renamed on the device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class RemoteSettingTest {

    @Test
    public void renameAChannelOfAHost() throws Exception {
        InitApplication app = DeviceTestSupport.appPaths();
        Host host = new Host();
        host.setStrId("HOST-LAB-01");
        host.setStrProductId("DVR-LAB-01");
        host.setStrCaption("Lab DVR");
        host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
        host.setUsername(CommonMacro.Username);
        host.setPassword("admin123");
        List<Channel> channels = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Channel channel = new Channel();
            channel.setStrId("HOST-LAB-01-" + i);
            channel.setiNum(i);
            channel.setStrCaption("Camera " + (i + 1));
            channels.add(channel);
        }
        host.setChannels(channels);
        // The host as the add-device screen stores it; the business layer's start-up logs it on.
        BusinessController.getInstance().modifyLocalP2PHostEx(host);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        BusinessControllerEx.getInstance().init(app, CommonMacro.APP_PATH + "easycloud.db", CommonMacro.APP_PATH,
                CommonMacro.APP_PATH, 0);
        Easy7TestSupport.waitFor(() -> LogonController.getInstance().getLogonFd("HOST-LAB-01") != -1);

        Activity frame = Robolectric.buildActivity(Activity.class).setup().get();
        frame.getFragmentManager().beginTransaction().add(android.R.id.content, new MfrmRemoteSettingController()).commitNow();
        ListView hosts = frame.findViewById(R.id.listview_hosts);
        assertEquals(1, hosts.getAdapter().getCount());
        hosts.getAdapter().getView(0, null, hosts).findViewById(R.id.rl_skipto_host_detailed).performClick();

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
