/*
 * Reads and writes strings in one private preferences file. putPreference saves with apply(), so
 * the disk write happens in the background while later reads see the value at once.
 */
package com.valrabex.wrapper.utils;

import android.content.Context;

public class PreferenceUtils {
    private static final String NAME = "wrapper_preference";

    public static String getPreference(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putPreference(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
