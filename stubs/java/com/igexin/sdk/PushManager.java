/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. It gives this
 * install a client id and hands it to the registered GTIntentService; it receives no pushes, so
 * a message reaches the app only through deliverPayload, which only tests call.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private Class<?> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
        this.intentService = intentService;
        context.startService(new Intent(context, intentService)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_VALUE, getClientid(context)));
    }

    public String getClientid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientid", clientId).apply();
        }
        return clientId;
    }

    /**
     * Hands a transmitted message's payload to the registered GTIntentService.
     */
    public void deliverPayload(Context context, String payload) {
        context.startService(new Intent(context, intentService)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_PAYLOAD)
                .putExtra(GTIntentService.EXTRA_VALUE, payload));
    }
}
