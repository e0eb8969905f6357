/*
 * Stand-in for the Bmob cloud SDK (cn.bmob.v3). The served SDK needs a native library that
 * cannot run here, and Bmob stands for a licence server, so this stand-in holds no data and
 * every query is refused.
 */
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static Context applicationContext;

    /**
     * applicationId is ignored here; the Bmob SDK identifies the app by it.
     */
    public static void initialize(Context context, String applicationId) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
