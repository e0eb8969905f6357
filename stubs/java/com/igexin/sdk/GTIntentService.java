/*
 * Stand-in for the Getui push SDK (com.igexin.sdk): the service that receives the client id and
 * transmitted messages.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

public abstract class GTIntentService extends Service {
    static final String EXTRA_ACTION = "gt_action";
    static final String EXTRA_VALUE = "gt_value";
    static final String ACTION_CLIENT_ID = "clientid";
    static final String ACTION_PAYLOAD = "payload";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getStringExtra(EXTRA_ACTION);
        String value = action == null ? null : intent.getStringExtra(EXTRA_VALUE);
        if (ACTION_CLIENT_ID.equals(action))
            onReceiveClientId(this, value);
        else if (ACTION_PAYLOAD.equals(action) && value != null)
            onReceiveMessageData(this, new GTTransmitMessage(value.getBytes(StandardCharsets.UTF_8)));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
}
