/*
 * Shows the class-style media list for one student and goods id in a pull-to-refresh list. Both
 * ids come from the launch intent. The first load and each pull call onRefresh, which requests the
 * list. showContentView hands the matching response to processDetailData, which fills the adapter
 * or shows the empty layout and then stops the refresh indicator. Tapping an item's image frame
 * opens a one-image preview, and its video frame opens the player with the item's value.
 */
package com.obmeria.www.module.home.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.adapter.StyleDetailAdapter;
import com.obmeria.www.module.home.vo.StyleDetailVo;
import com.obmeria.www.utils.RequestParams;
import com.obmeria.www.widget.ImagePreviewActivity;
import com.obmeria.www.widget.VideoPlayerActivity;

import java.util.ArrayList;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

public class StyleDetailActivity extends WrapperStatusActivity<CustomerPresenter> implements NestedRefreshLayout.OnRefreshListener {
    private String stuId;
    private String goodsId;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private StyleDetailAdapter detailAdapter;

    /**
     * The stuId and goodsId extra keys are the ones initView reads; both values go unchanged into
     * every list request.
     */
    public static Intent getIntent(Context mContext, String stuId, String goodsId) {
        return new Intent(mContext, StyleDetailActivity.class).putExtra("stuId", stuId).putExtra("goodsId",goodsId);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("课堂风采");

        stuId = intent.getStringExtra("stuId");
        goodsId=intent.getStringExtra("goodsId");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        detailAdapter = new StyleDetailAdapter();
        mRecyclerView.setAdapter(detailAdapter);
        mNestedRefreshLayout.setOnRefreshListener(this);
        // Child clicks branch on the clicked view id; clicks on any other child view do nothing.
        detailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StyleDetailVo.DataBean dataBean = detailAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.fl_image:
                    // The preview takes a list, so the single value is wrapped in one and shown
                    // from index 0.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(dataBean.value);
                    startActivity(ImagePreviewActivity.getIntent(mActivity, list, 0));
                    break;
                case R.id.fl_video:
                    startActivity(VideoPlayerActivity.getIntent(mActivity, dataBean.value,true));
                    break;
            }


        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The first load goes through the same path as a pull, so both share one request and one
        // result handler.
        onRefresh();
    }


    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/student/classRoomStyle/list")) {
            processDetailData((StyleDetailVo) dataVo);
        }
    }

    private void processDetailData(StyleDetailVo dataVo) {
        // Null or empty data clears the previous items and shows the empty layout instead.
        if (dataVo.data != null && dataVo.data.size() > 0) {
            detailAdapter.setNewData(dataVo.data);
        } else {
            detailAdapter.getData().clear();
            detailAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
            detailAdapter.notifyDataSetChanged();
        }
        // Runs after both branches, so the refresh indicator stops whether or not items came back.
        mNestedRefreshLayout.refreshFinish();
    }

    private void getData(int page) {
        // No progress dialog is shown for this request.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/classRoomStyle/list", new RequestParams().put("stuId",stuId).put("goodsId",goodsId).get(), StyleDetailVo.class);

    }

    @Override
    public void onRefresh() {
        getData(1);
    }
}
