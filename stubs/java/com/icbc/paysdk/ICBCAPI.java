/*
 * Stand-in for the ICBC pay SDK (com.icbc.paysdk), a billing service that is not served. No
 * payment is ever made: each request is answered unpaid, by an intent with the action
 * ACTION_PAY_RESULT to the app's result screen, which hands it to handleIntent. Only a test's
 * own call to setAnswerPaid makes it answer paid.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.model.PayReq;
import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public class ICBCAPI {
    public static final String ACTION_PAY_RESULT = "com.icbc.paysdk.action.PAY_RESULT";
    private static final ICBCAPI instance = new ICBCAPI();
    private static boolean answerPaid;

    public static ICBCAPI getInstance() {
        return instance;
    }

    /**
     * For tests only.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    static boolean isAnswerPaid() {
        return answerPaid;
    }

    public void sendReq(Activity activity, PayReq req) {
        answer(activity, req);
    }

    static void answer(Activity activity, PayReq req) {
        Intent intent = new Intent(ACTION_PAY_RESULT).setPackage(activity.getPackageName());
        if (req.getTranData() == null) {
            intent.putExtra("errorType", "参数错误");
        } else {
            intent.putExtra("tranCode", answerPaid ? "1" : "2")
                    .putExtra("tranMsg", answerPaid ? "支付成功" : "支付失败")
                    .putExtra("orderNo", req.getTranData());
        }
        activity.startActivity(intent);
    }

    public void handleIntent(Intent intent, IPayEventHandler handler) {
        if (intent == null)
            return;
        if (intent.hasExtra("tranCode"))
            handler.onResp(new PayResp(intent.getStringExtra("tranCode"), intent.getStringExtra("tranMsg"), intent.getStringExtra("orderNo")));
        else if (intent.hasExtra("errorType"))
            handler.onErr(new ReqErr(intent.getStringExtra("errorType")));
    }
}
