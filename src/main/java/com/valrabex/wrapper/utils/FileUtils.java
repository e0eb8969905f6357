/*
 * Returns the absolute path of the primary external storage directory.
 */
package com.valrabex.wrapper.utils;

import android.os.Environment;

public class FileUtils {

    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
