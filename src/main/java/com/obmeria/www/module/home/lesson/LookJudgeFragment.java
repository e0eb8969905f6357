/*
 * Read-only display of a saved lesson evaluation as four star bars and a remark text. newInstance
 * stores the id in the fragment arguments; initView reads it back and locks the bars against user
 * change, and loadData fetches the evaluation by that id. The response sets each bar and the
 * remark, then onStarChange writes the four count labels from the bars' current values.
 */
package com.obmeria.www.module.home.lesson;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.home.vo.LookJudgeVo;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.component.StarBar;

public class LookJudgeFragment extends WrapperMvpFragment<CommonPresenter> {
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
    @BindView(R.id.tv_content)
    TextView tvContent;
    private String id;

    public static LookJudgeFragment newInstance(String id) {
        LookJudgeFragment fragment = new LookJudgeFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_look_judge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments is non-null only when the fragment was made by newInstance.
        id = getArguments().getString("id");
        mStarBar1.setChangeable(false);
        mStarBar2.setChangeable(false);
        mStarBar3.setChangeable(false);
        mStarBar4.setChangeable(false);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        getDetail(id);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Only the findAppraise response is handled; other urls are ignored.
        if (url.contains("wxmp/student/appraise/findAppraise")) {
            processLookData((LookJudgeVo) dataVo);
        }
    }

    private void processLookData(LookJudgeVo dataVo) {
        // Each of the four scores goes to its own bar, in the same order as the four labels.
        mStarBar1.setStarMark(dataVo.teacherScore);
        mStarBar2.setStarMark(dataVo.airScore);
        mStarBar3.setStarMark(dataVo.goodsScore);
        mStarBar4.setStarMark(dataVo.responsibleScore);
        tvContent.setText(dataVo.remarks);
        // The labels are read back from the bars after setting them, so they show what each bar
        // holds.
        onStarChange();
    }

    public void onStarChange() {
        // The (int) cast drops any fraction: a mark of 3.5 is shown as 3 followed by the unit
        // text.
        tvStar1.setText(String.format("%1$s%2$s", (int) mStarBar1.getStarMark(), "颗星"));
        tvStar2.setText(String.format("%1$s%2$s", (int) mStarBar2.getStarMark(), "颗星"));
        tvStar3.setText(String.format("%1$s%2$s", (int) mStarBar3.getStarMark(), "颗星"));
        tvStar4.setText(String.format("%1$s%2$s", (int) mStarBar4.getStarMark(), "颗星"));
    }

    private void getDetail(String id) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/appraise/findAppraise", new RequestParams().put("id", id).get(), LookJudgeVo.class);
    }
}
