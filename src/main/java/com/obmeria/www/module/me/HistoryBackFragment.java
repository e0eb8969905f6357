/*
 * Paged list of past feedback, five entries per page, with pull-to-refresh and load-more.
 * onRefresh resets page to 1 and requests it, and load-more requests the next page while page is
 * below totalPage. Responses pass through showContentView to processHistoryData, which replaces
 * the list for page 1 and appends for later pages. onError ends the refresh and, past page 1,
 * rolls page back. The list also refreshes each time the fragment becomes visible, and tapping an
 * entry opens FeedBackDetailActivity with its id.
 */
package com.obmeria.www.module.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;
import com.valrabex.wrapper.utils.CommonTools;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.me.adapter.HistoryBackAdapter;
import com.obmeria.www.module.me.vo.HistoryFeedbackVo;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class HistoryBackFragment extends WrapperMvpFragment<CommonPresenter> implements NestedRefreshLayout.OnRefreshListener , BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    /**
     * 1-based number of the page last requested. processHistoryData reads it to choose between
     * replacing and appending.
     */
    private int page;
    /**
     * Set only when a page-1 response arrives. Until then it is 0, so a load-more request just
     * ends.
     */
    private int totalPage;
    private HistoryBackAdapter backAdapter;
    public static HistoryBackFragment newInstance() {

        return new HistoryBackFragment();
    }
    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        backAdapter = new HistoryBackAdapter();
        mRecyclerView.setAdapter(backAdapter);
        mNestedRefreshLayout.setOnRefreshListener(this);
        backAdapter.setOnLoadMoreListener(this,mRecyclerView);
        backAdapter.setOnItemClickListener((adapter, view, position) -> {
            HistoryFeedbackVo.ListBean item = backAdapter.getItem(position);
           startActivity(FeedBackDetailActivity.getIntent(_mActivity,item.id));
        });
    }
    @Override
    protected void loadData(Bundle savedInstanceState) {
        // setUserVisibleHint also calls onRefresh when the fragment becomes visible, so page 1 can
        // be requested along both paths.
        onRefresh();
    }
    @Override
    public void onRefresh() {
        // Reset before the request so that the response is handled as page 1.
        page = 1;
        getHistoryData(1);
    }
    @Override
    public void onLoadMoreRequested() {
        // Example: with totalPage 3 and page 2, this requests page 3; the next call finds 3 < 3
        // false and ends loading.
        if (page < totalPage){
            // Increments page before the request. A failed request rolls it back in onError, so
            // that page is asked for again.
            getHistoryData(++page);
        }else {
            backAdapter.loadMoreEnd();
        }

    }
    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("wxmp/student/qingjia/findFeedbackPage")) {
            processHistoryData((HistoryFeedbackVo) dataVo);
        }
    }
    @Override
    public void onError(ResponseInfo responseInfo) {
        super.onError(responseInfo);
        mNestedRefreshLayout.refreshFinish();
        // A page-1 failure only stops the refresh and leaves the load-more state alone.
        if (page > 1) {
            page--;
            backAdapter.loadMoreFail();
        }
    }
    private void processHistoryData(HistoryFeedbackVo dataVo) {
        mNestedRefreshLayout.refreshFinish();
        if (page == 1) {
            // The 5 here must match the pageSize sent in getHistoryData, or totalPage will not
            // match the real page count.
            totalPage = CommonTools.getTotalPage(dataVo.count, 5);
            if (dataVo.list != null && dataVo.list.size() > 0) {
                backAdapter.setNewData(dataVo.list);
                mNestedRefreshLayout.refreshFinish();
            } else {
                // Clears the old items before showing the empty layout, so an emptied history does
                // not keep stale rows.
                backAdapter.getData().clear();
                backAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                backAdapter.notifyDataSetChanged();
            }
        } else {
            // Later pages are appended, and loadMoreComplete lets the adapter ask for the next
            // page.
            backAdapter.addData(dataVo.list);
            backAdapter.loadMoreComplete();
        }
    }
    private void getHistoryData(int page) {
        // When presenter is null nothing is sent, even though onRefresh has already set page to 1.
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.getData("wxmp/student/qingjia/findFeedbackPage", new RequestParams().put("pageNo",page).put("pageSize", 5).get(), HistoryFeedbackVo.class);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes each time the fragment becomes visible in the pager, so returning to this tab
        // reloads page 1.
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }
}
