/*
 * Plain holder of a title, content and code, all strings, with no logic.
 */
package com.obmeria.www.module.me.vo;

public class PushTemplate {
    public String title;
    public String content;
    public String code;

}
