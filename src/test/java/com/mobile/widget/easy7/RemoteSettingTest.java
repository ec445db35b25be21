package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.common.vo.Channel;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingChanneiListController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingChannelConfigurationController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordConfigurationController;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordModeConfigrationCopyToSelect;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordModeConfigrationWeekSelect;
import com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordModeConfigurationController;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Remote configuration (sliding-menu frame): its list shows the device layer's hosts, a host opens
 * its settings menu; a channel renamed on the channel screen is renamed on the device, and a record
 * mode's time slot saved is what the device gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingTest {

    @Test
    public void renameAChannelOfAHost() throws Exception {
        Activity menu = settingsMenu("HOST-LAB-01", "Lab DVR");
        menu.findViewById(R.id.rl_channel_configuration).performClick();
        Activity list = Easy7TestSupport.startNext(menu, MfrmRemoteSettingChanneiListController.class);
        ListView channelList = list.findViewById(R.id.lv_remotesetting_channel_list);
        channelList.getAdapter().getView(1, null, channelList).performClick();
        Activity config = Easy7TestSupport.startNext(list, MfrmRemoteSettingChannelConfigurationController.class);

        config.findViewById(R.id.rl_modify_channel_name).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        editText(dialog.getWindow().getDecorView()).setText("Back Door");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Easy7TestSupport.waitFor(() -> "Back Door".equals(caption(1)));
        assertEquals("Back Door", caption(1));
    }

    @Test
    public void recordModeTimeSlotIsSavedOnTheDevice() throws Exception {
        Activity menu = settingsMenu("HOST-LAB-06", "Hall DVR");
        menu.findViewById(R.id.rl_record_configuration).performClick();
        Activity records = Easy7TestSupport.startNext(menu, MfrmRemoteSettingRecordConfigurationController.class);
        records.findViewById(R.id.rl_modeconfiguration).performClick();
        Activity list = Easy7TestSupport.startNext(records, MfrmRemoteSettingChanneiListController.class);
        ListView channelList = list.findViewById(R.id.lv_remotesetting_channel_list);
        channelList.getAdapter().getView(0, null, channelList).performClick();
        Intent modeIntent = shadowOf(list).peekNextStartedActivity();
        Activity mode = Easy7TestSupport.startNext(list, MfrmRemoteSettingRecordModeConfigurationController.class);
        TextView storage = mode.findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time);
        Easy7TestSupport.waitFor(() -> storage.getText().length() > 0);
        assertEquals("30", storage.getText().toString());

        // The first slot of the day now starts at 08:30.
        mode.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = picker.findViewById(R.id.time_picker);
        time.setCurrentHour(8);
        time.setCurrentMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Easy7TestSupport.pass(0);
        TextView start = mode.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
        assertEquals("08:30", start.getText().toString());
        mode.findViewById(R.id.ll_remote_setting_record_mode_configration_save).performClick();
        Easy7TestSupport.pass(100);

        // Opened again, the screen reads the slot back from the device; its storage time is unchanged.
        Activity again = Robolectric.buildActivity(MfrmRemoteSettingRecordModeConfigurationController.class, modeIntent).setup().get();
        TextView savedStart = again.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
        Easy7TestSupport.waitFor(() -> "08:30".contentEquals(savedStart.getText()));
        assertEquals("08:30", savedStart.getText().toString());
        assertEquals("30", ((TextView) again.findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time)).getText().toString());
    }

    @Test
    public void dayCopiedToAnotherKeepsItsSlotsWhenTheFirstChanges() throws Exception {
        DeviceTestSupport.legacyFrame("HOST-LAB-06");
        Intent modeIntent = new Intent(RuntimeEnvironment.getApplication(), MfrmRemoteSettingRecordModeConfigurationController.class)
                .putExtra("Host", BusinessController.getInstance().getHostById("HOST-LAB-06")).putExtra("position", 1);
        Activity mode = Robolectric.buildActivity(MfrmRemoteSettingRecordModeConfigurationController.class, modeIntent).setup().get();
        TextView storage = mode.findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time);
        Easy7TestSupport.waitFor(() -> storage.getText().length() > 0);
        TextView start = mode.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
        String copied = start.getText().toString();

        // Monday, shown first, is copied to Tuesday; then Monday's first slot starts at 08:30.
        mode.findViewById(R.id.ll_remote_setting_record_mode_configration_copy).performClick();
        pick(mode, MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class,
                R.id.rl_remote_setting_record_mode_copyto_tuesday, R.id.btn_remote_setting_record_mode_save);
        start.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = picker.findViewById(R.id.time_picker);
        time.setCurrentHour(8);
        time.setCurrentMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Easy7TestSupport.pass(0);
        mode.findViewById(R.id.ll_remote_setting_record_mode_configration_save).performClick();
        Easy7TestSupport.pass(100);

        // Read back from the device: Monday has the change, Tuesday still has what was copied.
        Activity again = Robolectric.buildActivity(MfrmRemoteSettingRecordModeConfigurationController.class, modeIntent).setup().get();
        TextView savedStart = again.findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
        Easy7TestSupport.waitFor(() -> "08:30".contentEquals(savedStart.getText()));
        assertEquals("08:30", savedStart.getText().toString());
        again.findViewById(R.id.ll_remote_setting_record_mode_configration_week).performClick();
        pick(again, MfrmRemoteSettingRecordModeConfigrationWeekSelect.class, R.id.ll_remote_setting_record_mode_tuesday);
        assertEquals(copied, savedStart.getText().toString());
    }

    /** Opens the picker screen that from started, taps the given views and hands its result back. */
    private static void pick(Activity from, Class<? extends Activity> type, int... taps) {
        Intent request = shadowOf(from).peekNextStartedActivity();
        Activity screen = Easy7TestSupport.startNext(from, type);
        for (int id : taps) {
            screen.findViewById(id).performClick();
        }
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The settings menu of a host, opened from the remote configuration of the sliding-menu frame. */
    private static Activity settingsMenu(String hostId, String caption) throws Exception {
        Activity frame = DeviceTestSupport.legacyFrame(hostId).get();
        int row = DeviceTestSupport.remoteConfigurationRow(frame, caption);
        ListView hosts = frame.findViewById(R.id.listview_hosts);
        hosts.getAdapter().getView(row, null, hosts).findViewById(R.id.rl_skipto_host_detailed).performClick();
        return Easy7TestSupport.startNext(frame, MfrmRemoteSettingMenuController.class);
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
