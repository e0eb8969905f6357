/*
 * Formats epoch milliseconds with the pattern in the China locale, using a new formatter on each
 * call.
 */
package com.obmeria.www.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
