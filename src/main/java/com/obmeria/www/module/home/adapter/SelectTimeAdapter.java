/*
 * Lists text entries with one marked selected. setSelected stores a position and redraws every
 * row, and convert sets the selected state on the row at that position, so index 0 starts
 * selected.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;

public class SelectTimeAdapter extends BaseQuickAdapter<String, BaseRecyclerHolder> {
    private int selected;

    public SelectTimeAdapter() {
        super(R.layout.item_switch_baby);
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, String item) {
        helper.getView(R.id.tv_content).setSelected(helper.getAdapterPosition() == selected);
        helper.setText(R.id.tv_content, item);
    }
}
