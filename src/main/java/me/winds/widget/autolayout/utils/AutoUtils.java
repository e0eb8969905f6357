/*
 * Converts sizes on the design canvas to real pixels using the full display size from system
 * resources.
 */
package me.winds.widget.autolayout.utils;

import android.content.res.Resources;

/**
 * Scales sizes given on the 750 x 1334 design to this screen.
 */
public class AutoUtils {
    public static final int DESIGN_WIDTH = 750;
    public static final int DESIGN_HEIGHT = 1334;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getPercentWidthSize(int val) {
        // The long product keeps val times screen size from overflowing int. For example, 375 on a
        // screen 1080 pixels wide gives 375 * 1080 / 750 = 540, with any fraction dropped.
        return (int) ((long) val * getScreenWidth() / DESIGN_WIDTH);
    }

    public static int getPercentHeightSize(int val) {
        return (int) ((long) val * getScreenHeight() / DESIGN_HEIGHT);
    }
}
