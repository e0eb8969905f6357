/*
 * Stand-in for the ICBC pay SDK (com.icbc.paysdk): receives a payment's result.
 */
package com.icbc.paysdk;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;

public interface IPayEventHandler {
    void onErr(ReqErr req);

    void onResp(PayResp resp);
}
