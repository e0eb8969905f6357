/*
 * Uses the wrapContentView hook to put the whole content, title bar included, inside a
 * SwipeBackLayout, and exposes that layout through ISwipeBack.
 */
package com.valrabex.wrapper.base.view;

import android.view.View;

import com.valrabex.wrapper.base.presenter.MvpBasePresenter;

import me.winds.widget.cluster.swipe.ISwipeBack;
import me.winds.widget.cluster.swipe.SwipeBackLayout;

/**
 * A screen that a swipe from its left edge closes.
 */
public abstract class WrapperSwipeActivity<P extends MvpBasePresenter> extends WrapperMvpActivity<P> implements ISwipeBack {
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected View wrapContentView(View content) {
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.addView(content);
        return swipeBackLayout;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // swipeBackLayout is created during onCreate, so calling this earlier throws
        // NullPointerException.
        swipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // SwipeBackLayout calls this when a drag passes a third of its width, because this
        // activity is its context.
        finish();
    }
}
