package com.mobile.alarmkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.mobile.alarmkit.AMCarAlarm.AMCarAlarmDetailViewController;
import com.mobile.alarmkit.AMFaceAlarm.AMFaceOnePicAlarmDetailView;
import com.mobile.alarmkit.arouter.ARouterRoutes;
import com.mobile.support.common.base.ARouterInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An alarm opened from a push: the receivers reach the alarm part by its ARouter path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ARouterPushAlarmTest {

    @Test
    public void opensThePushedAlarmsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmTestSupport.login();
        // The detail screens start through utilcode's Utils.getApp(), which the app's Application
        // initialises (InitApplication); without it an earlier test's Application would be used.
        Utils.init(app);
        ARouterRoutes.load();
        ARouter.init(app);

        ARouterInterface alarms = (ARouterInterface) ARouter.getInstance().build("/common/ARouterInterfaceManager").navigation();
        alarms.queryPushAlarmDetailByARouter("CN-0003", "VEHICLE_MONITOR_TASK");
        AlarmTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent car = shadowOf(app).getNextStartedActivity();
        assertEquals(AMCarAlarmDetailViewController.class.getName(), car.getComponent().getClassName());
        // the detail shows the pass the platform answers: plate, time and (named by the dictionary) plate colour
        AMCarAlarmDetailViewController detail = Robolectric.buildActivity(AMCarAlarmDetailViewController.class, car).setup().get();
        TextView plateColor = detail.findViewById(R.id.txt_car_alarm_card_color);
        AlarmTestSupport.waitFor(() -> "Green".contentEquals(plateColor.getText()));
        assertEquals("C24680", ((TextView) detail.findViewById(R.id.txt_car_alarm_number)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.txt_car_alarm_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        alarms.queryPushAlarmDetailByARouter("FA-0004", "FACE");
        AlarmTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AMFaceOnePicAlarmDetailView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
