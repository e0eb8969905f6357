/*
 * Shows meal types as a single-choice list keyed by position. Each row draws dictLabel, and
 * getSelectItem returns the chosen entry's dictValue.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.FoodTypeVo;

public class FoodSelectAdapter extends BaseQuickAdapter<FoodTypeVo.DataBean, BaseRecyclerHolder> {
    /**
     * Starts at 0, so the first row is marked selected until setSelect runs.
     */
    private int select;

    public FoodSelectAdapter() {
        super(R.layout.item_agent_select);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, FoodTypeVo.DataBean item) {
        int position = helper.getAdapterPosition();
        helper.getView(R.id.tv_content).setSelected(select == position);
        helper.setText(R.id.tv_content, item.dictLabel);
    }

    public void setSelect(int select) {
        this.select = select;
        // Rebinds all rows so that both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    public String getSelectItem() {
        // Returns an empty string when there is no data. With data, select must still be a valid
        // index or get throws.
        if (mData != null && mData.size() > 0) {
            return mData.get(select).dictValue;
        } else {
            return "";
        }
    }
}
