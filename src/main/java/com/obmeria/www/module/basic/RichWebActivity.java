/*
 * Shows the service agreement returned by the server as HTML in a WebView. initView reads the type
 * extra and sets the title from it, and loadData requests the agreement. The reply passes through
 * getNewContent, which stretches every image to the page width, before setWebView loads it.
 */
package com.obmeria.www.module.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.LogUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.me.vo.OrderProtocolVo;

import me.winds.widget.usage.TitleView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RichWebActivity extends WrapperStatusActivity<CommonPresenter> {
    public static final int TYPE_ORDER_PROTOCOL = 1;
    @BindView(R.id.mWebView)
    WebView mWebView;
    private int type;

    /**
     * type selects the title, and only TYPE_ORDER_PROTOCOL has one.
     */
    public static Intent getIntent(Context mContext, int type) {
        return new Intent(mContext,
                RichWebActivity.class).putExtra("type", type);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_rich_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        // A missing extra gives 0, which matches no case, so setMultiTitle sets no title.
        type = intent.getIntExtra("type", 0);
        setMultiTitle(titleView);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        getProtocol();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Only the agreement URL is handled; other replies stop after the base class.
        if (url.contains("wxmp/student/index/getServiceAgreement")) {
            processProtocol((OrderProtocolVo) dataVo);
        }
    }

    private void processProtocol(OrderProtocolVo dataVo) {
        setWebView(mWebView, dataVo.text);
    }

    private void getProtocol() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/index/getServiceAgreement", OrderProtocolVo.class);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(WebView mWebView, String content) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);// 设置支持缩放
        mWebView.getSettings().setDisplayZoomControls(false); //隐藏缩放按钮
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBlockNetworkImage(false);//开启所有网络图像
        // setMixedContentMode and MIXED_CONTENT_ALWAYS_ALLOW exist only from Lollipop, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With a null base URL, relative links in the markup have no page to resolve against.
        mWebView.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);
        // The HTML is parsed and rewritten a second time just for this log line.
        LogUtils.i("TAG", getNewContent(content));
    }

    //设置图片适应屏幕大小
    private String getNewContent(String htmltext) {
        // Jsoup.parse wraps fragments in html, head and body, so the returned string is a whole
        // document. For example, <img src="a.png"> comes back as <img src="a.png" width="100%"
        // height="auto">.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    private void setMultiTitle(TitleView titleView) {
        switch (type) {
            case TYPE_ORDER_PROTOCOL:
                titleView.setTitle("课后易服务协议");
                break;
        }
    }

}
