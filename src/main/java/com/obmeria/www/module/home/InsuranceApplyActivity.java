/*
 * Shows a paged list of insurance products, five per page, filtered by the cached student's school
 * code. onRefresh resets page to 1 and loads; the adapter's load-more callback advances page until
 * totalPage, which only a page-1 reply computes from dataVo.count. Replies reach
 * processInsuranceData through showContentView, which replaces the rows on page 1 and appends them
 * otherwise. Tapping a row opens InsuranceDetailActivity with that item's id.
 */
package com.obmeria.www.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.view.WrapperStatusActivity;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.utils.CommonTools;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.adapter.InsuranceApplyAdapter;
import com.obmeria.www.module.home.vo.InsuranceApplyVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

/**
 * 功能描述：保险报名
 */

public class InsuranceApplyActivity extends WrapperStatusActivity<CustomerPresenter> implements NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    private InsuranceApplyAdapter applyAdapter;
    /**
     * Taken from the cached member's student in loadData; stays null when no member or student is
     * cached, and is added with putWithoutEmpty.
     */
    private String schoolId;
    /**
     * 1-based index of the latest page requested; processInsuranceData reads it to tell a refresh
     * reply from a load-more reply.
     */
    private int page;
    /**
     * Set only from a page-1 reply; it is 0 before the first reply, so an early load-more request
     * ends loading at once.
     */
    private int totalPage;

    public static Intent getIntent(Context mContext) {
        return getIntent(mContext, false);
    }

    public static Intent getIntent(Context mContext, boolean isReset) {
        Intent intent = new Intent(mContext, InsuranceApplyActivity.class);
        if (isReset) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle("保险报名");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        applyAdapter = new InsuranceApplyAdapter();

        mNestedRefreshLayout.setOnRefreshListener(this);
        applyAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(applyAdapter);
        applyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InsuranceApplyVo.DataBean vo = applyAdapter.getItem(position);

                startActivity(InsuranceDetailActivity.getIntent(mActivity, vo.id));
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        MemberVo memberVo = WrapperApplication.getMemberVo();
        if (memberVo != null && memberVo.students != null) {
            schoolId = memberVo.students.officeCode;
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with totalPage 3, requests after pages 1 and 2 fetch pages 2 and 3; the next
        // request, at page 3, calls loadMoreEnd instead.
        if (page < totalPage) {
            page++;
            getData(page);
        } else {
            applyAdapter.loadMoreEnd();
        }

    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        super.showContentView(url, dataVo);
        if (url.contains("wxmp/insurance/insuranceList")) {
            processInsuranceData((InsuranceApplyVo) dataVo);
        }
    }

    private void processInsuranceData(InsuranceApplyVo dataVo) {
        if (page == 1) {
            // The page size 5 here must match pageSize in getData, or the page count and load-more
            // end will be wrong.
            totalPage = CommonTools.getTotalPage(dataVo.count, 5);
            if (dataVo.list != null && dataVo.list.size() > 0) {
                applyAdapter.setNewData(dataVo.list);
            } else {
                applyAdapter.getData().clear();
                applyAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                applyAdapter.notifyDataSetChanged();
            }
            // Only page-1 replies stop the pull-to-refresh indicator; later pages finish the
            // adapter's load-more footer instead.
            mNestedRefreshLayout.refreshFinish();
        } else {
            // A null list on a later page adds nothing but still completes load-more, so the
            // footer may request again.
            if (dataVo.list != null) {
                applyAdapter.addData(dataVo.list);
            }
            applyAdapter.loadMoreComplete();
        }
    }

    private void getData(int page) {
        presenter.setNeedDialog(false);
        // pageIndex counts from 1, as set by onRefresh, and pageSize stays fixed at 5.
        presenter.doPutJsonCustomer("wxmp/insurance/insuranceList", new RequestParams().putWithoutEmpty("schoolId", schoolId).put("pageIndex", page).put("pageSize", 5).get(), InsuranceApplyVo.class);
    }
}
