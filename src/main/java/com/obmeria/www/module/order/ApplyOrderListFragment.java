/*
 * Loads one filtered page of the logged-in student's refund applications and shows it in a
 * pull-to-refresh list; tapping a row opens that application's details. newInstance stores the
 * filter type in the arguments, initView reads it back, and loadData takes the student id from the
 * cached member before the first refresh. Every refresh goes through getOrderData. The spinner
 * stops on an error, when no request is left pending, or at once when there is no student.
 */
package com.obmeria.www.module.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.module.order.adapter.ApplyOrderAdapter;
import com.obmeria.www.module.order.vo.ApplyOrderListVo;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class ApplyOrderListFragment extends WrapperMvpFragment<CommonPresenter> implements NestedRefreshLayout.OnRefreshListener {

    /**
     * APPLY_ALL is only compared locally and never sent; each of the other three is sent unchanged
     * as the status parameter.
     */
    public static final String APPLY_ALL = "-1";
    public static final String APPLY_WAIT_CHECK = "0";
    public static final String APPLY_YET_PASS = "6";
    public static final String APPLY_NOT_PASS = "5";

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private String studentId;
    private String type;

    private ApplyOrderAdapter applyOrderAdapter;

    /**
     * The type goes into the arguments rather than a field, so it is still there after the system
     * recreates the fragment.
     */
    public static ApplyOrderListFragment newInstance(String type) {
        ApplyOrderListFragment fragment = new ApplyOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getArguments().getString("type");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        applyOrderAdapter = new ApplyOrderAdapter();
        mRecyclerView.setAdapter(applyOrderAdapter);
        mNestedRefreshLayout.setOnRefreshListener(this);

        applyOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so the tapped row's id is what
                // the detail screen receives.
                ApplyOrderListVo.ListBean data = applyOrderAdapter.getItem(position);
                startActivity(ApplyOrderDetailActivity.getIntent(_mActivity,data.id));
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        MemberVo memberInfo = WrapperApplication.getMemberVo();
        // studentId stays null without a member or a student; getOrderData then only stops the
        // spinner.
        if (memberInfo != null) {
            if (memberInfo.students != null) {
                studentId = memberInfo.students.id;
            }
        }
        onRefresh();
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Only responses from the list endpoint are parsed; other replies through the shared
        // presenter pass over this branch.
        if (url.contains("wxmp/student/tuikuan/findRefundOrderPage")) {
            processOrderData((ApplyOrderListVo) dataVo);
        }
        // The spinner stops only once the presenter reports that no request is still pending.
        if (presenter.getRequestCount() <= 0)
            mNestedRefreshLayout.refreshFinish();

    }


    @Override
    public void onError(ResponseInfo responseInfo) {
        super.onError(responseInfo);
        mNestedRefreshLayout.refreshFinish();
    }


    private void processOrderData(ApplyOrderListVo info) {
        // A null or empty list clears the old rows and shows the empty layout, instead of leaving
        // the previous result on screen.
        if (info.list != null && info.list.size() > 0) {
            applyOrderAdapter.setNewData(info.list);
        } else {
            // Clearing the backing list directly does not notify the adapter, so the notify call
            // below is needed to redraw.
            applyOrderAdapter.getData().clear();
            applyOrderAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
            applyOrderAdapter.notifyDataSetChanged();
        }
    }

    private void getOrderData() {
        if (TextUtils.isEmpty(studentId)) {
            mNestedRefreshLayout.refreshFinish();
        } else {
            presenter.setNeedDialog(false);
            // Example: type "-1" sends only studentId, while type "5" sends status=5 together with
            // studentId.
            if (type.equals(APPLY_ALL)) {
                presenter.getData("wxmp/student/tuikuan/findRefundOrderPage"
                        , new RequestParams()
                        .put("studentId", studentId)
                        .get()
                        , ApplyOrderListVo.class);

            } else {
                presenter.getData("wxmp/student/tuikuan/findRefundOrderPage"
                        , new RequestParams()
                        .put("status", type)
                        .put("studentId", studentId)
                        .get()
                        , ApplyOrderListVo.class);
            }
        }
    }

    @Override
    public void onRefresh() {
        getOrderData();
    }
}
