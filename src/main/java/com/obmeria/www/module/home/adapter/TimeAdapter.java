/*
 * Shows year or month labels in the same row layout as the child switcher, keeping a separate
 * selected position for each mode so switching between the two lists keeps each highlight.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;

public class TimeAdapter extends BaseQuickAdapter<String, BaseRecyclerHolder> {

    private int selectedYear = -1;
    private int selectedMonth = -1;
    /**
     * Decides which of the two stored positions convert compares each row against.
     */
    private boolean isYear = false;

    public TimeAdapter( ) {
        super(R.layout.item_switch_baby);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, String item) {
        helper.setText(R.id.tv_content, item);
        if (isYear) {
            helper.getView(R.id.tv_content).setSelected(helper.getAdapterPosition() == selectedYear);
        } else {
            helper.getView(R.id.tv_content).setSelected(helper.getAdapterPosition() == selectedMonth);
        }
    }

    /**
     * Changes the mode without redrawing; rows reflect it only at their next bind or notify call.
     */
    public void setYear(boolean year) {
        isYear = year;
    }

    public void setSelected(int position, boolean isYear) {
        this.isYear = isYear;
        if (isYear) {
            this.selectedYear = position;
        } else {
            this.selectedMonth = position;
        }
        notifyDataSetChanged();
    }
}
