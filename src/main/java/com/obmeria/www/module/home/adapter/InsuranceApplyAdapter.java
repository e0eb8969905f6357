/*
 * Binds insurance product entries to item_insurance_apply rows, putting a label in front of each
 * field.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.InsuranceApplyVo;

public class InsuranceApplyAdapter extends BaseQuickAdapter<InsuranceApplyVo.DataBean, BaseRecyclerHolder> {
    public InsuranceApplyAdapter() {
        super(R.layout.item_insurance_apply);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper,  InsuranceApplyVo.DataBean item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_type, "保险类型："+item.typeName);
        helper.setText(R.id.tv_school, "适用学校："+item.schoolNames);
        helper.setText(R.id.tv_grade, "适用年级："+item.gradeNames);
        // The limit label comes from a string resource, followed by the day count and 天.
        helper.setText(R.id.tv_limit, UIUtils.getString(R.string.a_limit_)+item.limitDay+"天");
        // The %2$.2f conversion needs price to be a floating-point value; e.g. 12.5 is shown as
        // ¥12.50.
        helper.setText(R.id.tv_price, String.format("%1$s%2$.2f","¥",item.price));

    }
}
