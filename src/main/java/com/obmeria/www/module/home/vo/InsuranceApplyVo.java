/*
 * Holds a count and a list of insurance products. Each product has a name, a type, the schools and
 * grades it covers, rule text, a day limit, a price, a status and content.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class InsuranceApplyVo extends BaseVo {

    public int count;
    public List<DataBean> list;

    public static class DataBean {

        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String name;
        public String type;
        public String typeName;
        public String schoolIds;
        public String gradeIds;
        public String schoolNames;
        public String gradeNames;
        public String insuranceRule;
        public int limitDay;
        public String subId;
        /**
         * The price is a double, so sums drift: 0.1 + 0.2 gives 0.30000000000000004. Round before
         * showing or comparing amounts.
         */
        public double price;
        public String status;
        public String createBy;
        public String updateBy;
        public String content;
    }
}
