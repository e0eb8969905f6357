/*
 * Request parameters for one payment. Which id fields are filled depends on what is being paid,
 * and fromPage tells the kinds apart.
 */
package com.obmeria.www.module.home.vo;

import com.valrabex.wrapper.core.model.BaseVo;

/**
 * 支付保险、补贴请求参数
 * 如果新增支付商品请增加 @FromPage参数
 */
public class PayGoodsVo extends BaseVo{

    public static final int FROM_INSURANCE_DETAIL = 50;
    public static final int FROM_SPECIAL_DETAIL = 51;
    public static final int FROM_AGENT_DETAIL = 52;
    public static final int FROM_FOOD_DETAIL = 53;
    
//    保险支付时需要传递
    public String materialIds;
//    补贴支付时需要传递
    public String subsidyId;
// 夏令营支付时需要传递
    public String goodsId;
    public String studentId;
// 活动购买信息支付
    public String orderId;
    /**
     * Holds one of the FROM_ codes above; as a plain int it is not checked against them.
     */
    public int fromPage;
    public double amount;
}
