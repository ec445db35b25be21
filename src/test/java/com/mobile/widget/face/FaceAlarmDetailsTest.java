package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.mobile.common.po.Alarm;
import com.mobile.stub.TestPlatform;
import com.mobile.stub.platform.PlatformServer;
import com.mobile.support.common.router.TRouter;
import com.mobile.widget.face.main.MfrmFaceAlarmDetailsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A face alarm's details, dispatched to a police terminal and marked handled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceAlarmDetailsTest {

    /** A pushed face alarm (status 3) as the alarm list hands it on. */
    static Alarm alarm() {
        Alarm alarm = new Alarm();
        alarm.setId("FAL-0001");
        alarm.setChannelId("CH-0001");
        alarm.setDtTime("2026-12-01 10:15:00");
        alarm.setStrDescription("Face alarm at East Gate");
        alarm.setiAlarmTypeId(30);
        alarm.setObjTypeId(30);
        alarm.setiAlarmStatus(3);
        alarm.setPosition(1);
        return alarm;
    }

    @Test
    public void showsTheAlarmDispatchesItAndMarksItHandled() throws Exception {
        Application app = FaceTestSupport.login();
        // the route the app registers at its start (AppApplication)
        TRouter.register("facealarm_detail", MfrmFaceAlarmDetailsController.class);
        Intent open = TRouter.getIntent(app, "facealarm_detail").putExtra("alarm", alarm());
        Activity screen = Robolectric.buildActivity(MfrmFaceAlarmDetailsController.class, open).setup().get();
        TextView name = screen.findViewById(R.id.tv_alarm_alarmname);
        FaceTestSupport.waitFor(() -> "Li Ming".equals(name.getText().toString()));
        assertEquals("93%", ((TextView) screen.findViewById(R.id.tv_alarm_alarsimilarity)).getText().toString());
        assertFalse(screen.isFinishing());

        // dispatch to the first online terminal
        screen.findViewById(R.id.rl_send_police_list).performClick();
        FaceTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView terminals = dialog.findViewById(R.id.lv_send_the_police);
        terminals.getAdapter().getView(0, null, terminals).findViewById(R.id.rl_select_name1).performClick();
        dialog.findViewById(R.id.txt_send_the_police_sure).performClick();
        FaceTestSupport.waitForToast(R.string.yl_alarm_send_police_success);
        JsonArray dispatches = TestPlatform.server().data.getAsJsonArray("faceDispatches");
        assertEquals("PRD-0001", dispatches.get(dispatches.size() - 1).getAsJsonObject().get("productId").getAsString());

        // handled: the platform keeps status 2, the screen says so
        screen.findViewById(R.id.img_alarm_detail_deal).performClick();
        TextView state = screen.findViewById(R.id.txt_alarm_detail_state);
        FaceTestSupport.waitFor(() -> app.getString(R.string.alarm_has_deal).equals(state.getText().toString()));
        assertEquals(2, PlatformServer.find(TestPlatform.server().data.getAsJsonArray("faceAlarmLogs"), "id", "FAL-0001").get("status").getAsInt());
    }
}
