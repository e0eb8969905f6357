/*
 * Shows lesson categories as a single-choice list. select holds the chosen position, convert marks
 * that row's text view selected, and getSelectItem returns the bean there.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.LessonCategoryVo;

public class AgentSelectAdapter extends BaseQuickAdapter<LessonCategoryVo.ListBean, BaseRecyclerHolder> {
    /**
     * Defaults to 0, so the first row appears selected before setSelect runs.
     */
    private int select;

    public AgentSelectAdapter() {
        super(R.layout.item_agent_select);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, LessonCategoryVo.ListBean item) {
        int position = helper.getAdapterPosition();
        helper.getView(R.id.tv_content).setSelected(select == position);
        helper.setText(R.id.tv_content, item.name);
    }

    public void setSelect(int select) {
        this.select = select;
        // Rebinds every row so that both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    public LessonCategoryVo.ListBean getSelectItem() {
        // select must be a valid index into mData; on an empty list get throws
        // IndexOutOfBoundsException.
        return mData.get(select);
    }
}
