/*
 * Model for one page of a paged list. pageNo, pageSize, count and first, prev, next and last
 * describe the paging, and list holds that page's items. Unlike the list models above, it
 * overrides neither elementType nor setDataList.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class VocationListVo extends BaseVo {

    public int pageNo;
    public int pageSize;
    public int count;
    public int first;
    public int prev;
    public int next;
    public int last;
    public List<ListBean> list;

    public static class ListBean {

        public int number;
        public String courseName;
        /**
         * totalPrice is a double, but unitPrice and materialCost below are ints, so those two
         * fields cannot hold fractional amounts.
         */
        public double totalPrice;
        public String studentId;
        public String companyName;
        public String areaId;
        public String goodsId;
        public String address;
        public String meal;
        public String schoolId;
        public String schoolName;
        public String serviceStime;
        public String serviceEtime;
        public String grades;
        public String type;
        public String materialForce;
        public int materialCost;
        public String materialDetails;
        public String tips;
        public String buyerType;
        public String buyStime;
        public String buyEtime;
        public int buyNum;
        public String opentId;
        public String status;
        public int unitPrice;
        public String mealNames;
        public String goodsIntroduct;
        public String timeIntroduct;
        public String orderStatus;
        public String companyId;
        public String categoryId;
        public String sort;
        /**
         * maxNum, minNum and limit are Strings, so they must be parsed before any numeric
         * comparison.
         */
        public String maxNum;
        public String minNum;
        public String limit;
    }
}
