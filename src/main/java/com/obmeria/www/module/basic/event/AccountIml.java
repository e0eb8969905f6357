/*
 * Defines three int account status codes, numbered 10010 to 10012.
 */
package com.obmeria.www.module.basic.event;

/**
 * 描述：帐号变更类型
 */
public interface AccountIml {
    //帐号变更状态

    int ACCOUNT_REQISTER = 10010;
    int ACCOUNT_LOGIN = 10011;
    int ACCOUNT_LOGOUT = 10012;
}
