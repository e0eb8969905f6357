/*
 * Binds each child to a row with name, sex icon, school and class. It registers tv_unbind as a
 * child click, so the hosting screen's child-click listener receives unbind taps.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.ChildManageVo;

public class ChildManagerAdapter extends BaseQuickAdapter<ChildManageVo.ListBean, BaseRecyclerHolder> {
    public ChildManagerAdapter() {
        super(R.layout.item_child_manager);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, ChildManageVo.ListBean item) {
        helper.setText(R.id.tv_name, item.stuName);
        // stuSex must be non-null. Only the exact string "1" shows the blue icon, and any other
        // value shows the red one.
        if (item.stuSex.equals("1")) {
            helper.setImageResource(R.id.iv_sex, R.drawable.man_blue);
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.woman_red);
        }
        helper.setText(R.id.tv_school, String.format("%1$s%2$s", "学校：", item.schoolName));
        helper.setText(R.id.tv_class, String.format("%1$s%2$s", "班级：", item.className));
        helper.addOnClickListener(R.id.tv_unbind);
    }
}
