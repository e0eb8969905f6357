/*
 * Lists children by name and marks one row selected, tracked by adapter position rather than in
 * the beans.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.ChildManageVo;

public class SwitchBabyAdapter extends BaseQuickAdapter<ChildManageVo.ListBean, BaseRecyclerHolder> {

    /**
     * -1 matches no position, so nothing is highlighted until setSelected is called.
     */
    private int selected = -1;

    public SwitchBabyAdapter( ) {
        super(R.layout.item_switch_baby);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, ChildManageVo.ListBean item) {
        helper.setText(R.id.tv_content, item.stuName);

        helper.getView(R.id.tv_content).setSelected(helper.getAdapterPosition() == selected);
    }

    /**
     * Redraws every row so the previously selected row loses its state.
     */
    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }
}
