/*
 * Base fragment that ties view creation to ButterKnife binding and EventBus registration, and
 * calls the subclass hooks in a fixed order. onAttach casts the host to FragmentActivity, so a
 * host of any other type fails there with ClassCastException. Setup and teardown follow the view,
 * not the fragment: onDestroyView unregisters and unbinds, and onViewCreated redoes both each time
 * the view is recreated.
 */
package com.valrabex.wrapper.base.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrabex.wrapper.base.adapter.ViewHelper;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.winds.widget.usage.ToastView;

/**
 * Base of every fragment: inflates getViewLayout(), binds the views, registers for events when the
 * class subscribes to any, then runs initView, loadData and onLazyInitView.
 */
public abstract class WrapperFragment extends Fragment {
    protected FragmentActivity _mActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getViewLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered check matters because EventBus throws when the same object registers
        // twice, and onViewCreated can run again for the same instance.
        if (WrapperMvpActivity.hasSubscriber(getClass()) && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(savedInstanceState);
        loadData(savedInstanceState);
        onLazyInitView(savedInstanceState);
    }

    public abstract int getViewLayout();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void loadData(Bundle savedInstanceState);

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    protected void showToast(String msg) {
        if (_mActivity != null)
            ToastView.showToast(_mActivity, msg);
    }

    protected void showLoadingDialog() {
        // Indeterminate and cancelable by the user; it is shown on the host activity kept by
        // onAttach.
        ProgressDialog.show(_mActivity, null, "加载中...", true, true);
    }

    protected View getHelperView(ViewGroup parent, int layoutId, ViewHelper.HelperCallback callback) {
        return WrapperMvpActivity.inflateHelperView(parent, layoutId, callback);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (unbinder != null)
            unbinder.unbind();
        // Nulling the unbinder means a repeated onDestroyView cannot unbind the same views twice.
        unbinder = null;
        super.onDestroyView();
    }
}
