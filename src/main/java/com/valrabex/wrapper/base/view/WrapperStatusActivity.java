/*
 * A swipe-back screen with empty initView and showContentView, so a subclass needs only
 * getViewLayout and loadData, overriding the rest when needed.
 */
package com.valrabex.wrapper.base.view;

import android.content.Intent;
import android.os.Bundle;

import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.core.model.BaseVo;

import me.winds.widget.usage.TitleView;

public abstract class WrapperStatusActivity<P extends MvpBasePresenter> extends WrapperSwipeActivity<P> {

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
    }
}
