/*
 * Shows one of two agreement texts, chosen by the int type extra. initView reads the type and sets
 * the title. loadData then requests the matching endpoint, and the agreement text in the reply is
 * placed in tv_content. A type that matches neither constant keeps the default title and requests
 * nothing.
 */
package com.obmeria.www.module.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.me.vo.ProtocolVo;

import me.winds.widget.usage.TitleView;

/**
 * 课后易隐私保护政策
 * 课后易服务协议
 */

public class ProtocolActivity extends WrapperStatusActivity<CommonPresenter> {
    /**
     * These values are passed as the type extra through getIntent; any other value falls back to
     * the default title and loads no text.
     */
    public final static int TYPE_PROTECT = 100;
    public final static int TYPE_SERVICE = 101;

    @BindView(R.id.tv_content)
    TextView tv_content;

    private int type;

    public static Intent getIntent(Context mContext, int type) {
        return new Intent(mContext, ProtocolActivity.class).putExtra("type", type);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        // A missing extra defaults to 0, which matches neither constant.
        type = intent.getIntExtra("type", 0);
        titleView.setTitle(getTypeTitle());
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Uses the type set in initView, so initView must run before this method.
        switch (type) {
            case TYPE_PROTECT:
                getProtect();
                break;
            case TYPE_SERVICE:
                getService();
                break;
        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Both URLs return a ProtocolVo and are handled the same way; the check only filters out
        // other replies.
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/student/serviceAgreement")) {
            processProtocolData((ProtocolVo) dataVo);
        } else if (url.contains("wxmp/student/privacyProtocol")) {
            processProtocolData((ProtocolVo) dataVo);
        }
    }

    private void processProtocolData(ProtocolVo dataVo) {
        tv_content.setText(dataVo.agreement);
    }

    private void getService() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/serviceAgreement", ProtocolVo.class);
    }

    private void getProtect() {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/privacyProtocol", ProtocolVo.class);
    }

    private String getTypeTitle() {
        // Fallback title for a type that is neither constant.
        String title = "服务协议";
        switch (type) {
            case TYPE_PROTECT:
                title = "课后易隐私保护政策";
                break;
            case TYPE_SERVICE:
                title = "课后易服务协议";
                break;
        }

        return title;
    }
}
