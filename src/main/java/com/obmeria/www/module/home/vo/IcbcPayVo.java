/*
 * Carries payment request fields as strings: app, partner and prepay ids, nonce, timestamp and
 * signature, plus merchant order, certificate, signed message and transaction data.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class IcbcPayVo extends BaseVo {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String mercOrdMsg;
    public String merCert;
    public String merSignMsg;
    public String tranData;
}
