package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.po.Alarm;
import com.mobile.scpsproex.GuideActivity;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.main.MainFrameActivity;
import com.mobile.stub.TestPlatform;
import com.mobile.widget.face.alarm.MfrmFaceAlarmPlayBackController;
import com.mobile.widget.face.main.MfrmFaceAlarmDetailsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Play back the recording around a face alarm through the device SDK: the guide's auto
 * login logs the saved user on to the platform through the SDK, the sliding-menu frame's alarm
 * list shows the platform's face alarm, its detail opens and its video plays back.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAlarmPlayBackTest {

    @Test
    public void playsTheRecordingAroundTheAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestPlatform.login(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

        // the guide: its flash, the introduction of a first start, then the auto login
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        shadowOf(guide).receiveResult(FaceTestSupport.nextStarted(guide), Activity.RESULT_OK, null);
        shadowOf(guide).receiveResult(FaceTestSupport.nextStarted(guide), Activity.RESULT_OK, null);
        assertEquals(Easy7MainFrameActivity.class.getName(), FaceTestSupport.nextStarted(guide).getComponent().getClassName());

        // the sliding-menu frame's alarm list: the face alarm at East Gate
        Activity frame = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        frame.findViewById(R.id.relativelay_alarmmanage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = frame.findViewById(R.id.alarmList);
        int[] row = {-1};
        FaceTestSupport.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (((Alarm) list.getAdapter().getItem(i)).getiAlarmTypeId() == 30) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], row[0]);
        Intent open = FaceTestSupport.nextStarted(frame);
        assertEquals(MfrmFaceAlarmDetailsController.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MfrmFaceAlarmDetailsController.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_alarm_alarmname);
        FaceTestSupport.waitFor(() -> "Li Ming".equals(name.getText().toString()));

        // its video: the recording around the alarm plays
        detail.findViewById(R.id.relativelayout_alarmpicture_bottom_left).performClick();
        Intent video = FaceTestSupport.nextStarted(detail);
        Activity screen = Robolectric.buildActivity(MfrmFaceAlarmPlayBackController.class, video).setup().get();
        View status = screen.findViewById(R.id.text_face_alarm_playback_status);
        // the first frame hides the status line
        FaceTestSupport.waitFor(() -> screen.isFinishing() || status.getVisibility() == View.GONE);
        assertFalse(screen.isFinishing());
        // CH-0001 has a record template on the platform, so it plays from the template's storage server (132)
        assertEquals(132, (int) ReflectionHelpers.getField(screen, "VIDEO_TYPE"));
    }
}
