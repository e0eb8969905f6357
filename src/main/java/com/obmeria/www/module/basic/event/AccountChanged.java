/*
 * Holds one int account change code in a public field set by the constructor.
 */
package com.obmeria.www.module.basic.event;

/**
 * 描述：帐号变更事件
 */
public class AccountChanged {
    public int sign;

    public AccountChanged(int sign) {
        this.sign = sign;
    }
}
