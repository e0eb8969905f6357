package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * Most field names match LessonDetailVo, but some types differ. materialCost is an int here and a
 * double there, so copying values between the two classes needs a conversion.
 */
public class ApplyVacationVo extends BaseVo {

    /**
     * id :
     * type : 类型
     * categoryId : 分类id
     * categoryName : 分类名称
     * companyId : 运营商id
     * companyName : 运营商名称
     * areaId : 区域id
     * areaName : 区域名称
     * courseName : 产品名称
     * status : 1:上架中 0:已下架
     * entryStatus : 报名状态 1.需要报名,0不需要报名，2已报名
     * schoolId : 学校id
     * schoolName : 学校名称
     * goodsIntroduct : 课程介绍
     * timeIntroduct : 时间介绍
     * number : 可报名名额
     * buyStime : 报名开始时间
     * buyEtime : 报名结束时间
     * address : 地址
     * sort : 排序
     * materialCost : 披露物料费用
     * totalPrice : 总价
     * maxNum : 报名最大人数
     * buyNum : 实际报名人数(订单数)
     * createDate : 创建时间
     * createBy : 创建人id
     * updateDate : 更新时间
     * updateBy : 更新人id
     * className : 课程班名称
     * stuName : 学生姓名
     * serviceStime : 课程开始时间
     * serviceEtime : 课程截止时间
     * breakfastStime : 早餐是否可选及开始时间，为空时早餐免费
     * breakfastEtime : 早餐结束时间
     * lunchStime : 午餐是否可选及开始时间,为空时午餐免费
     * lunchEtime : 午餐结束时间
     * dinnerStime : 晚餐是否可选及开始时间，为空时晚餐免费
     * dinnerEtime : 晚餐结束时间
     * trusteeshipStime : 午休是否可选及开始时间，为空时午休免费
     * trusteeshipEtime : 午休结束时间
     * detail : 课程详情
     * tips : 预定说明
     * unitPrice : 单价
     * dicts : [{"id":"","isNewRecord":true,"createDate":null,"updateDate":null,"dictType":"","dictValue":"","dictCode":"","dictLabel":"","dictLabelOrig":"","cssStyle":"","cssClass":"","treeLevel":0,"treeLeaf":"","treeNames":"","treeSort":0,"treeSorts":"","parentCode":"","parentCodes":"","isRoot":true,"remarks":"","isSys":"","status":"","createBy":"","updateBy":"","description":"","isTreeLeaf":true,"extend":{"extendS1":"","extendS2":"","extendS3":"","extendS4":"","extendS5":"","extendS6":"","extendS7":"","extendS8":""}}]
     * serviceTimeList : [{"id":"","isNewRecord":true,"createDate":null,"updateDate":null,"goodsId":"","serviceDate":"","serviceDateMd":"","week":"","startTime":"","endTime":"","status":"","isLeave":"","createBy":"","updateBy":""}]
     */

    public String id;
    public String type;
    public String categoryId;
    public String categoryName;
    public String companyId;
    public String companyName;
    public String areaId;
    public String areaName;
    public String courseName;
    public String status;
    public String entryStatus;
    public String schoolId;
    public String schoolName;
    /**
     * gradesId has no entry in the sample block above. If the data lacks that key, the field stays
     * null.
     */
    public String gradesId;
    public String goodsIntroduct;
    public String timeIntroduct;
    /**
     * number and buyNum are int but maxNum is a String. Comparing a count against maxNum means
     * parsing it first, and that parse fails on non-digit text.
     */
    public int number;
    public String buyStime;
    public String buyEtime;
    public String address;
    public String sort;
    /**
     * Being an int, materialCost cannot hold a fractional fee. LessonDetailVo keeps the same value
     * as a double.
     */
    public int materialCost;
    public double totalPrice;
    public String maxNum;
    public int buyNum;
    /**
     * At this level createDate and updateDate are long, while every nested bean keeps its dates as
     * Strings. A non-numeric date cannot fill these two fields.
     */
    public long createDate;
    public String createBy;
    public long updateDate;
    public String updateBy;
    public String className;
    public String stuName;
    public String serviceStime;
    public String serviceEtime;
    public String breakfastStime;
    public String breakfastEtime;
    public String lunchStime;
    public String lunchEtime;
    public String dinnerStime;
    public String dinnerEtime;
    public String trusteeshipStime;
    public String trusteeshipEtime;
    public String detail;
    public String tips;
    public double unitPrice;
    /**
     * student has no entry in the sample block above. It stays null when absent, so check it
     * before reading student.bizClass.
     */
    public StudentBean student;
    public List<DictsBean> dicts;
    public List<ServiceTimeListBean> serviceTimeList;

    /**
     * Its fields match LessonDetailVo.StudentBean and LookStudentVo. Keep all three in step when
     * the student record changes.
     */
    public static class StudentBean {
        /**
         * id :
         * isNewRecord : true
         * createDate : null
         * updateDate : null
         * createBy : 
         * updateBy : 
         * stuName : 
         * stuNo : 
         * stuSex : 
         * stuStatus : 
         * stuCode : 
         * codeETime : 
         * classCode : 
         * officeCode : 
         * officeName : 
         * patriarchName : 
         * patriarchPhone : 
         * bindPatriarchNames : 
         * status : 
         * bizClass : {"id":"","isNewRecord":true,"createDate":null,"updateDate":null,"createBy":"","updateBy":"","status":"","className":"","officeCode":"","gradeType":"","remarks":"","teacherCode":"","teacherName":"","officeName":""}
         */

        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String createBy;
        public String updateBy;
        public String stuName;
        public String stuNo;
        public String stuSex;
        public String stuStatus;
        public String stuCode;
        public String codeETime;
        public String classCode;
        public String officeCode;
        public String officeName;
        public String patriarchName;
        public String patriarchPhone;
        public String bindPatriarchNames;
        public String status;
        /**
         * This field is typed with LessonDetailVo.StudentBean.BizClassBean, not the class nested
         * below. Edits to that class change what this field holds.
         */
        public LessonDetailVo.StudentBean.BizClassBean bizClass;

        public static class BizClassBean {
            /**
             * id :
             * isNewRecord : true
             * createDate : null
             * updateDate : null
             * createBy :
             * updateBy :
             * status :
             * className :
             * officeCode :
             * gradeType :
             * remarks :
             * teacherCode :
             * teacherName :
             * officeName :
             */

            public String id;
            public boolean isNewRecord;
            public String createDate;
            public String updateDate;
            public String createBy;
            public String updateBy;
            public String status;
            public String className;
            public String officeCode;
            public String gradeType;
            public String remarks;
            public String teacherCode;
            public String teacherName;
            public String officeName;
        }
    }

    /**
     * Its fields match FoodTypeVo.DataBean, which also adds constructors. Keep the two in step
     * when the dictionary record changes.
     */
    public static class DictsBean {
        /**
         * id :
         * isNewRecord : true
         * createDate : null
         * updateDate : null
         * dictType :
         * dictValue :
         * dictCode :
         * dictLabel :
         * dictLabelOrig :
         * cssStyle :
         * cssClass :
         * treeLevel : 0
         * treeLeaf :
         * treeNames :
         * treeSort : 0
         * treeSorts :
         * parentCode :
         * parentCodes :
         * isRoot : true
         * remarks :
         * isSys :
         * status :
         * createBy :
         * updateBy :
         * description :
         * isTreeLeaf : true
         * extend : {"extendS1":"","extendS2":"","extendS3":"","extendS4":"","extendS5":"","extendS6":"","extendS7":"","extendS8":""}
         */

        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String dictType;
        public String dictValue;
        public String dictCode;
        public String dictLabel;
        public String dictLabelOrig;
        public String cssStyle;
        public String cssClass;
        public int treeLevel;
        /**
         * treeLeaf is a String that sits beside the boolean isTreeLeaf. Nothing in this class
         * keeps the two in sync.
         */
        public String treeLeaf;
        public String treeNames;
        public int treeSort;
        public String treeSorts;
        public String parentCode;
        public String parentCodes;
        public boolean isRoot;
        public String remarks;
        public String isSys;
        public String status;
        public String createBy;
        public String updateBy;
        public String description;
        public boolean isTreeLeaf;
        /**
         * This is null when the data has no extend object. The eight extendS slots carry no fixed
         * meaning in this class.
         */
        public ExtendBean extend;

        public static class ExtendBean {
            /**
             * extendS1 :
             * extendS2 :
             * extendS3 :
             * extendS4 :
             * extendS5 :
             * extendS6 :
             * extendS7 :
             * extendS8 :
             */

            public String extendS1;
            public String extendS2;
            public String extendS3;
            public String extendS4;
            public String extendS5;
            public String extendS6;
            public String extendS7;
            public String extendS8;
        }
    }

    /**
     * Unlike LessonDetailVo.ServiceTimeListBean, this class has startTime, endTime and isLeave.
     * The two classes cannot be swapped for each other.
     */
    public static class ServiceTimeListBean {
        /**
         * id :
         * isNewRecord : true
         * createDate : null
         * updateDate : null
         * goodsId :
         * serviceDate :
         * serviceDateMd :
         * week :
         * startTime :
         * endTime :
         * status :
         * isLeave :
         * createBy :
         * updateBy :
         */

        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String goodsId;
        public String serviceDate;
        public String serviceDateMd;
        public String week;
        public String startTime;
        public String endTime;
        public String status;
        /**
         * isLeave is a String rather than a boolean, so test it with equals against the expected
         * code.
         */
        public String isLeave;
        public String createBy;
        public String updateBy;
    }
}
