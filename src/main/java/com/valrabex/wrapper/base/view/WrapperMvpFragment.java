/*
 * The fragment counterpart of the activity's presenter handling. onCreate builds the presenter
 * from the class's type argument with newPresenter and attaches it before any view exists.
 * onDestroy detaches it, and it runs after the base onDestroyView teardown.
 */
package com.valrabex.wrapper.base.view;

import android.os.Bundle;

import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;

public abstract class WrapperMvpFragment<P extends MvpBasePresenter> extends WrapperFragment {
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = WrapperMvpActivity.newPresenter(getClass());
        if (presenter != null)
            presenter.attachView(this);
    }

    public abstract void showContentView(String url, BaseVo dataVo);

    public void onError(ResponseInfo responseInfo) {
        showToast(responseInfo.msg);
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
    }
}
