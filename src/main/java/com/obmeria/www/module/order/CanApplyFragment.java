/*
 * Lists the logged-in student's orders that can still be refunded, with pull-to-refresh. Tapping a
 * child view of a row asks for confirmation and then opens ApplyExitActivity for that order.
 * loadData reads the student id and requests the first page only when a student exists, and every
 * refresh, whether from a pull or from an event, goes through getData. An OrderChanged event with
 * EXIT_FEE_SUCCESS reloads the list. Responses arrive in showContentView, which fills the adapter
 * or shows the empty layout and stops the spinner when nothing is pending.
 */
package com.obmeria.www.module.order;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CommonPresenter;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.module.order.adapter.CanApplyAdapter;
import com.obmeria.www.module.order.vo.CanApplyVo;
import com.obmeria.www.utils.RequestParams;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * 退费 可退费
 */

public class CanApplyFragment extends WrapperMvpFragment<CommonPresenter> implements NestedRefreshLayout.OnRefreshListener {
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Set once in loadData from the cached member; each refresh request sends it as studentId.
     */
    private String studentId;

    private CanApplyAdapter applyAdapter;

    public static CanApplyFragment newInstance() {
        return new CanApplyFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        applyAdapter = new CanApplyAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(applyAdapter);
        mNestedRefreshLayout.setOnRefreshListener(this);

        // Only clicks on child views that the adapter registers arrive here, not taps on the row
        // as a whole.
        applyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CanApplyVo.ListBean data = applyAdapter.getItem(position);
                exitDialog(data.id);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        MemberVo memberInfo = WrapperApplication.getMemberVo();
        // Without a member or a student no request is made, and the list stays as it was created.
        if (memberInfo != null) {
            if (memberInfo.students != null) {
                studentId = memberInfo.students.id;
                onRefresh();
            }

        }
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        if (url.contains("wxmp/student/tuikuan/findMayRefundOrderPage")) {
            processData((CanApplyVo) dataVo);
        }
        // The refresh animation ends only when the presenter's pending request count has dropped
        // to zero.
        if (presenter.getRequestCount() <= 0)
            mNestedRefreshLayout.refreshFinish();
    }

    @Override
    public void onError(ResponseInfo responseInfo) {
        super.onError(responseInfo);
        mNestedRefreshLayout.refreshFinish();
    }

    private void processData(CanApplyVo info) {
        // A null or empty list swaps the rows for the empty layout; because getData() is cleared
        // directly, the notify call is what makes the list redraw.
        if (info.list != null && info.list.size() > 0) {
            applyAdapter.setNewData(info.list);
        } else {
            applyAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
            applyAdapter.getData().clear();
            applyAdapter.notifyDataSetChanged();
        }
    }

    private void getData(String studentId) {
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/tuikuan/findMayRefundOrderPage", new RequestParams().put("studentId", studentId).get(), CanApplyVo.class);
    }

    /**
     * orderId is final because the anonymous dialog's click listener captures it.
     */
    private void exitDialog(final String orderId) {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_exit_fee;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 586, 486, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                // One listener serves the confirm, cancel and close buttons, whose ids are listed
                // after it.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                // Only confirm navigates, and it passes the tapped order's id on.
                                startActivity(ApplyExitActivity.getIntent(_mActivity, orderId));
                                break;
                        }
                        // This sits outside the switch, so each of the three buttons closes the
                        // dialog, confirm included.
                        dismiss();
                    }
                }, R.id.btn_confirm, R.id.btn_cancel, R.id.iv_close);
            }
        }.show();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh also ends up here, so it sends whatever studentId loadData set.
        getData(studentId);
    }

    /**
     * Event EXIT_FEE_SUCCESS reloads the refundable list, but only once a student is known, so no
     * request goes out with a null id.
     */
    @Subscribe
    public void OrderChanged(OrderChanged event) {
        switch (event.sign) {
            case OrderIml.EXIT_FEE_SUCCESS:
                if (!TextUtils.isEmpty(studentId)) {
                    onRefresh();
                }
                break;
        }

    }
}
