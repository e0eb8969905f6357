/*
 * Stand-in for the ICBC pay SDK (com.icbc.paysdk): payment through Alipay. It answers with
 * Alipay's result status, "4000" (failed) unless a test set ICBCAPI to answer paid ("9000").
 */
package com.icbc.paysdk;

import android.app.Activity;

import com.icbc.paysdk.model.ThirdPayReq;

public class AliPayAPI {
    private static final AliPayAPI instance = new AliPayAPI();

    public static AliPayAPI getInstance() {
        return instance;
    }

    public void doAliPay2(Activity activity, ThirdPayReq req, AliPayResultCallBack callBack) {
        activity.runOnUiThread(() -> callBack.onResp(ICBCAPI.isAnswerPaid() ? "9000" : "4000"));
    }

    public interface AliPayResultCallBack {
        void onResp(String resultStatus);
    }
}
