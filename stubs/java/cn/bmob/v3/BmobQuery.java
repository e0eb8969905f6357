/*
 * Stand-in for the Bmob cloud SDK (cn.bmob.v3). It stands for a licence server, so it always
 * refuses: every query answers, on the main thread, with a BmobException.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {
    public static final int CODE_REFUSED = 9015;

    public void getObject(final String objectId, final QueryListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.done(null, new BmobException(CODE_REFUSED, "object " + objectId + " is not available")));
    }
}
