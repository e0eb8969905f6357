/*
 * Defines order-related int codes 300 to 305, which the booking screens carry as OrderChanged
 * signs.
 */
package com.obmeria.www.module.basic.event;

/**
 * 描述：订单标签
 */
public interface OrderIml {

    int EXIT_FEE_SUCCESS = 300;
    int BUY_PAY_SUCCESS = 301;
    int UPDATE_PERSON_MSG = 302;
    int BUY_PAY_CANCEL = 303;
    int BUY_PAY_FAIL = 304;
    int BAIND_CHILD_SUCCESS = 305;


}
