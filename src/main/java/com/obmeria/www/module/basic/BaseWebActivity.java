/*
 * Opens a link in a WebView under a title bar. getIntent packs the link and the title as extras,
 * initView sets the title and readies the WebView, and loadData loads the link into it.
 */
package com.obmeria.www.module.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.valrabex.wrapper.base.view.WrapperStatusActivity;

import me.winds.widget.usage.TitleView;

/**
 * Shows the page at a link under the given title.
 */
public class BaseWebActivity extends WrapperStatusActivity<CommonPresenter> {
    @BindView(R.id.mWebView)
    WebView mWebView;

    /**
     * isAdd starts the screen in a new task, for callers outside an activity.
     */
    public static Intent getIntent(Context context, String url, String title, boolean isAdd) {
        // The extras keys "url" and "title" are the ones initView and loadData read back.
        Intent intent = new Intent(context, BaseWebActivity.class).putExtra("url", url).putExtra("title", title);
        if (isAdd)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_rich_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(intent.getStringExtra("title"));
        // JavaScript is on, so pages that build their content with scripts still render.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links tapped in the page loading in this WebView rather than
        // in an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        mWebView.loadUrl(intent.getStringExtra("url"));
    }
}
