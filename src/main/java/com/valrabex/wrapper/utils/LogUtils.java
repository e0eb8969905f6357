/*
 * Writes info-level logs under the tag "wrapper" unless a tag is given; a null message is logged
 * as "null".
 */
package com.valrabex.wrapper.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "wrapper";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
