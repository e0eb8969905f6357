/*
 * Shows the leave types as selectable labels and reports the dict value of the highlighted one.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.ApplyVacationVo;

public class VacationTypeAdapter extends BaseQuickAdapter<ApplyVacationVo.DictsBean, BaseRecyclerHolder> {

    /**
     * Defaults to 0, so the first type is highlighted and returned before any tap.
     */
    private int select;

    public VacationTypeAdapter() {
        super(R.layout.item_feedback_type);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, ApplyVacationVo.DictsBean item) {
        helper.setText(R.id.dtv_agent, item.dictLabel);

        helper.getView(R.id.dtv_agent).setSelected(helper.getAdapterPosition() == select);
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    /**
     * Returns the dict value at the selected position, or an empty string when no types are
     * loaded; select must lie within the current list.
     */
    public String getSelectType() {
        String type = "";
        if (mData!=null && mData.size()>0) {
            ApplyVacationVo.DictsBean bean = mData.get(select);
            type = bean.dictValue;
        }

        return type;
    }
}
