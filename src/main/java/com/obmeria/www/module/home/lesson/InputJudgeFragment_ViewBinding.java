/*
 * Connects InputJudgeFragment to its layout: the constructor looks up each star bar, star label
 * and the review field in the root view and assigns them to the fragment, then sends clicks on
 * btn_confirm to onViewClicked. unbind undoes this by clearing every assigned field and the click
 * listener, and may be called only once.
 */
package com.obmeria.www.module.home.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obmeria.www.R;

import me.winds.widget.component.StarBar;

public class InputJudgeFragment_ViewBinding<T extends InputJudgeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener from the confirm button.
   */
  private View btnConfirmView;

  @UiThread
  public InputJudgeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout must contain every one of these ids.
    target.mStarBar1 = Utils.findRequiredViewAsType(source, R.id.mStarBar1, "field 'mStarBar1'", StarBar.class);
    target.mStarBar2 = Utils.findRequiredViewAsType(source, R.id.mStarBar2, "field 'mStarBar2'", StarBar.class);
    target.mStarBar3 = Utils.findRequiredViewAsType(source, R.id.mStarBar3, "field 'mStarBar3'", StarBar.class);
    target.mStarBar4 = Utils.findRequiredViewAsType(source, R.id.mStarBar4, "field 'mStarBar4'", StarBar.class);
    target.tvStar1 = Utils.findRequiredViewAsType(source, R.id.tv_star1, "field 'tvStar1'", TextView.class);
    target.tvStar2 = Utils.findRequiredViewAsType(source, R.id.tv_star2, "field 'tvStar2'", TextView.class);
    target.tvStar3 = Utils.findRequiredViewAsType(source, R.id.tv_star3, "field 'tvStar3'", TextView.class);
    target.tvStar4 = Utils.findRequiredViewAsType(source, R.id.tv_star4, "field 'tvStar4'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    btnConfirmView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so fast repeated taps
    // on confirm do not each run onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStarBar1 = null;
    target.mStarBar2 = null;
    target.mStarBar3 = null;
    target.mStarBar4 = null;
    target.tvStar1 = null;
    target.tvStar2 = null;
    target.tvStar3 = null;
    target.tvStar4 = null;
    target.etContent = null;

    // Clearing the listener drops the button's reference to the fragment through the anonymous
    // click handler.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;

    this.target = null;
  }
}
