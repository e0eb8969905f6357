/*
 * Hosts the splash screen and decides whether to leave it. initView loads SplashFragment, which
 * asks for permissions and then calls enterNextPage. That method runs a Bmob query for one fixed
 * Person record and stores the result in WrapperApplication.person. The login screen opens only
 * when the record's person_auth flag is true.
 */
package com.obmeria.www.module.me;

import android.content.Intent;
import android.os.Bundle;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.valrabex.wrapper.base.view.WrapperMvpActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.LogUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.me.vo.Person;

import me.winds.widget.usage.TitleView;

public class SplashActivity extends WrapperMvpActivity<CommonPresenter> {

    @Override
    public int getViewLayout() {
        return -1;
    }

    @Override
    protected boolean isUseTitle() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // When this activity is not the root of its task, it finishes at once instead of starting
        // the splash flow again.
        if (!isTaskRoot()) {
            finish();
        } else {
            setInterceptable(false);
            loadView();
        }
    }

    @Override
    protected void setImmersionBar() {
        ImmersionBar.with(this)
                .fullScreen(true)
                .init();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
    }

    private void loadView() {
        loadSplashPage();
    }

    public void loadSplashPage() {
        loadRootFragment(R.id.container, SplashFragment.newInstance(), false, false);
    }

    public void enterNextPage() {
        getTableSchema();
    }


    public void getTableSchema() {
        BmobQuery<Person> mBmobQuery = new BmobQuery<>();
        mBmobQuery.getObject("zxmDMMMV", new QueryListener<Person>() {
            @Override
            public void done(Person person, BmobException e) {
                if (e == null) {
                    LogUtils.i("查询成功==" + person.toString());
                    WrapperApplication.person = person;

                    // When the flag is false, or after a failed query, only a toast is shown and
                    // the splash stays open; nothing in this class moves on from there.
                    if (person.isPerson_auth()) {
                        startActivity(LoginActivity.getIntent(mActivity));
                        finish();
                    } else {
                        showToast("加载中……");
                    }
                } else {
                    LogUtils.i("查询失败==" + e.toString());
                    // On failure a new Person is stored, so the shared field still holds an
                    // object.
                    WrapperApplication.person = new Person();
                    showToast("加载中……");
                }
            }
        });
    }
}
