/*
 * Shows the sign-up success page with a QR code image and a button back to home. The image is
 * loaded through ImageManager from the application's qrCode value, with icon_qrcode passed as both
 * drawable arguments, and a long press saves it.
 */
package com.obmeria.www.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.manager.ImageManager;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.utils.OperateUtil;

import me.winds.widget.usage.TitleView;

public class BuySuccessActivity extends WrapperSwipeActivity<CommonPresenter> {

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;

    public static Intent getIntent(Context mContext) {
        return new Intent(mContext, BuySuccessActivity.class);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_buy_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("报名成功");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        ImageManager.load(mActivity, ivQrcode, WrapperApplication.qrCode
                , R.drawable.icon_qrcode, R.drawable.icon_qrcode);
        // 长按保存二维码图片
        ivQrcode.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so no click is delivered after it.
            OperateUtil.saveImage(mActivity, ivQrcode);
            return true;
        });
    }

    /**
     * Nothing is requested from this screen, so replies are ignored.
     */
    @Override
    public void showContentView(String url, BaseVo dataVo) {

    }

    @OnClick(R.id.tv_buy_home)
    public void onViewClicked() {
        // Home opens the main screen through its reset intent and closes this page, so back does
        // not return to it.
        startActivity(MainActivity_v2.getRestIntent(mActivity));
        finish();
    }
}
