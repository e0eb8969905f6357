/*
 * Describes one insurance product together with payment channels, a payKey, an entryStatus and
 * tips text. InsuranceBean has the same fields as InsuranceApplyVo.DataBean except subId, but the
 * two are separate types, so one cannot be assigned to the other.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

public class InsuranceDetailVo extends BaseVo {

    /**
     * payChannels : {"alipayUrl":"","wechatUrl":"","icbcUrl":""}
     */

    public InsuranceBean insurance;
    public PayChannelsBean payChannels;
    public String entryStatus;
    public String tips;
    public String payKey;

    public static class InsuranceBean {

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
        public double price;
        public String status;
        public String createBy;
        public String updateBy;
        public String content;
    }

}
