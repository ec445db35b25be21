package com.mobile.scpsproex;

import static com.mobile.scpsproex.ShellTestSupport.app;
import static com.mobile.scpsproex.ShellTestSupport.await;
import static com.mobile.scpsproex.ShellTestSupport.nextStarted;
import static com.mobile.scpsproex.ShellTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mobile.alarmkit.AMFaceAlarm.AMFaceOnePicAlarmDetailView;
import com.mobile.bean.AKUser;
import com.mobile.rabbitmq.RabbitMQThread;
import com.mobile.scpsproex.main.Easy7MainFrameActivity;
import com.mobile.scpsproex.util.GuiderEmptyActivity;
import com.mobile.stub.TestPlatform;
import com.mobile.support.common.router.TRouter;
import com.mobile.util.AKUserUtils;
import com.mobile.widget.easy7.init.ALiPopupPushActivity;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Alarm pushes, over MQ (the broker .ci/run starts on 127.0.0.1:5672) and as an Ali push popup. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String FACE_ALARM = "FA-0004";

    @Test
    public void mqAlarmAfterLoginNotifiesAndItsTapOpensTheDetail() throws Exception {
        AKUser user = TestPlatform.login(app());
        start(new Intent(app(), Easy7MainFrameActivity.class));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        byte[] alarm = ("{\"alarmId\":\"" + FACE_ALARM + "\",\"alarmType\":\"FACE\",\"description\":\"Face matched\"}")
                .getBytes(StandardCharsets.UTF_8);
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            channel.exchangeDeclare("easy7.app.alarm", "topic", true);
            for (int i = 0; i < 100 && shadowOf(manager).getNotification(RabbitMQThread.NOTIFICATION_ID) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                channel.basicPublish("easy7.app.alarm", "alarm." + user.getUserId(), null, alarm);
                Thread.sleep(100);
            }
        }
        Notification notification = shadowOf(manager).getNotification(RabbitMQThread.NOTIFICATION_ID);
        assertNotNull("the MQ alarm became a notification", notification);
        shadowOf(app()).clearNextStartedActivities();
        notification.contentIntent.send();
        Intent detail = nextStarted();
        assertEquals(AMFaceOnePicAlarmDetailView.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aliPopupOpensTheAlarmThroughTheLauncher() throws Exception {
        TestPlatform.login(app());
        AKUserUtils.saveAuth(app(), true);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ALiPopupPushActivity popup = Robolectric.buildActivity(ALiPopupPushActivity.class).create().get();
        Map<String, String> ext = new HashMap<>();
        ext.put("alarmId", FACE_ALARM);
        ext.put("alarmType", "FACE");
        Method opened = ALiPopupPushActivity.class.getDeclaredMethod("onSysNoticeOpened", String.class, String.class, Map.class);
        opened.setAccessible(true);
        opened.invoke(popup, "Alarm", "Face matched", ext); // what the push SDK calls on a tap

        assertTrue(popup.isFinishing());
        // The popup hands the alarm to a new task through TRouter "ali_push" (startActivities,
        // which this host does not record): the same intent is started here.
        Intent guider = TRouter.getIntent(app(), "ali_push");
        assertEquals(GuiderEmptyActivity.class.getName(), guider.getComponent().getClassName());
        guider.putExtra("alarmId", FACE_ALARM);
        guider.putExtra("alarmType", "FACE");
        start(guider);
        Intent welcome = nextStarted();
        assertEquals(FACE_ALARM, welcome.getStringExtra("alarmId"));
        start(welcome);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_text_sure).performClick();
        Intent main = nextStarted();
        assertEquals(Easy7MainFrameActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(FACE_ALARM, main.getStringExtra("alarmId"));
        start(main);
        assertEquals(AMFaceOnePicAlarmDetailView.class.getName(), nextStarted().getComponent().getClassName());
    }
}
