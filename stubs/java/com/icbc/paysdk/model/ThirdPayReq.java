/*
 * Stand-in for the ICBC pay SDK (com.icbc.paysdk): a payment request through WeChat or Alipay.
 */
package com.icbc.paysdk.model;

public class ThirdPayReq extends PayReq {
    private String clientType;

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
