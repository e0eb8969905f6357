/*
 * Binds lesson entries to item_lesson_style rows that show the course name, a labelled start time
 * and a labelled address.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.LessonStyleVo;

public class LessonStyleAdapter extends BaseQuickAdapter<LessonStyleVo.ListBean, BaseRecyclerHolder> {
    public LessonStyleAdapter() {
        super(R.layout.item_lesson_style);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper,  LessonStyleVo.ListBean item) {
        helper.setText(R.id.tv_title, item.courseName);
        // Only serviceStime is shown, with no end of the range.
        helper.setText(R.id.tv_time, String.format("%1$s%2$s", "上课时间：", item.serviceStime));
        helper.setText(R.id.tv_place,  String.format("%1$s%2$s", "授课地址：", item.address));
    }
}
