/*
 * Holds one order record as public fields on a BaseVo subclass, with no methods of its own: goods,
 * seller, buyer and guardian details, prices and counts, the service window, refund figures, a
 * list of per-date service entries and a weekly time rule. Callers read and write the fields
 * directly, so every value is null, 0 or false until it is assigned.
 */
package com.obmeria.www.module.order.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class ApplyExitVo extends BaseVo {

    public String id;
    public String goodsId;
    public String type;
    public String goodsTypeId;
    public String goodsName;
    public String buyerId;
    public String buyerNo;
    public String companyId;
    public String companyName;
    public String schoolId;
    public String schoolName;
    public String buyerType;
    public String buyerOpenId;
    public double unitPrice;
    public int number;
    public double totalPrice;
    public String status;
    public String serviceStime;
    public String serviceEtime;
    public String updateBy;
    public String createBy;
    public long createDate;
    public long updateDate;
    public String remarks;
    public String buyerName;
    public String nickName;
    public String buyerSchoolId;
    public String buyerSchoolName;
    public String buyerClassId;
    public String buyerClassName;
    public double amount;
    public String refundDates;
    public String buyerUnionId;
    public double refundAmount;
    /**
     * Typed with ApplyOrderDetailVo.TimeRuleBean rather than the TimeRuleBean nested below, so
     * this field holds the same type as the detail view's timeRole.
     */
    public ApplyOrderDetailVo.TimeRuleBean timeRole;
    public double payAmount;
    public String buyerSex;
    public int leaveNum;
    public String patriarchName;
    public String patriarchPhone;
    /**
     * Each entry describes one service date; unlike the entries in ApplyOrderDetailVo, these also
     * carry startTime and endTime strings.
     */
    public List<ServiceTimeListBean> serviceTimeList;

    public static class ServiceTimeListBean {

        public String id;
        public String goodsId;
        public String week;
        public String serviceDate;
        public String startTime;
        public String endTime;
        public String status;
        public String isLeave;
        public String createBy;
        /**
         * createDate and updateDate are strings in this nested bean, while the outer record keeps
         * its dates as long values.
         */
        public String createDate;
        public String updateBy;
        public String updateDate;
        public String serviceDateMd;
        public boolean isNewRecord;
    }

    /**
     * Holds a start and end string for each of the seven weekdays, as Stime/Etime pairs beginning
     * with saturday.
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
