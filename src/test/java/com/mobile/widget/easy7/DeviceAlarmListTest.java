package com.mobile.widget.easy7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.mobile.support.common.common.CommonMacro;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * The sliding-menu frame's alarm list: the device layer the frame starts fetches the pictures of
 * its hosts' alarms; the alarms are listed, marked read all at once, and the selected ones are
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmListTest {

    @Test
    public void listMarkReadAndDelete() throws Exception {
        // Yard DVR raised an alarm before the frame was opened.
        String motion = BusinessController.getInstance().raiseAlarm("HOST-LAB-03", 0, 1, "Motion alarm");
        Activity frame = DeviceTestSupport.legacyFrame("HOST-LAB-03").get();
        Easy7TestSupport.waitFor(() -> new File(CommonMacro.IMAGE_PATH + motion + "-a.jpg").isFile());
        assertTrue(new File(CommonMacro.IMAGE_PATH + motion + "-a.jpg").isFile());
        BusinessController.getInstance().raiseAlarm("HOST-LAB-03", 1, 2, "Video loss alarm");

        frame.findViewById(R.id.relativelay_alarmmanage).performClick();
        Easy7TestSupport.pass(0);
        final ListView list = frame.findViewById(R.id.alarmList);
        Easy7TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        frame.findViewById(R.id.layout_alarm_read).performClick();
        Easy7TestSupport.waitFor(() -> alarm(motion).optInt("haveRead") == 1);
        assertEquals(1, alarm(motion).getInt("haveRead"));

        frame.findViewById(R.id.img_title_sgin).performClick();
        frame.findViewById(R.id.img_title_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
