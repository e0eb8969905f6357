/*
 * Holds a feed: data lists entries with type, title, content, student, date, status and jump
 * fields, beside a plain list of strings.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class DynamicVo extends BaseVo {

    /**
     * Kept apart from data; nothing in this class ties these strings to the entries in data.
     */
    public List<String> list;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String type;
        public String typeName;
        public String title;
        public String content;
        public String wxUrl;
        public String studentName;
        public String studentId;
        public String date;
        public String status;
        public String createDate;
        public String jumpType;
        public String jumpPras;
        public String praId;
    }
}
