/*
 * Collects four star ratings and a written review, then submits them as one appraisal. newInstance
 * stores the id in the arguments; initView reads it back and registers this fragment on each
 * StarBar with indexes 1 to 4, so onStarChange can update the matching "N颗星" label. The confirm
 * button runs goCommit, which checks the ratings and then the text in order and stops at the first
 * gap with a toast. requestCommit posts the scores as JSON, and when the saveAppraise response
 * arrives showContentView opens the main screen and finishes the host activity.
 */
package com.obmeria.www.module.home.lesson;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.component.StarBar;

public class InputJudgeFragment extends WrapperMvpFragment<CustomerPresenter> implements StarBar.OnIndexStarChangeListener {
    @BindView(R.id.mStarBar1)
    StarBar mStarBar1;
    @BindView(R.id.mStarBar2)
    StarBar mStarBar2;
    @BindView(R.id.mStarBar3)
    StarBar mStarBar3;
    @BindView(R.id.mStarBar4)
    StarBar mStarBar4;
    @BindView(R.id.tv_star1)
    TextView tvStar1;
    @BindView(R.id.tv_star2)
    TextView tvStar2;
    @BindView(R.id.tv_star3)
    TextView tvStar3;
    @BindView(R.id.tv_star4)
    TextView tvStar4;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Appraisal id taken from the "id" argument and sent as the "id" field of the request.
     */
    private String id;

    /**
     * The "id" key must match what initView reads from the arguments.
     */
    public static InputJudgeFragment newInstance(String id) {
        InputJudgeFragment fragment = new InputJudgeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getViewLayout() {
        return R.layout.frgment_input_judge;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        id = getArguments().getString("id");
        // The second argument is the index onStarChange receives, so these numbers must match its
        // cases.
        mStarBar1.setOnIndexStarChangeListener(this, 1);
        mStarBar2.setOnIndexStarChangeListener(this, 2);
        mStarBar3.setOnIndexStarChangeListener(this, 3);
        mStarBar4.setOnIndexStarChangeListener(this, 4);
    }

    /**
     * Nothing is fetched; the form starts empty.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("wxmp/student/appraise/saveAppraise")) {
            startActivity(MainActivity_v2.getRestIntent(_mActivity));
            // Finishing the host activity after starting the main screen leaves this form off the
            // back stack.
            getActivity().finish();
            showToast("评价成功");
        }
    }

    /**
     * Parameters are positional: goCommit passes bars 1 to 4 as teacherScore, airScore, goodsScore
     * and responsibleScore in that order.
     */
    private void requestCommit(String teacherScore, String airScore, String goodsScore, String responsibleScore, String remarks) {
        // A blocking dialog is shown while the appraisal is posted.
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/student/appraise/saveAppraise",
                new RequestParams()
                        .put("id", id)
                        .putPatriarchId()
                        .put("teacherScore", teacherScore)
                        .put("goodsScore", goodsScore)
                        .put("responsibleScore", responsibleScore)
                        .put("airScore", airScore)
                        .put("remarks", remarks)
                        .get()
                , BaseVo.class);
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                goCommit();
                break;
        }
    }

    private void goCommit() {
        // A mark of 0 or less means that bar was not rated; only the first unrated bar is
        // reported.
        if (mStarBar1.getStarMark() <= 0) {
            showToast("请对老师亲和力进行评分");
            return;
        }
        // The mark is cast to int, so 3.5 stars is sent as "3".
        String star1 = String.format("%1$s", (int) mStarBar1.getStarMark());

        if (mStarBar2.getStarMark() <= 0) {
            showToast("请对上课氛围进行评分");
            return;
        }
        String star2 = String.format("%1$s", (int) mStarBar2.getStarMark());

        if (mStarBar3.getStarMark() <= 0) {
            showToast("请对课程内容进行评分");
            return;
        }


        String star3 = String.format("%1$s", (int) mStarBar3.getStarMark());
        if (mStarBar4.getStarMark() <= 0) {
            showToast("请对老师责任心进行评分");
            return;
        }

        String star4 = String.format("%1$s", (int) mStarBar4.getStarMark());
        // Content is trimmed, so text of only spaces counts as empty and blocks submission.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请填写评价内容");
            return;
        }


        requestCommit(star1, star2, star3, star4, content);


    }

    @Override
    public void onStarChange(int index, float mark) {
        switch (index) {
            case 1: //老师亲和力
                // The label shows the whole-star part of the mark, e.g. 4.0 gives "4颗星".
                tvStar1.setText(String.format("%1$s%2$s", (int) mark, "颗星"));
                break;
            case 2: //上课氛围
                tvStar2.setText(String.format("%1$s%2$s", (int) mark, "颗星"));
                break;
            case 3: //课程内容
                tvStar3.setText(String.format("%1$s%2$s", (int) mark, "颗星"));
                break;
            case 4: //老师责任心
                tvStar4.setText(String.format("%1$s%2$s", (int) mark, "颗星"));
                break;

        }
    }
}
