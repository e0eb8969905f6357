/*
 * Binds the service-day entries of an ApplyExitVo to item_apply_exit rows. It numbers the rows
 * from one and colours each day block by the entry's isLeave flag.
 */
package com.obmeria.www.module.order.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.order.vo.ApplyExitVo;

public class ApplyExitAdapter extends BaseQuickAdapter<ApplyExitVo.ServiceTimeListBean, BaseRecyclerHolder> {
    public ApplyExitAdapter() {
        super(R.layout.item_apply_exit);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, ApplyExitVo.ServiceTimeListBean item) {
        // The int addition runs before the string concatenation, so position 0 shows "1", not
        // "01".
        helper.setText(R.id.tv_number, helper.getAdapterPosition() + 1 + "");
        helper.setText(R.id.tv_week, item.week);
        helper.setText(R.id.tv_date, item.serviceDate);
        // TextUtils.isEmpty also catches null, so equals is never called on a null flag. Any value
        // other than exactly "1" gets the pale background and minor text colour. Only "1" gets the
        // orange block with foreground-coloured text.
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
