/*
 * Keyword search over lessons for one student. On open it fetches the search history and shows up
 * to five entries as tappable chips in the flow layout. The search button or a chip tap sends the
 * keyword with the student id to the lesson page endpoint. Every response comes back through
 * showContentView, which routes it by request URL to the history, result or delete handler. Each
 * result list and each delete lead to a fresh history fetch, so the chips are rebuilt from the
 * server after every search or clear.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.home.SpecialLessonDetailActivity;
import com.obmeria.www.module.home.adapter.SpecialLessonAdapter;
import com.obmeria.www.module.home.vo.LessonVo;
import com.obmeria.www.module.home.vo.SearchHistoryVo;
import com.obmeria.www.utils.RequestParams;
import com.obmeria.www.widget.FlowLayout;

import me.winds.widget.autolayout.utils.AutoUtils;
import me.winds.widget.usage.TitleView;

public class SearchActivity extends WrapperStatusActivity<CommonPresenter> {


    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mFlowLayout)
    FlowLayout mFlowLayout;
    /**
     * Read from the launching intent in initView and sent with every search; null if the extra was
     * absent.
     */
    private String studentId;
    private SpecialLessonAdapter lessonAdapter;

    /**
     * The studentId extra key here is the one initView reads back.
     */
    public static Intent getIntent(Context mContext,String studentId) {
        return new Intent(mContext, SearchActivity.class).putExtra("studentId", studentId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("课后易");

        studentId = intent.getStringExtra("studentId");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        lessonAdapter=new SpecialLessonAdapter();
        mRecyclerView.setAdapter(lessonAdapter);
        // Looks up the bean by adapter position and opens its detail by goodsId.
        lessonAdapter.setOnItemClickListener((adapter, view, position) ->
        {
            LessonVo.ListBean listBean=lessonAdapter.getItem(position);
            startActivity(SpecialLessonDetailActivity.getIntent(mActivity,listBean.goodsId));

        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Only the history is requested on open; the result list stays empty until the first
        // search.
        getHistoryData();
    }


    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        // Routing uses substring matches on the request URL, so each branch string must match the
        // URL its request method passes to the presenter.
        if (url.contains("wxmp/student/search/searchList")){
            processHistory((SearchHistoryVo) dataVo);
        }else if (url.contains("wxmp/student/kecheng/findStudentGoodsPage")){
            processListData((LessonVo) dataVo);

        }else if (url.contains("wxmp/student//search/deleteList")){
            processDelete();
        }
    }

    private void processDelete() {
        showToast("删除成功");
        getHistoryData();
    }

    private void processHistory(SearchHistoryVo dataVo) {
        // Clearing first keeps chips from piling up, since this runs again after every search and
        // delete.
        mFlowLayout.removeAllViews();
        if (dataVo.data!=null&&dataVo.data.size()>0){
            // show at most five history entries
            int count;
            if (dataVo.data.size()<5){
                count=dataVo.data.size();
            }else {
                count=5;
            }
            for (int i = 0; i < count; i++) {
                SearchHistoryVo.DataBean dataBean=dataVo.data.get(i);
                TextView tv=getChildView(dataBean.name);
                tv.setOnClickListener(v -> {
                    // Reads the chip's own text, so the tap searches for exactly what is shown and
                    // also fills the input with it.
                    String name=tv.getText().toString().trim();
                    etKeyword.setText(name);
                    getData(name);

                });
                mFlowLayout.addView(tv);
            }

        }
    }

    private void processListData(LessonVo listVo) {
        // A count of zero or less clears the old results and shows the empty layout, so the
        // previous search is not left on screen.
        if (listVo.count<=0){
            lessonAdapter.getData().clear();
            lessonAdapter.setEmptyView(getHelperView(mRecyclerView,R.layout.common_empty,null));
            lessonAdapter.notifyDataSetChanged();
        }else {
            lessonAdapter.setNewData(listVo.list);
        }

        // Refreshes the history 800 ms after results arrive, so the chips show the server's list
        // after this search.
        new Handler().postDelayed(() -> getHistoryData(),800);

    }


    private void getHistoryData() {
        // History loads run without the presenter dialog, while searches and deletes show it.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/search/searchList", SearchHistoryVo.class);

    }

    private void deleteHistory() {
        presenter.setNeedDialog(true);
        presenter.getData("wxmp/student//search/deleteList", BaseVo.class);

    }



    private void getData(String keyWord) {
        presenter.setNeedDialog(true);
        // type is fixed to 4 for this search; studentId comes from the intent and name is the
        // trimmed keyword.
        presenter.getData("wxmp/student/kecheng/findStudentGoodsPage", new RequestParams()
                .put("studentId",studentId)
                .put("type","4")
                        .put("name",keyWord)
                        .get(), LessonVo.class);

    }

    /**
     * Builds one history chip; padding and text size are scaled through AutoUtils, so chips keep
     * their proportions across screen sizes.
     */
    private TextView getChildView(String title){
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setTextColor(ContextCompat.getColor(mActivity,R.color.textMain));
        textView.setPadding(AutoUtils.getPercentWidthSize(20), AutoUtils.getPercentHeightSize(10),
                AutoUtils.getPercentWidthSize(20), AutoUtils.getPercentHeightSize(10));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_bg_white_v2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,AutoUtils.getPercentHeightSize(24));
        return textView;
    }


    @OnClick({R.id.tv_search, R.id.iv_delete})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                String keyWord=etKeyword.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and sends no request.
                if (TextUtils.isEmpty(keyWord)){
                    showToast("请输入搜索关键字");
                }else {
                    getData(keyWord);
                }
                break;
            case R.id.iv_delete:
                deleteHistory();
                break;
        }
    }
}
