package com.obmeria.www;

/**
 * The server's address. HOST is a setting: the system property obmeria.host, else this machine.
 */
public class ApiConfig {
    public static final String HOST = System.getProperty("obmeria.host", "http://127.0.0.1:18686/");
    /**
     * Built once from HOST when the class loads. It assumes HOST ends with a slash, as the default
     * does.
     */
    public static final String HELP = HOST + "wxmp/help";
}
