/*
 * Serializable holder of three string fields, one per payment channel.
 */
package com.obmeria.www.module.home.vo;

import java.io.Serializable;

public class PayChannelsBean implements Serializable {

    public String alipay;
    public String weChat;
    public String icbcBank;
}
