/*
 * Stand-in for ImmersionBar (com.gyf.barlibrary), which no registry serves in a support-library
 * build: fullScreen(true).init() hides the status bar of the screen, destroy() forgets it.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

public class ImmersionBar {
    private Activity activity;
    private boolean fullScreen;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * Without fullScreen this changes nothing; ImmersionBar still makes the status bar
     * transparent.
     */
    public void init() {
        if (activity != null && fullScreen)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void destroy() {
        activity = null;
    }
}
