/*
 * Holds one page of nearby lesson listings with paging counters. Each entry carries course
 * details, pricing and the sign-up window, plus four nested objects: pc, bizStore with coordinates
 * and distance, area, and company with its office data and merchant account fields.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class NearbyLessonVo extends BaseVo {

    public int count;
    public int pageNo;
    public int pageSize;
    public int prev;
    public int next;
    public int first;
    public int last;
    public List<ListBean> list;

    public static class ListBean {

        /**
         * Each entry has both id and goodsId, and nothing in this class keeps them equal.
         */
        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String createBy;
        public String updateBy;
        public String areaId;
        public String name;
        public String type;
        public int number;
        public String grades;
        public String sort;
        public String maxNum;
        public String limit;
        public String schoolId;
        public double materialCost;
        /**
         * Prices are doubles, so sums drift: 0.1 + 0.2 gives 0.30000000000000004. Round before
         * display or comparison.
         */
        public double totalPrice;
        public String detail;
        public String buyStime;
        public String buyEtime;
        public int buyNum;
        public String serviceStime;
        public String serviceEtime;
        /**
         * minNum and maxNum are strings while number and buyNum are ints, so parse them before
         * comparing.
         */
        public String minNum;
        public String courseTarget;
        public String coursePlan;
        public String courseDetails;
        public String timeIntroduct;
        public String teacherIntroduct;
        /**
         *   单价
         */
        public double unitPrice;
        public String address;
        public String goodsIntroduct;
        public String status;
        public String goodsId;
        public String categoryId;
        public String companyId;
        public String storeId;
        /**
         * A nested object stays null when the payload lacks it, so check for null before reading a
         * field such as bizStore.distance.
         */
        public PcBean pc;
        public BizStoreBean bizStore;
        public AreaBean area;
        public CompanyBean company;
        public String materialDetails;//材料填充
        public String materialForce;//0非强制选购，1强制选购
        public int isSchoolService;//0 "否"  1 "是"
        public static class PcBean {

            public String id;
            public boolean isNewRecord;
            public String name;
        }

        public static class BizStoreBean {

            public boolean isNewRecord;
            public String name;
            public String address;
            /**
             * These stay 0.0 when the payload omits them, and 0.0 reads as a real coordinate or
             * distance rather than as a missing value.
             */
            public double lng;
            public double lat;
            public double distance;
        }

        public static class AreaBean {

            public String id;
            public boolean isNewRecord;
            public String areaCode;
            public String areaName;
            public String areaType;
            public boolean isRoot;
            public boolean isTreeLeaf;
        }

        public static class CompanyBean {

            public String id;
            public boolean isNewRecord;
            public String parentCode;
            public String parentCodes;
            public String officeCode;
            public String officeName;
            public String officeType;
            public String address;
            public String phone;
            public boolean isRoot;
            public boolean isTreeLeaf;
            public String fullName;
            public String zipCode;
            public String leader;
            public String email;
            public String viewCode;
            /**
             * Merchant account and id fields come in two pairs: iosMerAcct with iosMerId, and
             * andMerAcct with andMerId.
             */
            public String iosMerAcct;
            public String iosMerId;
            public boolean excludePayChannel;
            public String andMerAcct;
            public String andMerId;
        }
    }
}
