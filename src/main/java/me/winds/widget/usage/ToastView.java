/*
 * Shows a short toast through the application context, and does nothing for a null context or a
 * null or empty message.
 */
package me.winds.widget.usage;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastView {

    public static void showToast(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg))
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
