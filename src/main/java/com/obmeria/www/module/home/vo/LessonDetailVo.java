package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * This is the detail of one course item. It shares most field names with ApplyVacationVo and
 * LessonVo.ListBean, but several types differ.
 */
public class LessonDetailVo extends BaseVo {

    /**
     * id :
     * type : 类型
     * categoryId : 分类id
     * categoryName : 分类名称
     * companyId : 运营商id
     * companyName : 运营商名称
     * schoolId : 学校id
     * officeCode : 院系编码
     * areaId : 区域id
     * areaName : 区域名称
     * courseName : 产品名称
     * status : 1:上架中 0:已下架
     * entryStatus : 报名状态 1.需要报名,0不需要报名，2已报名
     * schoolName : 学校名称
     * goodsIntroduct : 课程介绍(服务内容)
     * timeIntroduct : 时间介绍
     * teacherIntroduct : 师资力量
     * number : 可报名名额
     * buyStime : 报名开始时间
     * buyEtime : 报名结束时间
     * address : 地址
     * sort : 排序
     * materialCost : 披露物料费用
     * materialForce : 物料强制选购状态 0非强制选购，1强制选购
     * materialDetails : 物料详细列表
     * totalPrice : 总价
     * maxNum : 报名最大人数
     * buyNum : 实际报名人数(订单数)
     * createDate : 创建时间
     * createBy : 创建人id
     * updateDate : 更新时间
     * updateBy : 更新人id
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
     * courseTarget : 课程目标
     * coursePlan : 课程计划
     * courseDetails : 课程详情
     * mealNames : 餐品名称
     * grades : 年级
     * minNum : 最少报名人数
     * student : {"id":"","isNewRecord":true,"createDate":null,"updateDate":null,"createBy":"","updateBy":"","stuName":"","stuNo":"","stuSex":"","stuStatus":"","stuCode":"","codeETime":"","classCode":"","officeCode":"","officeName":"","patriarchName":"","patriarchPhone":"","bindPatriarchNames":"","status":"","bizClass":{"id":"","isNewRecord":true,"createDate":null,"updateDate":null,"createBy":"","updateBy":"","status":"","className":"","officeCode":"","gradeType":"","remarks":"","teacherCode":"","teacherName":"","officeName":""}}
     * subsidys : [{"id":"","isNewRecord":true,"createDate":null,"updateDate":null,"goodsId":"","grade":"","amount":0,"status":"","createBy":"","updateBy":""}]
     * payChannels : {"alipayUrl":"","wechatUrl":"","icbcUrl":""}
     * payKey :
     * unitPrice : 单价
     * qrcode : 二维码地址
     */

    public String id;
    public String type;
    public String categoryId;
    public String categoryName;
    public String companyId;
    public String companyName;
    public String schoolId;
    public String officeCode;
    public String areaId;
    public String areaName;
    public String courseName;
    public String status;
    public String entryStatus;
    public String teacherIntroduct;
    public String schoolName;
    public String goodsIntroduct;
    public String timeIntroduct;
    /**
     * number and buyNum are int, while maxNum and minNum are Strings. A range check has to parse
     * both, and that parse fails on non-digit text.
     */
    public int number;
    public String buyStime;
    public String buyEtime;
    public String address;
    public String sort;
    /**
     * materialCost is a double here, where ApplyVacationVo holds it as an int.
     */
    public double materialCost;
    /**
     * materialForce is a String code, so compare it with equals rather than reading it as a
     * boolean.
     */
    public String materialForce;
    public String materialDetails;
    public double totalPrice;
    public String maxNum;
    public int buyNum;
    /**
     * createDate and updateDate are long here, while the nested beans keep their dates as Strings.
     */
    public long createDate;
    public String createBy;
    public long updateDate;
    public String updateBy;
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
    public String courseTarget;
    public String coursePlan;
    public String courseDetails;
    public String mealNames;
    public String grades;
    public String minNum;
    /**
     * student is null when the data carries no student, so check it before reading
     * student.bizClass.
     */
    public StudentBean student;
    /**
     * Each entry ties a goodsId and grade to a double amount. The list stays null when its key is
     * missing, because the field has no initializer.
     */
    public List<SubsidysBean> subsidys;
    /**
     * serviceTimeList has no entry in the sample above. Its elements are this file's
     * ServiceTimeListBean, which has no start or end times.
     */
    public List<ServiceTimeListBean> serviceTimeList;
    /**
     * materials has no entry in the sample above either. The typed list sits beside the String
     * field materialDetails, and nothing here links the two.
     */
    public List<MaterialsBean> materials;
    /**
     * This is the same PayChannelsBean type as InsuranceDetailVo.payChannels, so a change to it
     * affects both classes.
     */
    public PayChannelsBean payChannels;
    public String payKey;
    public String qrcode;
    public double unitPrice;
    /**
     * This holds per-weekday start and end times. It is null when the data has no rule object.
     */
    public TimeRuleBean timeRole;

    /**
     * Its fields match LookStudentVo and ApplyVacationVo.StudentBean.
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
        public BizClassBean bizClass;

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

    public static class SubsidysBean {
        /**
         * id :
         * isNewRecord : true
         * createDate : null
         * updateDate : null
         * goodsId :
         * grade :
         * amount : 0
         * status :
         * createBy :
         * updateBy :
         */

        public String id;
        public boolean isNewRecord;
        public String createDate;
        public String updateDate;
        public String goodsId;
        public String grade;
        /**
         * amount is a double, and the sample above gives it as 0.
         */
        public double amount;
        public String status;
        public String createBy;
        public String updateBy;
    }

    public static class ServiceTimeListBean {

        public String week;
        public String serviceDateMd;
        public String serviceDate;
        public String id;
        public boolean isNewRecord;
        public String goodsId;
        public String createDate;
        public String createBy;
        public String updateDate;
        public String updateBy;
        public String status;
    }

    public static class MaterialsBean {

        /**
         * isSelect defaults to false, so a bean built without that key reads as not selected.
         */
        public boolean isSelect;
        public String id;
        public boolean isNewRecord;
        public String goodsId;
        public String brief;
        public String name;
        public double price;
        public String status;
        public String createDate;
        public String createBy;
        public String updateDate;
        public String updateBy;
    }

    /**
     * This holds one Stime/Etime String pair per weekday, Monday to Sunday. LessonVo.ListBean
     * carries the same fourteen fields inline.
     */
    public static class TimeRuleBean {

        public String id;
        public String goodsId;
        public String monStime;
        public String monEtime;
        public String tueStime;
        public String tueEtime;
        public String wedStime;
        public String wedEtime;
        public String thuStime;
        public String thuEtime;
        public String friStime;
        public String friEtime;
        public String satStime;
        public String satEtime;
        public String sunStime;
        public String sunEtime;
        public String status;
        public boolean isNewRecord;
    }


}
