/*
 * Binds activity entries with type, student, title and content, and shows tv_look only when the
 * entry has a jumpType.
 */
package com.obmeria.www.module.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.DynamicVo;

public class DynamicAdapter extends BaseQuickAdapter<DynamicVo.DataBean, BaseRecyclerHolder> {
    public DynamicAdapter() {
        super(R.layout.item_lesson_dynamic);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper, DynamicVo.DataBean item) {
        helper.setText(R.id.tv_type, item.typeName);
        helper.setText(R.id.tv_name, item.studentName);
        helper.setText(R.id.tv_title, item.title);
        if (!TextUtils.isEmpty(item.content)) {
            // Rewrites the bean itself, so when the same item is bound again no semicolons are
            // left and the replace changes nothing.
            item.content = item.content.replace(";", "\n");
        }
        helper.setText(R.id.tv_lesson, item.content);
        helper.setGone(R.id.tv_look, !TextUtils.isEmpty(item.jumpType));
    }
}
