/*
 * Renders CanApplyVo list entries into item_apply_order-style item_can_apply rows. Each row has a
 * right-hand button whose taps are forwarded to the adapter's child-click listener.
 */
package com.obmeria.www.module.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.order.vo.CanApplyVo;
import com.obmeria.www.utils.DateUtils;
import com.obmeria.www.utils.OperateUtil;

public class CanApplyAdapter extends BaseQuickAdapter<CanApplyVo.ListBean, BaseRecyclerHolder> {
    public CanApplyAdapter() {
        super(R.layout.item_can_apply);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, CanApplyVo.ListBean item) {
        // Registering btn_right on every bind lets the owning screen handle it through the
        // item-child-click callback and identify the row by position.
        helper.addOnClickListener(R.id.btn_right);
        helper.setText(R.id.tv_name, item.buyerName);
        helper.setText(R.id.tv_class, item.buyerClassName);
        helper.setText(R.id.tv_meal_name, "课程名称：" + item.goodsName);
        helper.setText(R.id.tv_school, "学校名称：" + item.schoolName);
        helper.setText(R.id.tv_price, "¥" + item.totalPrice);
        // The label here is the total lesson count, unlike ApplyOrderAdapter, which labels number
        // as requested lessons.
        helper.setText(R.id.tv_lesson_time, "总课时：" + item.number);
        helper.setText(R.id.tv_time, "下单时间：" + DateUtils.format(item.createDate, "yyyy-MM-dd HH:mm:ss"));
        // Status uses getNameByState, the same mapping as OrderAdapter.
        helper.setText(R.id.tv_status, OperateUtil.getInstance().getNameByState(item.status));
    }
}
