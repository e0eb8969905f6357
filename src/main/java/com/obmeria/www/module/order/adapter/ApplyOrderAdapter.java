/*
 * Renders ApplyOrderListVo list entries into item_apply_order rows. Each row shows the buyer,
 * course, school, requested lesson count, request time, total price and a status label.
 */
package com.obmeria.www.module.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.order.vo.ApplyOrderListVo;
import com.obmeria.www.utils.DateUtils;
import com.obmeria.www.utils.OperateUtil;

public class ApplyOrderAdapter extends BaseQuickAdapter<ApplyOrderListVo.ListBean, BaseRecyclerHolder> {
    public ApplyOrderAdapter() {
        super(R.layout.item_apply_order);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, ApplyOrderListVo.ListBean item) {
        helper.setText(R.id.tv_name, item.buyerName);
        helper.setText(R.id.tv_class, item.buyerClassName);
        // The status text comes from OperateUtil.getExitStatus, a different mapping from the
        // getNameByState used by CanApplyAdapter and OrderAdapter.
        helper.setText(R.id.tv_status, OperateUtil.getInstance().getExitStatus(item.status));
        helper.setText(R.id.tv_lesson_name, "课程名称：" + item.goodsName);
        helper.setText(R.id.tv_school, "学校名称：" + item.schoolName);
        helper.setText(R.id.tv_lesson_time, "申请课时：" + item.number);
        // The request time is formatted down to seconds.
        helper.setText(R.id.tv_time, "申请时间：" + DateUtils.format(item.createDate, "yyyy-MM-dd HH:mm:ss"));
        // The price is appended as the raw value, with no fixed decimal places.
        helper.setText(R.id.tv_price, "¥" + item.totalPrice);
    }
}
