/*
 * Lists material and course entries with selectable rows and tracks selection in each bean's
 * isCheck flag. Rows of type "studentMaterial" are operable only when their status is "2".
 * Non-operable rows get a grey background, a refunded suffix on the price and a disabled
 * container. The screen calls setCheckItem on taps and reads the selection back with getIds.
 */
package com.obmeria.www.module.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.order.vo.MaterialVo;

import java.util.List;

public class MaterialAdapter extends BaseQuickAdapter<MaterialVo.DataBean, BaseRecyclerHolder> {
    public MaterialAdapter(List<MaterialVo.DataBean> list) {
        super(R.layout.item_material, list);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, MaterialVo.DataBean item) {
        // Only "studentGood" items show the bare goods name; every other type is prefixed as a
        // material fee.
        if(!item.type.equals("studentGood")){
            helper.setText(R.id.tv_name, "材料费：" + item.goodsName);
        } else {
            helper.setText(R.id.tv_name, item.goodsName);
        }
        if (isCanOperate(item)) {
            // The format "%1$s%2$.2f" rounds to two decimals, so a totalPrice of 12.5 renders as
            // "¥12.50".
            helper.setText(R.id.tv_price, String.format("%1$s%2$.2f", "¥", item.totalPrice));
        } else {
            helper.setText(R.id.tv_price, String.format("%1$s%2$.2f%3$s", "¥", item.totalPrice, "(已退费)"));
        }
        helper.addOnClickListener(R.id.layout_container);
        // A disabled container does not fire its click listener, so taps on non-operable rows
        // never reach setCheckItem.
        helper.getView(R.id.layout_container).setEnabled(isCanOperate(item));
        helper.getView(R.id.iv_select).setSelected(item.isCheck);
        setBackground(helper, !isCanOperate(item));
    }

    /**
     * A "studentGood" tap unchecks only that item if it was checked. Otherwise it checks every
     * operable item, itself included, because a non-"studentMaterial" type is always operable. Any
     * other item toggles only while no "studentGood" is checked, so checking the course locks the
     * material rows. The full refresh is needed because setAllCheck can change many rows at once.
     */
    public void setCheckItem(int position) {
        if (mData != null && mData.size() > 0) {
            MaterialVo.DataBean dataBean = mData.get(position);
            if(dataBean.type.equals("studentGood")){
                if(dataBean.isCheck){
                    dataBean.isCheck = !dataBean.isCheck;
                } else {
                    setAllCheck();
                }
            } else {
                // If a course item is checked, the tap is ignored and the row keeps its current
                // state.
                if (!isLessonCheck()) {
                    dataBean.isCheck = !dataBean.isCheck;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 选中所有可操作项
     */
    private void setAllCheck() {
        for (int i = 0; i < mData.size(); i++) {
            MaterialVo.DataBean dataBean = mData.get(i);
            if(isCanOperate(dataBean)){
                dataBean.isCheck = true;
            }
        }
    }

    /**
     * 课程项是否被选中
     */
    private boolean isLessonCheck() {
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                MaterialVo.DataBean dataBean = mData.get(i);
                if(dataBean.type.equals("studentGood") && dataBean.isCheck){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置背景样式
     */
    private void setBackground(BaseRecyclerHolder helper, boolean isGray) {
        helper.setBackgroundRes(R.id.ll_content, isGray ? R.drawable.shape_bg_gray_v1 : R.drawable.shape_border_gray_v3);
    }

    /**
     * 获取选中的id
     */
    public String getIds() {
        // Each checked id is followed by a comma, so ids 3 and 7 give "3,7,". With nothing
        // checked, the result is an empty string.
        StringBuilder sb = new StringBuilder();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                MaterialVo.DataBean dataBean = mData.get(i);
                if (dataBean.isCheck) {
                    sb.append(dataBean.id);
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 是否可操作
     */
    private boolean isCanOperate(MaterialVo.DataBean item) {
        // The result is true for every type except "studentMaterial". A "studentMaterial" item is
        // operable only when its status is exactly "2".
        return !item.type.equals("studentMaterial") || item.status.equals("2");
    }
}
