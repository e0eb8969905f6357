/*
 * Carries one page of children: the paging counters count, pageNo, pageSize, prev, next, first and
 * last, plus list, whose entries give a student's ids, number, sex, class, name and school as
 * strings.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class ChildManageVo extends BaseVo {

    public int count;
    public int pageNo;
    public int pageSize;
    public int prev;
    public int next;
    public int first;
    public int last;
    public List<ListBean> list;

    public static class ListBean {

        public String stuId;
        public String praId;
        public String stuNo;
        public String stuSex;
        public String className;
        public String stuName;
        public String schoolName;
    }
}
