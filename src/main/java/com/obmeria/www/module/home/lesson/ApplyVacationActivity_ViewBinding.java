/*
 * Connects ApplyVacationActivity's annotated fields to views in the inflated layout and routes the
 * attachment row and submit button to onViewClick; unbind reverses all of it. The constructor runs
 * once with the layout's root, and unbind may be called only once after that.
 */
package com.obmeria.www.module.home.lesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obmeria.www.R;

public class ApplyVacationActivity_ViewBinding<T extends ApplyVacationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the attachment row's click listener.
   */
  private View view2131755390;

  /**
   * Holds the submit button, which has no field in the activity, only so unbind can detach its
   * listener.
   */
  private View view2131755393;

  @UiThread
  public ApplyVacationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the view is missing or has another type, naming the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.pRecyclerView = Utils.findRequiredViewAsType(source, R.id.pRecyclerView, "field 'pRecyclerView'", RecyclerView.class);
    target.tRecyclerView = Utils.findRequiredViewAsType(source, R.id.tRecyclerView, "field 'tRecyclerView'", RecyclerView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_file, "field 'llFile' and method 'onViewClick'");
    target.llFile = Utils.castView(view, R.id.ll_file, "field 'llFile'", LinearLayout.class);
    view2131755390 = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    target.tvLessonNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_num, "field 'tvLessonNum'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
    target.tvCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_close_time, "field 'tvCloseTime'", TextView.class);
    target.tvLessonTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_time, "field 'tvLessonTime'", TextView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClick'");
    view2131755393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.pRecyclerView = null;
    target.tRecyclerView = null;
    target.tvFile = null;
    target.llFile = null;
    target.tvName = null;
    target.tvStudentName = null;
    target.tvLessonNum = null;
    target.tvOpenTime = null;
    target.tvCloseTime = null;
    target.tvLessonTime = null;
    target.etReason = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    view2131755390.setOnClickListener(null);
    view2131755390 = null;
    view2131755393.setOnClickListener(null);
    view2131755393 = null;

    this.target = null;
  }
}
