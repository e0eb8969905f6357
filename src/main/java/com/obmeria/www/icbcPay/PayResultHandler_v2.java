/*
 * Older, deprecated handler for ICBC payment results, built on a plain Activity instead of the
 * swipe base class. It sets the layout in onCreate and passes the launch intent, and any later
 * intent, to ICBCAPI.handleIntent, which calls back onErr or onResp. onResp follows the same rules
 * as PayResultHandler: it matches tranMsg text, shows a toast, opens BuySuccessActivity on
 * success, posts OrderChanged through EventBus, and finishes.
 */
package com.obmeria.www.icbcPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrabex.wrapper.utils.LogUtils;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.IPayEventHandler;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.home.BuySuccessActivity;

import me.winds.widget.usage.ToastView;

import org.greenrobot.eventbus.EventBus;

/**
 * ================待废弃================
 */

@Deprecated
public class PayResultHandler_v2 extends Activity implements IPayEventHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_handler_layout);
        //传递接收到的intent
        ICBCAPI.getInstance().handleIntent(getIntent(), this);
    }

    /**
     * The latest intent replaces the stored one, and its result is handed to the SDK.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ICBCAPI.getInstance().handleIntent(intent, this);
    }

    /**
     * An error only shows a toast with the error type. The activity stays open.
     */
    @Override
    public void onErr(ReqErr req) {
        LogUtils.i("paySDK", "onErr() ...... ");
        ToastView.showToast(this, "支付错误：" + req.getErrorType());
    }

    /**
     * Success is tested first, then failure, then cancel. A message that matches none of them
     * posts no event but still finishes.
     */
    @Override
    public void onResp(PayResp payResp) {
        LogUtils.i("paySDK", "onResp() ...... ");
        String tranCode = payResp.getTranCode();
        String tranMsg = payResp.getTranMsg();
        String orderNo = payResp.getOrderNo();
        if (tranMsg.contains("成功")) {
            //支付成功
            ToastView.showToast(this, "支付成功");
            startActivity(BuySuccessActivity.getIntent(this));
            EventBus.getDefault().post(new OrderChanged(OrderIml.BUY_PAY_SUCCESS));
        } else if (tranMsg.contains("失败")) {
            //失败
            ToastView.showToast(this, "支付失败");
            EventBus.getDefault().post(new OrderChanged(OrderIml.BUY_PAY_FAIL));

        } else if (tranMsg.contains("取消")) {
            //取消
            ToastView.showToast(this, "支付取消");
            EventBus.getDefault().post(new OrderChanged(OrderIml.BUY_PAY_CANCEL));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
