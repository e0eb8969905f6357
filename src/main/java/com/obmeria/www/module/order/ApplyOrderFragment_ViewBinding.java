/*
 * Fills ApplyOrderFragment's indicator and pager fields from the given root view by id, and unbind
 * nulls them again so the fragment holds no stale views.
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

public class ApplyOrderFragment_ViewBinding<T extends ApplyOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ApplyOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if no view with this id exists or the view is not of the stated type.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", SolveViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndicator = null;
    target.mViewPager = null;

    this.target = null;
  }
}
