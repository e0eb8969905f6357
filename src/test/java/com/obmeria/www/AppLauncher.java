/*
 * launch builds the first intent, and start turns each intent into a fully set-up activity. Ten
 * rounds then each run the services queued so far, move the main looper on, note any new toast and
 * follow the next activity start. At the end, printTexts walks the last activity's window depth
 * first.
 */
package com.obmeria.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as a phone would and reports where it got to. Robolectric plays the host: it
 * makes the app from the manifest, answers the permission requests with "allow", fires the
 * launcher intent (or starts -Dactivity=NAME, an activity of the app, behind the licence check),
 * runs the services and activities the app starts, and runs the main looper for a few seconds.
 * Not part of the normal test run: mvn -q test -Dtest=AppLauncher [-Dactivity=...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // GET_PERMISSIONS fills requestedPermissions from the manifest; granting them all before
        // any activity is built lets permission checks pass without a dialog.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        String name = System.getProperty("activity");
        // A missing or empty property falls back to the launcher. A name starting with "." is
        // taken relative to the package, so ".X" becomes the package name followed by ".X".
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setComponent(new ComponentName(app, name.startsWith(".") ? app.getPackageName() + name : name));
        Activity activity = start(intent);
        StringBuilder toasts = new StringBuilder();
        int seen = 0;
        // Each round advances the virtual clock by one second, so about ten seconds of app time
        // pass in all.
        for (int step = 0; step < 10; step++) {
            runServices(app);
            // idleFor runs the messages due within that second; the real sleep gives background
            // threads time to post their results, and idle then runs what they posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // Only the latest text is kept, so if two toasts appear in one round only the second
            // is listed.
            if (ShadowToast.shownToastCount() > seen) {
                seen = ShadowToast.shownToastCount();
                toasts.append("   ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            // Starts requested by the activity are checked before those made through the
            // application context, and at most one start is followed per round.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null)
                next = shadowOf(app).getNextStartedActivity();
            // An intent with no component names no class to build, so it is skipped.
            if (next != null && next.getComponent() != null)
                activity = start(next);
        }
        System.out.println("== activity reached: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("== texts on screen:");
        printTexts(activity.getWindow().getDecorView());
        System.out.print("== toasts shown:\n" + toasts);
    }

    private static Activity start(Intent intent) {
        System.out.println("== starting " + intent.getComponent().getClassName());
        try {
            // asSubclass throws ClassCastException for a class that is not an Activity. setup
            // takes the activity through create, start, resume and becoming visible.
            Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(clazz, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void runServices(Application app) {
        // Drains the queue, including services that these services start; each one is created
        // fresh and given one start command with start id 1.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> clazz = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(clazz, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so the texts of its children are not
        // printed even if they are themselves visible.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
