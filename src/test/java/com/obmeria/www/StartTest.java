/*
 * Checks the first screen of a cold start. With five permissions granted, the launcher intent
 * opens SplashActivity holding SplashFragment in R.id.container. After two seconds of main-looper
 * time, the test expects the toast "加载中……", a splash that is neither finishing nor starting
 * another screen, and person_auth false on WrapperApplication.person.
 */
package com.obmeria.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obmeria.www.module.me.SplashActivity;
import com.obmeria.www.module.me.SplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashAndLicenceRefusalKeepsItThere() {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so they already hold during its setup.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        SplashActivity splash = controller.get();
        assertEquals(SplashFragment.class, splash.getSupportFragmentManager().findFragmentById(R.id.container).getClass());

        // Advances the virtual clock by two seconds and runs the delayed main-thread work due in
        // that time, without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("加载中……", ShadowToast.getTextOfLatestToast());
        // Together with the next check, this shows the app stayed on the splash: nothing finished
        // it and nothing was started.
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(WrapperApplication.person.isPerson_auth());
    }
}
