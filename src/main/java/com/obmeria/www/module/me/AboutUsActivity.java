/*
 * Swipe-back screen that shows the activity_about_us layout under the title "设置". It makes no
 * request and ignores any result, so all of its content comes from the layout.
 */
package com.obmeria.www.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;

import me.winds.widget.usage.TitleView;

public class AboutUsActivity extends WrapperSwipeActivity<CommonPresenter> {
    /**
     * Builds the Intent that opens this screen. It adds no extras and no flags.
     */
    public static Intent getIntent(Context mContext) {
        return new Intent(mContext, AboutUsActivity.class);
    }


    @Override
    protected int getViewLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("设置");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }
}
