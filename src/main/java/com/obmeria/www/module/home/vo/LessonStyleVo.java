/*
 * Holds one page of lesson summaries with paging counters. Each entry has a goods id, category,
 * name, service dates, address, number and type.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class LessonStyleVo extends BaseVo {

    public int count;
    public int pageNo;
    public int pageSize;
    public int prev;
    public int next;
    public int first;
    public int last;
    public List<ListBean> list;

    public static class ListBean {

        public String goodsId;
        /**
         * Written in snake case, unlike the categoryId field used in LessonVo.
         */
        public String category_id;
        public String courseName;
        public String serviceStime;
        public String serviceEtime;
        public String address;
        public int number;
        public String type;
    }
}
