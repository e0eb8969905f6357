/*
 * Shows the confirmation screen after a refund has been submitted. It loads no data and ignores
 * responses, and its one button opens the main screen through MainActivity_v2.getRestIntent.
 */
package com.obmeria.www.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.basic.presenter.CommonPresenter;

import me.winds.widget.usage.TitleView;

public class ApplyExitSuccessActivity extends WrapperSwipeActivity<CommonPresenter> {

    public static Intent getIntent(Context mContext) {
        return new Intent(mContext, ApplyExitSuccessActivity.class);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_apply_exit_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("申请退款");
    }

    @OnClick(R.id.tv_exit_home)
    public void onViewClicked() {
        startActivity(MainActivity_v2.getRestIntent(mActivity));
    }
}
