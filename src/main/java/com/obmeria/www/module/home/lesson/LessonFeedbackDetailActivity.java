/*
 * Shows one lesson feedback record as six text sections plus a three-column image grid. One
 * getIntent overload puts an "id" extra and the other puts planId, classDate and teacherId;
 * initView reads all four extras and sets up the grid, and loadData requests the feedback
 * endpoint. getFeedbackDetail picks which parameters to send by whether id is empty. The response
 * comes back through showContentView, which fills the text views and replaces the grid data, and
 * tapping an image opens a preview of that one image.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.valrabex.wrapper.base.view.WrapperSwipeActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.vo.LessonFeedbackDetailVo;
import com.obmeria.www.module.me.adapter.GridImageAdapter;
import com.obmeria.www.module.me.vo.GridImageVo;
import com.obmeria.www.utils.RequestParams;
import com.obmeria.www.widget.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

public class LessonFeedbackDetailActivity extends WrapperSwipeActivity<CustomerPresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.tv_lesson)
    TextView tvLesson;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_task)
    TextView tvTask;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;
    private String id;
    private GridImageAdapter imageAdapter;

    /**
     * Builds a launch intent keyed by record id; with isReset true it adds FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from a context that is not an activity.
     */
    public static Intent getIntent(Context mContext, String id, boolean isReset) {
        Intent intent = new Intent(mContext, LessonFeedbackDetailActivity.class);
        intent.putExtra("id", id);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * These three values identify a feedback by plan, date and teacher, and are sent only when id
     * is empty.
     */
    private String classDate;
    private String planId;
    private String teacherId;

    /**
     * Same as the five-argument overload with isReset false.
     */
    public static Intent getIntent(Context mContext, String planId, String classDate, String teacherId) {
        return getIntent(mContext, planId, classDate, teacherId, false);
    }

    public static Intent getIntent(Context mContext, String planId, String classDate, String teacherId, boolean isReset) {
        Intent intent = new Intent(mContext, LessonFeedbackDetailActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("classDate", classDate);
        intent.putExtra("teacherId", teacherId);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_lesson_feedback_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("课程反馈");
        // Extras that the chosen getIntent overload did not put read as null, so exactly one of
        // the two key sets is normally filled.
        id = intent.getStringExtra("id");
        classDate = intent.getStringExtra("classDate");
        planId = intent.getStringExtra("planId");
        teacherId = intent.getStringExtra("teacherId");
        // The adapter must exist before any response arrives, because processFeedbackDetail calls
        // setNewData on imageAdapter.
        initAdapter();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        getFeedbackDetail();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Responses are matched by url substring; any other url is ignored here.
        if (url.contains("wxmp/student/classRoomFeedBack")) {
            processFeedbackDetail((LessonFeedbackDetailVo) dataVo);
        }
    }

    private void getFeedbackDetail() {
        presenter.setNeedDialog(false);
        // TextUtils.isEmpty is true for both null and "", so an intent from the plan/date/teacher
        // overload (no id extra) takes the first branch, and the id query is used only for a
        // non-empty id.
        if (TextUtils.isEmpty(id))
            presenter.getData("wxmp/student/classRoomFeedBack",
                    new RequestParams().put("planId", planId)
                            .put("classDate", classDate)
                            .put("teacherId", teacherId)
                            .get(), LessonFeedbackDetailVo.class);
        else
            presenter.getData("wxmp/student/classRoomFeedBack", new RequestParams().put("id", id).get(), LessonFeedbackDetailVo.class);
    }

    /**
     * Expects detailVo.feedback and detailVo.imageList to be non-null; each image's
     * ossFile.filePath becomes one grid cell, and setNewData replaces whatever list was shown
     * before.
     */
    private void processFeedbackDetail(LessonFeedbackDetailVo detailVo) {
        tvStudent.setText(detailVo.feedback.attendanceContent);
        tvLesson.setText(detailVo.feedback.classroomContent);
        tvCurrent.setText(detailVo.feedback.courseContents);
        tvTask.setText(detailVo.feedback.tasksContents);
        tvNext.setText(detailVo.feedback.nextPlanContents);
        tvAdvice.setText(detailVo.feedback.teacherProposalContents);

        List<GridImageVo> list = new ArrayList<>();
        for (int i = 0; i < detailVo.imageList.size(); i++) {
            LessonFeedbackDetailVo.ImageListBean bean = detailVo.imageList.get(i);
            list.add(new GridImageVo(bean.ossFile.filePath));
        }
        imageAdapter.setNewData(list);
    }

    private void initAdapter() {
        imageAdapter = new GridImageAdapter();
        // Three images per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The preview gets a one-element list holding only the tapped image's path, which is
            // why the start index passed is 0.
            ArrayList<String> list = new ArrayList<>();
            list.add(imageAdapter.getItem(position).path);
            startActivity(ImagePreviewActivity.getIntent(mActivity, list, 0));
        });
    }
}
