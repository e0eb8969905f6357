/*
 * Holds a page of full orders as int paging fields and a list of ListBean rows. The rows add
 * payment and refund details such as payInfo, payTime, transactionId, mayRefund and refundType to
 * the buyer, seller and price fields shared with the other order lists. The class has no methods,
 * and all fields are public and start at their default values.
 */
package com.obmeria.www.module.order.vo;

import com.valrabex.wrapper.core.model.BaseVo;

import java.util.List;

public class OrderVo extends BaseVo {

    public int first;
    public int last;
    public int prev;
    public int next;
    public int pageNo;
    public int pageSize;
    public int count;
    public List<ListBean> list;

    public static class ListBean {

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
        public String buyerUnionId;
        public String buyerSchoolId;
        public String buyerSchoolName;
        public String buyerClassId;
        public String buyerClassName;
        public double amount;
        public String mayRefund;
        /**
         * payAmount and refundAmount are ints here while amount, unitPrice and totalPrice are
         * doubles, so these two hold whole values only.
         */
        public int payAmount;
        public String payInfo;
        /**
         * payTime is a long, like createDate and updateDate, while mayRefund is kept as a String.
         */
        public long payTime;
        public int refundAmount;
        public String refundType;
        public String patriarchName;
        public String patriarchPhone;
        public String transactionId;
        public String officeCode;
        public String goodsTypeName;
    }
}
