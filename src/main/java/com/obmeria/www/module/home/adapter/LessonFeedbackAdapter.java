/*
 * Binds each lesson to an item_lesson_feedback row that shows the course, student, time range and
 * address.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.MyLessonVo;

public class LessonFeedbackAdapter extends BaseQuickAdapter<MyLessonVo.DataBean, BaseRecyclerHolder> {
    public LessonFeedbackAdapter() {
        super(R.layout.item_lesson_feedback);
    }

    @Override
    protected void convert(BaseRecyclerHolder helper,  MyLessonVo.DataBean item) {
        helper.setText(R.id.tv_title, String.format("%1$s", item.courseName));
        helper.setText(R.id.tv_student, item.studentName);
        // Start and end are joined with a tilde after the label, e.g. 09:00 and 10:00 give
        // 上课时间：09:00~10:00.
        helper.setText(R.id.tv_time,String.format("%1$s%2$s~%3$s","上课时间：",item.startTime,item.endTime));
        helper.setText(R.id.tv_place,String.format("%1$s%2$s","上课地址：",item.address));

    }
}
