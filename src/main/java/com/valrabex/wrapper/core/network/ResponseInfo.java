package com.valrabex.wrapper.core.network;

/**
 * A failed request: the path it was sent to, the server's code and the message to show.
 */
public class ResponseInfo {
    public int code;
    public String msg;
    /**
     * Read only through getUrl, while code and msg are public fields.
     */
    private String url;

    public ResponseInfo(String url, int code, String msg) {
        this.url = url;
        this.code = code;
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }
}
