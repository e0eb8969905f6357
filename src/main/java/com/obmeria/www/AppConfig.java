/*
 * Constants: the default log folder path, and PAY_DEBUG, which is off.
 */
package com.obmeria.www;

public class AppConfig {
    public static final String DEFAULT_LOG_PATH = "obmeria/log";
    public static final boolean PAY_DEBUG = false;
}
