/*
 * Hosts the login flow in a full-screen activity with no title bar. On start it reads the
 * initiative extra. When that extra is true, LoginFragment is shown directly. Otherwise intoNext
 * checks the stored login state and either shows LoginFragment or opens MainActivity_v2 and
 * finishes. After a successful login, LoginFragment calls intoNext again, so the same check
 * decides where the user goes next.
 */
package com.obmeria.www.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.gyf.barlibrary.ImmersionBar;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.testing.TestingFragment;

import me.winds.widget.usage.TitleView;

public class LoginActivity extends WrapperSwipeActivity<CustomerPresenter> {
    /**
     * Read only in the second condition of loadView; nothing here sets it to true.
     */
    boolean enable = false;
    boolean initiative = false;

    /**
     * CLEAR_TASK only works together with NEW_TASK, so login starts a fresh task and back cannot
     * return to the screens of the old session.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Uses the same flags as the other overload and adds the initiative extra, which forces the
     * login page even for a user who is already logged in.
     */
    public static Intent getIntent(Context context, boolean initiative) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("initiative", initiative);
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("手机快捷登录");
        // Hides the left button of the title, so this screen has no back arrow.
        titleView.getView(R.id.iv_title_left).setVisibility(View.GONE);
        // A missing extra reads as false, which sends control to intoNext.
        initiative = intent.getBooleanExtra("initiative", false);
        loadView(initiative);
    }

    @Override
    protected void setImmersionBar() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .init();
    }

    @Override
    protected boolean isUseTitle() {
        return false;
    }

    @Override
    protected boolean isSetOrientation() {
        return false;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
    }

    private void loadView(boolean initiative) {
        // The second branch compares two different literals and so never runs; with initiative
        // false control always reaches intoNext.
        if (initiative)
            loadLoginPage();
        else if (enable && "official".equals("beta"))
            loadChoosePage();
        else
            intoNext();
    }

    public void intoNext() {
        if (!WrapperApplication.isLogin()) {
            loadLoginPage();
        } else {
            // Finishing after the main screen starts keeps the login activity out of the back
            // stack.
            startActivity(MainActivity_v2.getIntent(mActivity));
            finish();
        }
    }

    private void loadChoosePage() {
        loadRootFragment(R.id.container, TestingFragment.newInstance(), false, false);
    }

    public void loadLoginPage() {
        loadRootFragment(R.id.container, LoginFragment.newInstance(), false, false);
    }

}
