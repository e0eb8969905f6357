/*
 * Describes one applied order in detail as public fields on a BaseVo subclass. It covers the
 * course and its seller, the student, prices, and refund request data such as reason, refund type,
 * images and auditor remarks, along with the weekly time rule and its list of service dates. There
 * are no methods, and values stay null, 0 or false until whoever builds the object fills them.
 * ApplyExitVo reuses the nested TimeRuleBean for its own timeRole field.
 */
package com.obmeria.www.module.order.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class ApplyOrderDetailVo extends BaseVo {

    public String goodsId;
    public String courseName;
    public String type;
    public String categoryId;
    public String areaId;
    public String areaName;
    public String schoolId;
    public String schoolName;
    public String companyId;
    public String companyName;
    public String buyStime;
    public String buyEtime;
    /**
     * maxNum is held as a String even though number, refundNumber and buyNum are ints, so any
     * numeric use needs parsing, which throws on non-numeric text.
     */
    public String maxNum;
    public String detail;
    public String goodsIntroduct;
    public String timeIntroduct;
    public String studentId;
    public String studentName;
    public String studentNo;
    public String studentSchoolId;
    public String studentSchoolName;
    public String studentClassId;
    public String studentClassName;
    public String studentSex;
    public double unitPrice;
    public int number;
    public double totalPrice;
    public String status;
    public String serviceStime;
    public String serviceEtime;
    public String reason;
    public String refundType;
    public String applicantPhone;
    public String address;
    /**
     * materialCost is an int while the other money fields are doubles, so it holds whole values
     * only.
     */
    public int materialCost;
    public String auditorRemark;
    public String updateBy;
    public String createBy;
    public long createDate;
    public long updateDate;
    public String remarks;
    public TimeRuleBean timeRole;
    public List<ServiceTimeListBean> serviceTimeList;
    public List<String> imgList;
    public int refundNumber;
    public int buyNum;
    public double refundUnitPrice;
    public double refundAmount;
    public String auditorName;

    public String sort;

    /**
     * Each entry is one service date with its week label and leave flag; createDate and updateDate
     * are strings here, unlike the long dates on the outer object.
     */
    public static class ServiceTimeListBean {

        public String id;
        public String goodsId;
        public String week;
        public String serviceDate;
        public String status;
        public String isLeave;
        public String createBy;
        public String createDate;
        public String updateBy;
        public String updateDate;
        public String serviceDateMd;
        public boolean isNewRecord;
    }

    /**
     * Weekly rule as seven start/end string pairs, saturday through friday; ApplyExitVo.timeRole
     * also uses this type.
     */
    public static class TimeRuleBean {

        public String id;
        public String goodsId;
        public String satStime;
        public String satEtime;
        public String sunStime;
        public String sunEtime;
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
        public String status;
        public boolean isNewRecord;
    }
}
