package com.mobile.widget.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.widget.face.alarm.MfrmFaceAlarmPlayBackController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Job 7: play back the recording around a face alarm through the device SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceAlarmPlayBackTest {

    @Test
    public void playsTheRecordingAroundTheAlarm() throws Exception {
        Application app = FaceTestSupport.login();
        // the SDK's platform login as the app's auto login makes it (GuideActivity), its answer saved as it saves it
        PTUser ptUser = PT_LoginUtils.getUserInfo(app);
        String[] reply = new String[1];
        int fd = BusinessController.getInstance().ptLogin(ptUser.getUserName(), ptUser.getPassword(), "admin", 0, 0, 1,
                "sysType", "userMac", "computerName", ptUser.getPtIp(), ptUser.getPtPort(), "Easy7",
                new MessageCallBackController((id, buf, ret, type) -> reply[0] = buf));
        assertEquals(0, BusinessController.getInstance().startTask(fd));
        FaceTestSupport.waitFor(() -> reply[0] != null);
        JSONObject login = new JSONObject(reply[0]);
        assertEquals(0, login.getInt("ret"));
        ptUser.setUserId(login.getString("content"));
        ptUser.setPlatformId(login.getString("platformId"));
        ptUser.setCmsId(login.getString("cms_id"));
        ptUser.setCmsPort(login.getInt("cms_port"));
        PT_LoginUtils.saveUserInfo(app, ptUser);

        // the route the app registers at its start (AppApplication)
        TRouter.register("facealarm_playback", MfrmFaceAlarmPlayBackController.class);
        String tenMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000L));
        // two alarms at cameras of one NVR, one after the other: the second logon finds the first
        for (String channelId : new String[]{"CH-0001", "CH-0002"}) {
            Intent open = TRouter.getIntent(app, "facealarm_playback").putExtra("strId", channelId).putExtra("time", tenMinutesAgo);
            ActivityController<MfrmFaceAlarmPlayBackController> controller = Robolectric.buildActivity(MfrmFaceAlarmPlayBackController.class, open).setup();
            Activity screen = controller.get();
            View status = screen.findViewById(R.id.text_face_alarm_playback_status);
            // the first frame hides the status line
            FaceTestSupport.waitFor(() -> screen.isFinishing() || status.getVisibility() == View.GONE);
            assertFalse(screen.isFinishing());
            // CH-0001 has a record template on the platform, so it plays from the template's
            // storage server (132); CH-0002's template ended long ago, so it plays from the device (1)
            assertEquals("CH-0001".equals(channelId) ? 132 : 1, (int) ReflectionHelpers.getField(screen, "VIDEO_TYPE"));
            controller.pause().stop().destroy();
        }
    }
}
