package com.valrabex.wrapper;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * Network settings shared by every presenter: the server's base address and an HTTP client that
 * names the member it was made for on every request.
 */
public class ManagerConfig {
    public static final String HEADER_OPEN_ID = "openId";
    /**
     * A single shared instance. Presenters read it on every request, so it must be set up before
     * the first one.
     */
    private static final ManagerConfig instance = new ManagerConfig();

    private Application application;
    private String baseHost;
    private OkHttpClient httpClient;

    public static ManagerConfig getInstance() {
        return instance;
    }

    public ManagerConfig init(Application application) {
        this.application = application;
        return this;
    }

    public ManagerConfig setBaseHost(String baseHost) {
        this.baseHost = baseHost;
        return this;
    }

    public ManagerConfig initHttpClient(String openId) {
        // A null openId sends an empty header rather than none.
        final String member = openId == null ? "" : openId;
        // Replaces the client. Calls already queued on the old client keep the old member's
        // header.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header(HEADER_OPEN_ID, member).build()))
                .build();
        return this;
    }

    /**
     * Where and whether to keep logs; LogUtils writes to the system log either way.
     */
    public ManagerConfig setLogConfig(String logPath, boolean logEnable, boolean saveLog) {
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public String getBaseHost() {
        return baseHost;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
