/*
 * Stand-in for the ICBC pay SDK (com.icbc.paysdk): payment through WeChat, answered as ICBCAPI
 * answers.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Context;

import com.icbc.paysdk.model.ThirdPayReq;

public class WXPayAPI {
    private static final WXPayAPI instance = new WXPayAPI();

    public static void init(Context context, String appId) {
    }

    public static WXPayAPI getInstance() {
        return instance;
    }

    public void doWXPay(Activity activity, ThirdPayReq req) {
        ICBCAPI.answer(activity, req);
    }
}
