/*
 * Lists purchasable materials for a lesson, each row showing name, brief and price, styled orange
 * or gray by the item's own isSelect flag. Selection lives in the data beans, so setSelect toggles
 * a bean and getSelectIds and getSelectPrice read the same flags back.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.utils.UIUtils;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.LessonDetailVo;

import java.util.List;

public class SpecialMaterialAdapter extends BaseQuickAdapter<LessonDetailVo.MaterialsBean, BaseRecyclerHolder> {

    public SpecialMaterialAdapter(List<LessonDetailVo.MaterialsBean> data) {
        super(R.layout.item_special_material, data);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, LessonDetailVo.MaterialsBean item) {
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_desc, item.brief);
        // Prefixes the yuan sign and rounds to two decimals, e.g. a price of 12.5 shows as ¥12.50.
        helper.setText(R.id.tv_price, String.format("%1$s%2$.2f", "¥", item.price));

        setBackground(helper, item.isSelect);
    }

    /**
     * Every row is bound through here, so both states set the background and all three text
     * colours; a recycled row never keeps the styling of its previous item.
     */
    private void setBackground(BaseRecyclerHolder helper, boolean isSelect) {
        helper.setBackgroundRes(R.id.ll_content, isSelect ? R.drawable.shape_bg_orange_v2 : R.drawable.shape_bg_gray_v1);
        helper.setTextColor(R.id.tv_name, UIUtils.getColor(isSelect ? R.color.colorFore : R.color.textSuper));
        helper.setTextColor(R.id.tv_desc, UIUtils.getColor(isSelect ? R.color.colorFore : R.color.textMain));
        helper.setTextColor(R.id.tv_price, UIUtils.getColor(isSelect ? R.color.colorFore : R.color.colorOrange));
    }

    /**
     * pos must be a valid index into the data; tapping the same row twice deselects it again. The
     * whole list is redrawn even when it is empty.
     */
    public void setSelect(int pos) {
        if (mData != null && mData.size() > 0) {
            LessonDetailVo.MaterialsBean bean = mData.get(pos);
            bean.isSelect = !bean.isSelect;
        }

        notifyDataSetChanged();
    }

    /**
     * Each selected id is followed by a comma, so ids 3 and 7 give "3,7,"; trim strips only
     * whitespace, and no selection gives an empty string.
     */
    public String getSelectIds() {
        StringBuilder result = new StringBuilder();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                LessonDetailVo.MaterialsBean bean = mData.get(i);
                if (bean.isSelect) {
                    result.append(bean.id);
                    result.append(",");
                }
            }
        }

        return result.toString().trim();
    }

    /**
     * Sums price over the selected beans, e.g. 19.9 and 30 give 49.9 as a double; returns 0 when
     * nothing is selected or the list is empty.
     */
    public double getSelectPrice() {
        double totalPrice = 0;
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                LessonDetailVo.MaterialsBean bean = mData.get(i);
                if (bean.isSelect) {
                    totalPrice += bean.price;
                }
            }
        }

        return totalPrice;
    }
}
