package com.mobile.rabbitmq;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mobile.bean.AKUser;
import com.mobile.support.common.po.PGMQInfo;
import com.mobile.util.AKUserUtils;
import com.mobile.wiget.util.L;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Alarm push over RabbitMQ. The broker, exchanges and routing keys come from the platform's
 * data-bus info (PT_PushUtils.getMQInfo): the "easy7AppAlarmInfo" entry names where alarms are
 * published, the "easy7AppLogin" entry where this app announces itself (heartbeat). Alarms arrive
 * on this app's queue (PT_PushUtils.getRabbitMQQueueName) as JSON {alarmId, alarmType, ...} and
 * are shown as notification 1000, which opens IntentReceiver. The thread lives for the process
 * (a Thread starts once); start, stop and heartbeat are requests to it.
 */
public class RabbitMQThread extends Thread {

    public static final String TYPE_ALARM = "easy7AppAlarmInfo";
    public static final String TYPE_LOGIN = "easy7AppLogin";
    public static final int NOTIFICATION_ID = 1000;
    private static final long HEART_INTERVAL = 30 * 1000;

    private static final int INIT = 1;
    private static final int HEART = 2;
    private static final int ALARM_ON = 3;
    private static final int ALARM_OFF = 4;
    private static final int CANCEL = 5;

    private static volatile RabbitMQThread instance;

    private final LinkedBlockingQueue<Integer> requests = new LinkedBlockingQueue<>();
    private Context context;
    private Connection connection;
    private Channel channel;
    private String consumerTag;
    private boolean heartOn;

    private RabbitMQThread() {
        super("RabbitMQThread");
        setDaemon(true);
    }

    public static RabbitMQThread getInstance() {
        if (instance == null) {
            synchronized (RabbitMQThread.class) {
                if (instance == null) {
                    instance = new RabbitMQThread();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Connects to the broker and consumes alarms. */
    public void startInitMQ() {
        requests.offer(INIT);
    }

    /** Announces this app on the login channel now and every 30 s while connected. */
    public void startHeartSend() {
        requests.offer(HEART);
    }

    /** Turns alarm consumption (back) on. */
    public void startRmqAlarm() {
        requests.offer(ALARM_ON);
    }

    /** Stops consuming alarms; the connection stays. */
    public void cancelAlarm() {
        requests.offer(ALARM_OFF);
    }

    /** Closes the connection (log out, push off). */
    public void cancel() {
        requests.offer(CANCEL);
    }

    @Override
    public void run() {
        while (true) {
            Integer request;
            try {
                request = requests.poll(heartOn ? HEART_INTERVAL : Long.MAX_VALUE, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                close();
                return;
            }
            try {
                if (request == null) {
                    sendHeart();
                    continue;
                }
                switch (request) {
                    case INIT:
                        close();
                        connect();
                        consume();
                        break;
                    case ALARM_ON:
                        if (channel == null || !channel.isOpen()) {
                            close();
                            connect();
                        }
                        consume();
                        break;
                    case ALARM_OFF:
                        if (channel != null && channel.isOpen() && consumerTag != null) {
                            channel.basicCancel(consumerTag);
                        }
                        consumerTag = null;
                        break;
                    case HEART:
                        heartOn = true;
                        sendHeart();
                        break;
                    case CANCEL:
                        heartOn = false;
                        close();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                L.e("RabbitMQThread " + request + " failed: " + e);
            }
        }
    }

    private PGMQInfo info(String type) {
        if (context == null) {
            return null;
        }
        List<PGMQInfo> infos = PT_PushUtils.getMQInfo(context);
        if (infos == null) {
            return null;
        }
        for (PGMQInfo info : infos) {
            if (type.equals(info.getType()) && info.getMqInfo() != null) {
                return info;
            }
        }
        return null;
    }

    private void connect() throws Exception {
        PGMQInfo alarm = info(TYPE_ALARM);
        if (alarm == null) {
            alarm = info(TYPE_LOGIN);
        }
        if (alarm == null) {
            L.e("RabbitMQThread: no MQ info");
            return;
        }
        PGMQInfo.MqInfoBean mq = alarm.getMqInfo();
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(mq.getIp());
        factory.setPort(mq.getPort());
        factory.setUsername(mq.getUserName());
        factory.setPassword(mq.getPassWord());
        factory.setConnectionTimeout(10000);
        factory.setAutomaticRecoveryEnabled(true);
        connection = factory.newConnection();
        channel = connection.createChannel();
    }

    /** Binds this app's queue to the alarm exchange(s) with the user's routing keys and consumes it. */
    private void consume() throws Exception {
        PGMQInfo alarm = info(TYPE_ALARM);
        if (channel == null || alarm == null || consumerTag != null) {
            return;
        }
        String queue = PT_PushUtils.getRabbitMQQueueName(context);
        channel.queueDeclare(queue, false, false, true, null);
        bind(alarm, queue);
        consumerTag = channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
                onAlarm(new String(body, StandardCharsets.UTF_8));
            }
        });
    }

    private void bind(PGMQInfo info, String queue) throws Exception {
        if (info.getChannelInfo() == null || info.getSrcInfo() == null) {
            return;
        }
        for (PGMQInfo.ChannelInfoBean exchange : info.getChannelInfo()) {
            declare(exchange);
            for (PGMQInfo.SrcInfoBean src : info.getSrcInfo()) {
                if (src.getChannelId() != null && !src.getChannelId().equals(exchange.getChannelId())) {
                    continue;
                }
                for (String key : routingKeys(src)) {
                    channel.queueBind(queue, exchange.getChannelName(), key);
                }
            }
        }
    }

    private void declare(PGMQInfo.ChannelInfoBean exchange) throws Exception {
        String mode = exchange.getMode() == null || exchange.getMode().isEmpty() ? "topic" : exchange.getMode();
        channel.exchangeDeclare(exchange.getChannelName(), mode, exchange.getIsDurable() == 1);
    }

    /** The source's routing keys (comma separated), with {userId} replaced by the logged-in user's id. */
    private String[] routingKeys(PGMQInfo.SrcInfoBean src) {
        String keys = src.getRoutingKeys() == null ? "" : src.getRoutingKeys();
        AKUser user = AKUserUtils.getUserInfo(context);
        if (user != null && user.getUserId() != null) {
            keys = keys.replace("{userId}", user.getUserId());
        }
        return keys.split("\\s*,\\s*");
    }

    private void sendHeart() throws Exception {
        PGMQInfo login = info(TYPE_LOGIN);
        if (!heartOn || channel == null || !channel.isOpen() || login == null || login.getChannelInfo() == null) {
            return;
        }
        AKUser user = AKUserUtils.getUserInfo(context);
        JSONObject heart = new JSONObject();
        heart.put("userId", user == null ? "" : user.getUserId());
        heart.put("queueName", PT_PushUtils.getRabbitMQQueueName(context));
        heart.put("time", System.currentTimeMillis());
        byte[] body = heart.toString().getBytes(StandardCharsets.UTF_8);
        for (PGMQInfo.ChannelInfoBean exchange : login.getChannelInfo()) {
            declare(exchange);
            for (PGMQInfo.SrcInfoBean src : login.getSrcInfo()) {
                for (String key : routingKeys(src)) {
                    channel.basicPublish(exchange.getChannelName(), key, null, body);
                }
            }
        }
    }

    private void onAlarm(String message) {
        String alarmId;
        String alarmType;
        String text;
        try {
            JSONObject json = new JSONObject(message);
            alarmId = json.optString("alarmId");
            alarmType = json.optString("alarmType");
            text = json.optString("description", alarmType);
        } catch (JSONException e) {
            L.e("RabbitMQThread: not an alarm: " + message);
            return;
        }
        if (alarmId.isEmpty() || context == null) {
            return;
        }
        Intent intent = new Intent(context, IntentReceiver.class);
        intent.putExtra("alarmId", alarmId);
        intent.putExtra("alarmType", alarmType);
        PendingIntent pending = PendingIntent.getBroadcast(context, alarmId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager.getNotificationChannel("1") == null) {
                manager.createNotificationChannel(new NotificationChannel("1", "Alarm", NotificationManager.IMPORTANCE_HIGH));
            }
            builder = new Notification.Builder(context, "1");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle(alarmType)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void close() {
        consumerTag = null;
        try {
            if (connection != null && connection.isOpen()) {
                connection.close();
            }
        } catch (Exception e) {
            L.e("RabbitMQThread close: " + e);
        }
        connection = null;
        channel = null;
    }
}
