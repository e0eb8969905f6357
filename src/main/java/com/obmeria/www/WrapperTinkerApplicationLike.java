/*
 * Gives Tinker's loader the application logic to run. The loader builds this object with the real
 * Application and its load settings, and all of them pass unchanged to DefaultApplicationLike.
 * onCreate first runs the base start-up, then makes SimplePatchListener the receiver of Bugly
 * Beta's patch callbacks.
 */
package com.obmeria.www;

import android.app.Application;
import android.content.Intent;

import com.obmeria.www.utils.SimplePatchListener;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * The application's logic behind Tinker's loader: Bugly's Beta reports patch progress to
 * SimplePatchListener.
 */
public class WrapperTinkerApplicationLike extends DefaultApplicationLike {

    public WrapperTinkerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                        long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Beta.betaPatchListener = new SimplePatchListener();
    }
}
