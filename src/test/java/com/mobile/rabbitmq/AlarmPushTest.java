package com.mobile.rabbitmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mobile.authkit.AKAuthManager;
import com.mobile.bean.AKUser;
import com.mobile.stub.TestPlatform;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * Push config (MQ mode) and MQ info from the platform stand-in start RabbitMQThread; an alarm
 * published for the user on the broker (Debian's rabbitmq-server on 127.0.0.1:5672) shows as
 * notification 1000 that opens IntentReceiver with the alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmPushTest {

    @Test
    public void alarmPublishedForTheUserIsNotified() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AKUser user = TestPlatform.login(context);
        AKAuthManager.getInstance().getJPushConfig(context, user);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            byte[] alarm = "{\"alarmId\":\"AL-42\",\"alarmType\":\"FACE\",\"description\":\"Face matched\"}"
                    .getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < 100 && shadowOf(manager).getNotification(RabbitMQThread.NOTIFICATION_ID) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                channel.exchangeDeclare("easy7.app.alarm", "topic", true);
                channel.basicPublish("easy7.app.alarm", "alarm." + user.getUserId(), null, alarm);
                Thread.sleep(100);
            }
        }
        assertEquals(1, PT_PushUtils.getPushLocalStatus(context));
        Notification notification = shadowOf(manager).getNotification(RabbitMQThread.NOTIFICATION_ID);
        assertNotNull(notification);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IntentReceiver.class.getName(), open.getComponent().getClassName());
        assertEquals("AL-42", open.getStringExtra("alarmId"));
        assertEquals("FACE", open.getStringExtra("alarmType"));
    }
}
