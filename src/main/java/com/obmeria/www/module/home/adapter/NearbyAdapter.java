/*
 * Binds nearby courses to item_nearby rows with the name, institution, store address, distance and
 * price.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.NearbyLessonVo;

public class NearbyAdapter extends BaseQuickAdapter<NearbyLessonVo.ListBean, BaseRecyclerHolder> {
    public NearbyAdapter() {
        super(R.layout.item_nearby);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper,  NearbyLessonVo.ListBean item) {
        helper.setText(R.id.tv_title, item.name);
        // company and bizStore are dereferenced directly, so every item needs both set.
        helper.setText(R.id.tv_institution, String.format("%1$s%2$s", "机构名称：", item.company.officeName));
        helper.setText(R.id.tv_address, String.format("%1$s%2$s", "门店地址：", item.address));
        // The distance is shown as given with km appended, e.g. 1.2 gives 门店距离：1.2km.
        helper.setText(R.id.tv_distance, String.format("%1$s%2$s", "门店距离：", item.bizStore.distance+"km"));
        helper.setText(R.id.tv_price, String.format("%1$s%2$s", "¥", item.totalPrice));

    }
}
