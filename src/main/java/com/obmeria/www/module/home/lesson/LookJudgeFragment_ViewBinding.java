/*
 * Connects LookJudgeFragment's nine view fields to views in its layout and clears them again. The
 * constructor looks up each view by id in source and casts it to the field's type. unbind nulls
 * every field and the stored target, and a second unbind throws IllegalStateException.
 */
package com.obmeria.www.module.home.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmeria.www.R;

import me.winds.widget.component.StarBar;

public class LookJudgeFragment_ViewBinding<T extends LookJudgeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LookJudgeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is absent or of
    // another type.
    target.mStarBar1 = Utils.findRequiredViewAsType(source, R.id.mStarBar1, "field 'mStarBar1'", StarBar.class);
    target.mStarBar2 = Utils.findRequiredViewAsType(source, R.id.mStarBar2, "field 'mStarBar2'", StarBar.class);
    target.mStarBar3 = Utils.findRequiredViewAsType(source, R.id.mStarBar3, "field 'mStarBar3'", StarBar.class);
    target.mStarBar4 = Utils.findRequiredViewAsType(source, R.id.mStarBar4, "field 'mStarBar4'", StarBar.class);
    target.tvStar1 = Utils.findRequiredViewAsType(source, R.id.tv_star1, "field 'tvStar1'", TextView.class);
    target.tvStar2 = Utils.findRequiredViewAsType(source, R.id.tv_star2, "field 'tvStar2'", TextView.class);
    target.tvStar3 = Utils.findRequiredViewAsType(source, R.id.tv_star3, "field 'tvStar3'", TextView.class);
    target.tvStar4 = Utils.findRequiredViewAsType(source, R.id.tv_star4, "field 'tvStar4'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStarBar1 = null;
    target.mStarBar2 = null;
    target.mStarBar3 = null;
    target.mStarBar4 = null;
    target.tvStar1 = null;
    target.tvStar2 = null;
    target.tvStar3 = null;
    target.tvStar4 = null;
    target.tvContent = null;

    // Clearing target is what makes a later unbind call throw.
    this.target = null;
  }
}
