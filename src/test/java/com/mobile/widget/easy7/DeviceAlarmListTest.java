package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.mobile.stub.TestPlatform;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmManageController;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The sliding-menu frame's alarm list: the devices' alarms are listed, marked read all at once,
 * and the selected ones are deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitApplication.class)
public class DeviceAlarmListTest {

    @Test
    public void listMarkReadAndDelete() throws Exception {
        TestPlatform.login(RuntimeEnvironment.getApplication());
        DeviceTestSupport.loggedOnHost("HOST-LAB-03", "DVR-LAB-03", "Yard DVR");
        String motion = BusinessController.getInstance().raiseAlarm("HOST-LAB-03", 0, 1, "Motion alarm");
        BusinessController.getInstance().raiseAlarm("HOST-LAB-03", 1, 2, "Video loss alarm");

        Activity frame = Robolectric.buildActivity(Activity.class).setup().get();
        frame.getFragmentManager().beginTransaction().add(android.R.id.content, new MfrmAlarmManageController()).commitNow();
        final ListView list = frame.findViewById(R.id.alarmList);
        Easy7TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // Both new alarms, besides any earlier ones in the device layer's log.
        assertTrue(list.getAdapter().getCount() >= 2);

        frame.findViewById(R.id.layout_alarm_read).performClick();
        Easy7TestSupport.waitFor(() -> alarm(motion).optInt("haveRead") == 1);
        assertEquals(1, alarm(motion).getInt("haveRead"));

        frame.findViewById(R.id.img_title_sgin).performClick();
        frame.findViewById(R.id.img_title_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Easy7TestSupport.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(-1, alarm(motion).getInt("ret"));
    }

    /** The device layer's answer for one alarm (ret, content). */
    private static JSONObject alarm(String id) throws Exception {
        final String[] reply = {null};
        MessageCallBackController callBack = new MessageCallBackController((fd, buf, ret, type) -> reply[0] = buf);
        BusinessController.getInstance().startTask(BusinessController.getInstance().getAlarmInfoByAlarmId(id, callBack));
        Easy7TestSupport.waitFor(() -> reply[0] != null);
        JSONObject answer = new JSONObject(reply[0]);
        return answer.optJSONObject("content") != null ? answer.getJSONObject("content") : answer;
    }
}
