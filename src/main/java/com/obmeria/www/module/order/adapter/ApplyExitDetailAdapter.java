/*
 * Shows the service-day entries of an ApplyOrderDetailVo in the same item_apply_exit row layout.
 * Its numbering and isLeave colouring are identical to ApplyExitAdapter; only the bound bean type
 * differs.
 */
package com.obmeria.www.module.order.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.order.vo.ApplyOrderDetailVo;

public class ApplyExitDetailAdapter extends BaseQuickAdapter<ApplyOrderDetailVo.ServiceTimeListBean, BaseRecyclerHolder> {
    public ApplyExitDetailAdapter() {
        super(R.layout.item_apply_exit);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, ApplyOrderDetailVo.ServiceTimeListBean item) {
        // The int addition happens before concatenation, so adapter position 2 shows "3".
        helper.setText(R.id.tv_number, helper.getAdapterPosition() + 1 + "");
        helper.setText(R.id.tv_week, item.week);
        helper.setText(R.id.tv_date, item.serviceDate);
        // A null or empty isLeave is rejected before equals runs. Values such as "0" or "2" style
        // the row the same way as a missing flag; only "1" switches to the orange highlight.
        if(TextUtils.isEmpty(item.isLeave) || !item.isLeave.equals("1")){
            helper.setBackgroundColor(R.id.ll_day, Color.parseColor("#FFF6E5"));
            helper.setTextColor(R.id.tv_week, UIUtils.getColor(R.color.textMinor));
            helper.setTextColor(R.id.tv_date, UIUtils.getColor(R.color.textMinor));
        } else {
            helper.setBackgroundColor(R.id.ll_day, UIUtils.getColor(R.color.colorOrange));
            helper.setTextColor(R.id.tv_week, UIUtils.getColor(R.color.colorFore));
            helper.setTextColor(R.id.tv_date, UIUtils.getColor(R.color.colorFore));
        }
    }
}
