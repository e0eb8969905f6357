/*
 * ButterKnife binding that fills the activity's indicator and pager fields from the inflated view
 * and clears them in unbind.
 */
package com.obmeria.www.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeria.www.R;

import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderManageActivity_ViewBinding<T extends OrderManageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public OrderManageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if either view is missing from the layout or has another
        // type.
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", SolveViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIndicator = null;
        target.mViewPager = null;

        this.target = null;
    }
}
