/*
 * Fills ExitFeeActivity's indicator and pager fields from the given root view by id; unbind nulls
 * them and the stored target.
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

public class ExitFeeActivity_ViewBinding<T extends ExitFeeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExitFeeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the layout has no view with this id or the view has a different type, so the
    // layout must contain both ids.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", SolveViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call lands here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndicator = null;
    target.mViewPager = null;

    this.target = null;
  }
}
