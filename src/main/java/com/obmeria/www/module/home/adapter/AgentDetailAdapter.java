/*
 * Lists a lesson's service days, one row per ServiceTimeListBean, showing a 1-based number, the
 * weekday and the date.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.LessonDetailVo;

public class AgentDetailAdapter extends BaseQuickAdapter<LessonDetailVo.ServiceTimeListBean, BaseRecyclerHolder> {
    public AgentDetailAdapter() {
        super(R.layout.item_apply_exit);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, LessonDetailVo.ServiceTimeListBean item) {
        // Rows are numbered from 1; the adapter has no header rows.
        helper.setText(R.id.tv_number, helper.getAdapterPosition() + 1 + "");
        // Week and date are shown exactly as the bean holds them.
        helper.setText(R.id.tv_week, item.week);
        helper.setText(R.id.tv_date, item.serviceDate);
    }
}
