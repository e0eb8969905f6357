/*
 * Plain holder of four string fields, with date kept as text rather than a date type.
 */
package com.obmeria.www.module.me.vo;

public class PushParam {

    public String id;
    public String studentId;
    public String goodsId;
    public String date;
}
