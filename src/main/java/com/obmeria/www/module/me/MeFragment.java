/*
 * Provides a placeholder screen built on a pull-to-refresh layout. A refresh gesture just ends
 * after a 2000 ms delay without loading anything, and tapping the layout shows the loading dialog.
 * No data is requested, and showContentView ignores replies.
 */
package com.obmeria.www.module.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class MeFragment extends WrapperMvpFragment<MvpBasePresenter> implements NestedRefreshLayout.OnRefreshListener {
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment itself is the refresh listener, through onRefresh below.
        mNestedRefreshLayout.setOnRefreshListener(this);
        mNestedRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    @Override
    public void onRefresh() {
        // Posting the task to the layout runs refreshFinish on the UI thread after 2 seconds,
        // which ends the refresh that the gesture started.
        mNestedRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNestedRefreshLayout.refreshFinish();
            }
        }, 2000);
    }
}
