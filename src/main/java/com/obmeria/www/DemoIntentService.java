/*
 * Connects the push SDK to the app. The client id the SDK hands over is stored as the device
 * token. Each message payload is JSON for a PushTemplate and becomes a system notification.
 * Tapping that notification starts this same service with ACTION_CLICK and the template's code,
 * and onStartCommand catches that intent before the SDK sees it and opens the matching screen.
 * Every other start goes to the SDK unchanged.
 */
package com.obmeria.www;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.obmeria.www.module.me.vo.PushTemplate;
import com.obmeria.www.utils.OperateUtil;

import java.nio.charset.StandardCharsets;

/**
 * Receives the push client id, kept as the device token, and messages, each shown as a
 * notification whose tap opens the screen its code names.
 */
public class DemoIntentService extends GTIntentService {
    private static final String ACTION_CLICK = "com.obmeria.www.push.CLICK";
    private static final String CHANNEL = "push";

    /**
     * Only the tap intents built in onReceiveMessageData are handled here; START_NOT_STICKY asks
     * the system not to recreate the service for them.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CLICK.equals(intent.getAction())) {
            OperateUtil.clickMenu(this, intent.getStringExtra("code"), null, true);
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        WrapperApplication.setDeviceToken(clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are read as UTF-8 JSON, and a payload that parses to null shows no
        // notification.
        PushTemplate template = JSON.parseObject(new String(msg.getPayload(), StandardCharsets.UTF_8), PushTemplate.class);
        if (template == null)
            return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on, and creating the same channel id again does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        Intent click = new Intent(context, DemoIntentService.class).setAction(ACTION_CLICK).putExtra("code", template.code);
        // The clock time, cut to an int, serves as both the notification id and the PendingIntent
        // request code, so a new message adds its own notification and tap intent instead of
        // replacing the previous one's code.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getService(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        manager.notify(id, builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(template.title)
                .setContentText(template.content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
