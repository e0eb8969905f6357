/*
 * Provides the Butter Knife binding for MeFragment. The constructor looks up the required
 * NestedRefreshLayout in the source view and assigns it to the fragment's field. Unbind clears
 * that field and the target reference.
 */
package com.obmeria.www.module.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeria.www.R;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mNestedRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mNestedRefreshLayout, "field 'mNestedRefreshLayout'", NestedRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNestedRefreshLayout = null;

        this.target = null;
    }
}
