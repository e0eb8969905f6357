/*
 * Renders OrderVo entries into item_order rows. The descriptive labels switch for type "20"
 * entries. A payment deadline is computed one hour after createDate. The status code picks which
 * action buttons are visible and clickable, and those taps are forwarded as child clicks.
 */
package com.obmeria.www.module.order.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.order.vo.OrderVo;
import com.obmeria.www.utils.DateUtils;
import com.obmeria.www.utils.OperateUtil;

public class OrderAdapter extends BaseQuickAdapter<OrderVo.ListBean, BaseRecyclerHolder> {
    public OrderAdapter() {
        super(R.layout.item_order);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, OrderVo.ListBean item) {
        helper.setText(R.id.tv_name, item.buyerName);
        helper.setText(R.id.tv_class, item.buyerClassName);
        // For type "20", the same three text views are relabelled: goodsTypeName replaces the
        // school name and number is shown as a validity period instead of a lesson count.
        if (item.type.equals("20")) {
            helper.setText(R.id.tv_lesson, String.format("%1$s%2$s", "保险名称：", item.goodsName));
            helper.setText(R.id.tv_school, String.format("%1$s%2$s", "保险类型：", item.goodsTypeName));
            helper.setText(R.id.tv_lesson_time, String.format("%1$s%2$s", "有效期：", String.valueOf(item.number)));
        } else {
            helper.setText(R.id.tv_lesson, String.format("%1$s%2$s", "课程名称：", item.goodsName));
            helper.setText(R.id.tv_school, String.format("%1$s%2$s", "学校名称：", item.schoolName));
            helper.setText(R.id.tv_lesson_time, String.format("%1$s%2$s", "总课时：", String.valueOf(item.number)));
        }
        helper.setText(R.id.tv_time, String.format("%1$s%2$s", "下单时间：", DateUtils.format(item.createDate, "yyyy-MM-dd HH:mm")));
        // The amount is rounded to two decimals, so 99.5 shows "¥99.50".
        helper.setText(R.id.tv_price, String.format("%1$s%2$.2f", "¥", item.amount));
        // 支付截止时间为下单后一小时
        String endTime = DateUtils.format(item.createDate + 3600000L, "HH:mm");
        // Html.fromHtml renders the deadline in orange inside the sentence. For createDate 14:20
        // the tip reads with "15:20". The tip is set on every row but is visible only for status
        // "0".
        helper.setText(R.id.tv_tip, Html.fromHtml(String.format("%1$s<font color ='#F16906'>%2$s</font>%3$s", "请在", endTime, "前支付，逾期自动取消")));
        helper.setText(R.id.tv_status, OperateUtil.getInstance().getNameByState(item.status));
        // Status "0" and "2" have dedicated button sets; every other code falls back to
        // convertNormal.
        if (item.status.equals("0")) {
            convertWaitPay(helper, item);
        } else if (item.status.equals("2")) {
            convertYetPay(helper, item);
        } else  {
            convertNormal(helper, item);
        }
    }

    /**
     * Every branch sets all five action views explicitly, so a recycled holder never keeps buttons
     * from a previously bound row. Here only "look" is always shown.
     */
    private void convertYetPay(BaseRecyclerHolder helper, OrderVo.ListBean item) {
        helper.setGone(R.id.tv_cancel, false);
        helper.setGone(R.id.tv_look, true);
        helper.setGone(R.id.tv_pay, false);
        helper.setGone(R.id.tv_tip, false);
        // The refund button is shown and made clickable only when mayRefund is exactly "1".
        if (item.mayRefund.equals("1")) {
            helper.setGone(R.id.tv_refund, true);
            helper.addOnClickListener(R.id.tv_refund);
        } else {
            helper.setGone(R.id.tv_refund, false);
        }
        helper.addOnClickListener(R.id.tv_look);
    }

    /**
     * Status "0" is the only case that shows cancel, pay and the deadline tip together.
     */
    private void convertWaitPay(BaseRecyclerHolder helper, OrderVo.ListBean item) {
        helper.setGone(R.id.tv_cancel, true);
        helper.setGone(R.id.tv_look, true);
        helper.setGone(R.id.tv_pay, true);
        helper.setGone(R.id.tv_tip, true);
        helper.setGone(R.id.tv_refund, false);
        helper.addOnClickListener(R.id.tv_cancel);
        helper.addOnClickListener(R.id.tv_look);
        helper.addOnClickListener(R.id.tv_pay);
    }

    /**
     * This fallback leaves only the look button visible and clickable.
     */
    private void convertNormal(BaseRecyclerHolder helper, OrderVo.ListBean item) {
        helper.setGone(R.id.tv_pay, false);
        helper.setGone(R.id.tv_cancel, false);
        helper.setGone(R.id.tv_look, true);
        helper.setGone(R.id.tv_tip, false);
        helper.setGone(R.id.tv_refund, false);
        helper.addOnClickListener(R.id.tv_look);
    }
}
