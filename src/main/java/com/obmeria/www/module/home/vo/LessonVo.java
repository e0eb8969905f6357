/*
 * Holds one page of lesson listings: paging counters plus entries. Each entry describes a course
 * with its category, company, area and school, its sign-up window, prices and head counts, its
 * meal and rest periods, and a start and end time for each weekday from Monday to Sunday.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class LessonVo extends BaseVo {

    public int count;
    public int pageNo;
    public int pageSize;
    public int prev;
    public int next;
    public int first;
    public int last;
    public List<ListBean> list;

    public static class ListBean {

        public String type;
        public String categoryId;
        public String companyId;
        public String areaId;
        public String courseName;
        public String goodsIntroduct;
        public String timeIntroduct;
        public int number;
        public String buyStime;
        public String buyEtime;
        public String address;
        public String sort;
        public double materialCost;
        public double totalPrice;
        /**
         * maxNum and minNum are strings while number and buyNum are ints. Compare them only after
         * parsing, because as strings "100" sorts before "20".
         */
        public String maxNum;
        public int buyNum;
        public String schoolId;
        public String tips;
        public String limit;
        public String state;
        public String serviceStime;
        public String serviceEtime;
        public String isSwap;
        public String grades;
        public String gradesNames;
        public String breakfastStime;
        public String breakfastEtime;
        public String lunchStime;
        public String lunchEtime;
        public String dinnerStime;
        public String dinnerEtime;
        public String trusteeshipStime;
        public String trusteeshipEtime;
        public String materialDetails;
        /**
         * Weekday times come in start and end pairs. They are listed here from Saturday back to
         * Monday, with Sunday further down as sunStime and sunEtime.
         */
        public String satStime;
        public String satEtime;
        public String friStime;
        public String friEtime;
        public String thuStime;
        public String thuEtime;
        public String wedStime;
        public String wedEtime;
        public String tueStime;
        public String tueEtime;
        public String monStime;
        public String monEtime;
        public String goodsId;
        public String categoryName;
        public String companyName;
        public String areaName;
        public String mealNames;
        public String schoolName;
        public String minNum;
        public String sunStime;
        public String sunEtime;
        public String status;
        public String materialForce;
        /**
         * 单价
         */
        public double unitPrice;
    }
}
