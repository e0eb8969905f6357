/*
 * Shows feedback types as a single-choice list. Each row's dtv_agent view carries the type's
 * dictLabel and is marked selected only when the row's adapter position equals the select index.
 * getSelectType reads back the dictValue of the chosen entry.
 */
package com.obmeria.www.module.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.me.vo.FeedBackTypeVo;

public class FeedbackTypeAdapter extends BaseQuickAdapter<FeedBackTypeVo.DataBean, BaseRecyclerHolder> {
    /**
     * Index of the chosen row. It starts at 0, so the first type is highlighted and returned until
     * setSelect is called.
     */
    private int select;
    public FeedbackTypeAdapter() {
        super(R.layout.item_feedback_type);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, FeedBackTypeVo.DataBean item) {
        helper.setText(R.id.dtv_agent, item.dictLabel);
        helper.getView(R.id.dtv_agent).setSelected(helper.getAdapterPosition()==select);
    }

    public void setSelect(int select) {
        this.select = select;
        // Rebinds every row, so the old row clears its selected state and the new one gains it.
        notifyDataSetChanged();
    }

    public String getSelectType() {
        String type = "";
        // With no data the result stays empty. Otherwise select must be a valid index into mData,
        // since it is used directly in get.
        if(mData!=null && mData.size()>0){
            FeedBackTypeVo.DataBean dataBean = mData.get(select);
            type = dataBean.dictValue;
        }

        return type;
    }
}
