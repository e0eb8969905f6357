/*
 * Binds each lesson row of the leave list with its course name, class start time and teaching
 * address.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.VocationListVo;

public class VacationAdapter extends BaseQuickAdapter<VocationListVo.ListBean, BaseRecyclerHolder> {

    public VacationAdapter() {
        super(R.layout.item_vacation);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, VocationListVo.ListBean item) {
        helper.setText(R.id.tv_title, item.courseName);
        // The prefixes read "class time:" and "teaching address:"; a null field is printed as
        // "null" by String.format.
        helper.setText(R.id.tv_time, String.format("%1$s%2$s", "上课时间：", item.serviceStime));
        helper.setText(R.id.tv_place, String.format("%1$s%2$s", "授课地址：", item.address));
    }
}
