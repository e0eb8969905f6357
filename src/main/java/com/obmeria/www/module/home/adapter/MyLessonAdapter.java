/*
 * Binds lessons to item_my_lesson rows; the title view shows the student name, and tv_school shows
 * the lesson address under an address label.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.MyLessonVo;

public class MyLessonAdapter extends BaseQuickAdapter<MyLessonVo.DataBean, BaseRecyclerHolder> {
    public MyLessonAdapter() {
        super(R.layout.item_my_lesson);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper,  MyLessonVo.DataBean item) {
        helper.setText(R.id.tv_title, item.studentName);
        helper.setText(R.id.tv_class, item.className);
        helper.setText(R.id.tv_lesson, String.format("%1$s%2$s", "课程名称：", item.courseName));
        helper.setText(R.id.tv_school, String.format("%1$s%2$s", "上课地址：", item.address));
        // The time reads start~end after the label.
        helper.setText(R.id.tv_time, String.format("%1$s%2$s~%3$s", "上课时间：", item.startTime, item.endTime));

    }

}
