package com.obmeria.www;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push SDK's own service, run in the app's process.
 */
public class DemoPushService extends Service {

    /**
     * It does no work itself. START_STICKY asks the system to restart it after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
