/*
 * Decides whether a lesson evaluation is entered or viewed. It fetches the evaluation for the
 * given id and loads either an input fragment or a read-only fragment into R.id.container. A
 * status of "0" in the response selects input, any other status selects viewing, and a failed
 * request also falls back to input.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.vo.LookJudgeVo;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.usage.TitleView;

public class LessonJudgeActivity extends WrapperStatusActivity<CustomerPresenter> {

    private String id;

    /**
     * Same as the three-argument overload without the new-task flag.
     */
    public static Intent getIntent(Context mContext, String id) {
        return getIntent(mContext, id, false);
    }

    public static Intent getIntent(Context mContext, String id, boolean resetTask) {
        Intent intent = new Intent(mContext, LessonJudgeActivity.class);
        intent.putExtra("id", id);
        if (resetTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("课程评价");
        id = intent.getStringExtra("id");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // id is the value read from the "id" extra in initView.
        getDetail(id);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/student/appraise/findAppraise")) {
            LookJudgeVo lookJudgeVo = (LookJudgeVo) dataVo;
            // Only the exact string "0" opens the input page; for example "1" shows the saved
            // evaluation instead.
            if (lookJudgeVo.status.equals("0")) {
                loadInputPage();//录入评价
            } else {
                loadLookPage();//查看评价
            }
        }
    }

    @Override
    public void onError(ResponseInfo responseInfo) {
        super.onError(responseInfo);
        // Any request error opens the input page, so an evaluation that cannot be fetched is
        // handled like one not yet written.
        loadInputPage();//录入评价
    }

    private void loadInputPage() {
        // Both page loaders hand the same id to their fragment; LookJudgeFragment fetches the
        // evaluation again with it.
        loadRootFragment(R.id.container, InputJudgeFragment.newInstance(id), false, false);
    }

    public void loadLookPage() {
        loadRootFragment(R.id.container, LookJudgeFragment.newInstance(id), false, false);
    }

    private void getDetail(String id) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/appraise/findAppraise", new RequestParams().put("id", id).get(), LookJudgeVo.class);
    }
}
