/*
 * Holds one record as plain fields: name, url, text, type and status, with a nested category. It
 * has no logic, so callers read the fields directly.
 */
package com.obmeria.www.module.me.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class OrderProtocolVo extends BaseVo {

    public String id;
    public String createDate;
    public String updateDate;
    public String name;
    public String url;
    public String text;
    public String type;
    public String description;
    public String categoryId;
    public String status;
    /**
     * category carries only a name and isNewRecord; categoryId sits on the outer object.
     */
    public CategoryBean category;
    public boolean isNewRecord;
    public String showType;
    public String layout;
    public String createBy;
    public String updateBy;

    public static class CategoryBean {

        public String name;
        public boolean isNewRecord;
    }
}
