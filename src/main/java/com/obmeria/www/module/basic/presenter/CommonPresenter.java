/*
 * Base presenter with an empty client type setup; login takes a Context from the view, which must
 * be a Context or a support Fragment, or the cast fails.
 */
package com.obmeria.www.module.basic.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.valrabex.wrapper.base.presenter.MvpBasePresenter;

/**
 * 描述：用户操作模型
 */
public class CommonPresenter extends MvpBasePresenter {

    @Override
    protected void setClientType() {

    }

    @Override
    protected void login() {

        Context context;
        if (getView() instanceof Context) {
            context = (Context) getView();
        } else {
            context = ((Fragment) getView()).getContext();
        }
    }


}
