/*
 * Stand-in for the Bmob cloud SDK (cn.bmob.v3): the answer to a query.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T result, BmobException e);
}
