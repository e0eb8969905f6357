/*
 * Stand-in for it.sauronsoftware.base64, which no registry serves: Base64 of a string's UTF-8
 * bytes, and back.
 */
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {

    public static String encode(String data) {
        return android.util.Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    public static String decode(String data) {
        return new String(android.util.Base64.decode(data, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
