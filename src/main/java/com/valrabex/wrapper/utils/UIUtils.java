/*
 * Resolves colors, strings and layouts through the application held by ManagerConfig, so no
 * activity is needed. Inflated views have no parent and take the application's theme, not an
 * activity's.
 */
package com.valrabex.wrapper.utils;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.valrabex.wrapper.ManagerConfig;

public class UIUtils {

    public static int getColor(int resId) {
        return ContextCompat.getColor(ManagerConfig.getInstance().getApplication(), resId);
    }

    public static String getString(int resId) {
        return ManagerConfig.getInstance().getApplication().getString(resId);
    }

    public static View inflate(int layoutId) {
        return View.inflate(ManagerConfig.getInstance().getApplication(), layoutId, null);
    }
}
