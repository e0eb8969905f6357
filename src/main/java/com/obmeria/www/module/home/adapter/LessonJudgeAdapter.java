/*
 * Binds lessons to item_lesson_judge rows showing student, class, course, school and time, plus an
 * evaluation status and its action label.
 */
package com.obmeria.www.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.BaseRecyclerHolder;
import com.obmeria.www.module.home.vo.LessonJudgeVo;

public class LessonJudgeAdapter extends BaseQuickAdapter<LessonJudgeVo.DataBean, BaseRecyclerHolder> {

    public LessonJudgeAdapter() {
        super(R.layout.item_lesson_judge);
    }

    @Override
    protected void convert( BaseRecyclerHolder helper, LessonJudgeVo.DataBean item) {
        helper.setText(R.id.tv_name, item.studentName);
        helper.setText(R.id.tv_class, item.className);
        helper.setText(R.id.tv_lesson, String.format("%1$s%2$s", "课程名称：", item.goodsName));
        helper.setText(R.id.tv_school, String.format("%1$s%2$s", "学校名称：", item.schoolName));
        // A tab separates the service date from the time range, which reads start~end.
        helper.setText(R.id.tv_time, String.format("%1$s%2$s\t%3$s~%4$s", "上课时间：", item.serviceDate, item.startTime, item.endTime));

        // Status "0" selects the not-yet-evaluated label and the evaluate action; any other value
        // selects the evaluated label and the view action.
        helper.setText(R.id.tv_status, item.status.equals("0") ? "未评价" : "已评价");
        helper.setText(R.id.tv_look, item.status.equals("0") ? "进行评价" : "查看评价");
    }
}
