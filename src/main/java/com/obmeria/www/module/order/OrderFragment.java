/*
 * Shows one tab of a student's orders as a paged list filtered by one status code, and lets the
 * user cancel, pay, view or ask for a refund on each order. loadData takes the student id from the
 * logged-in member and calls onRefresh, which asks the presenter for page 1. Replies come back
 * through showContentView and failures through onError, both routed by request path. page,
 * totalPage and orderId are shared between the request methods and those callbacks: load more
 * moves page forward, a failed page moves it back, and the orderId stored by the refund-options
 * request is the one the refund dialog submits. A BUY_PAY_SUCCESS event reloads the list.
 */
package com.obmeria.www.module.order;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrabex.wrapper.base.adapter.ViewHelper;
import com.valrabex.wrapper.base.view.WrapperDialog;
import com.valrabex.wrapper.base.view.WrapperMvpFragment;
import com.valrabex.wrapper.core.model.BaseVo;
import com.valrabex.wrapper.core.network.ResponseInfo;
import com.valrabex.wrapper.utils.CommonTools;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.basic.event.OrderIml;
import com.obmeria.www.module.basic.presenter.CustomerPresenter;
import com.obmeria.www.module.home.AgentBookingDetailActivity;
import com.obmeria.www.module.home.InsuranceDetailActivity;
import com.obmeria.www.module.home.PayActivity;
import com.obmeria.www.module.home.SpecialLessonDetailActivity;
import com.obmeria.www.module.home.lesson.FoodDetailActivity;
import com.obmeria.www.module.home.vo.PayGoodsVo;
import com.obmeria.www.module.me.vo.MemberVo;
import com.obmeria.www.module.order.adapter.MaterialAdapter;
import com.obmeria.www.module.order.adapter.OrderAdapter;
import com.obmeria.www.module.order.vo.MaterialVo;
import com.obmeria.www.module.order.vo.OrderVo;
import com.obmeria.www.utils.RequestParams;

import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import org.greenrobot.eventbus.Subscribe;

public class OrderFragment extends WrapperMvpFragment<CustomerPresenter> implements
        NestedRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Status codes handed to newInstance; each tab sends its code as the status filter on every
     * page request.
     */
    public static final int ORDER_STATE_ALL = -1; //全部
    public static final int ORDER_STATE_UNPAID = 0; //待支付
    public static final int ORDER_STATE_YET_PAY = 2; //已支付
    public static final int ORDER_STATE_YET_EXIT = 7;

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private OrderAdapter orderAdapter;
    /**
     * Order whose refund options were last requested; refundDialog submits against it, and a
     * successful refund clears it.
     */
    private String orderId;

    private int page; //用作计算上拉加载的当前页。
    private int totalPage; //用作计算上拉加载的总页。
    private int status; //用来区分tab
    /**
     * Set only in loadData from the logged-in member; when the member has no student the first
     * load is skipped.
     */
    private String studentId;

    /**
     * The status travels in the arguments bundle, which Android keeps when it recreates the
     * fragment; initView reads it back.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Falls back to ORDER_STATE_ALL when no argument was given.
        status = getArguments().getInt("type", ORDER_STATE_ALL);
        initAdapter();
    }

    /**
     * Connects the list, pull-to-refresh and load more to this fragment, then routes row buttons
     * and row taps.
     */
    private void initAdapter() {
        orderAdapter = new OrderAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(orderAdapter);
        mNestedRefreshLayout.setOnRefreshListener(this);
        orderAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Cancel opens a confirm dialog, look and a plain row tap open the detail page, pay starts
        // payment, and refund first fetches the refund options, whose reply opens the refund
        // dialog.
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final OrderVo.ListBean item = orderAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.tv_cancel: //取消订单
                    cancelDialog(item.id);
                    break;
                case R.id.tv_look: //查看详情
                    intoDetail(item);
                    break;
                case R.id.tv_pay: //去支付
                    readyToPay(item);
                    break;
                case R.id.tv_refund:
                    getRefundOption(item.id);
                    break;
            }
        });
        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            OrderVo.ListBean item = orderAdapter.getItem(position);
            intoDetail(item);
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Without a logged-in member that has a student, no request is made and the list stays
        // blank.
        MemberVo memberVo = WrapperApplication.getMemberVo();
        if (memberVo != null && memberVo.students != null) {
            studentId = memberVo.students.id;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes processOrderData replace the rows and recompute
        // totalPage instead of appending.
        page = 1;
        getOrderData(page);
    }

    @Override
    public void showContentView(String url, BaseVo dataVo) {
        // Each reply is routed by the request path it came from. A cancel reloads from page 1. A
        // refund clears orderId, reloads and shows the success dialog. Refund options open the
        // refund dialog with the returned items.
        if (url.contains("wxmp/student/dingdan/findStudentOrderPage")) {
            processOrderData((OrderVo) dataVo);
        } else if (url.contains("wxmp/student/dingdan/orderCancel")) {
            onRefresh();
        } else if (url.contains("wxmp/icbcpay/orderRefund")) {
            orderId = "";
            onRefresh();
            refundResultDialog(true, "您的退款申请已受理，请注意查收，谢谢！");
        } else if (url.contains("wxmp/student/dingdan/orderRefundOption")) {
            MaterialVo materialVo = (MaterialVo) dataVo;
            refundDialog(materialVo.data);
        }
    }

    /**
     * Only a failed refund gets the result dialog with the server message. A failed page ends the
     * refresh or the load more, and a later load more asks for that page again. Other failures
     * fall back to the base handling.
     */
    @Override
    public void onError(ResponseInfo responseInfo) {
        super.onError(responseInfo);
        // Any exception raised while handling the failure is only printed, so the base handling
        // above has already run.
        try {
            if (!TextUtils.isEmpty(responseInfo.getUrl())
                    && responseInfo.getUrl().contains("wxmp/icbcpay/orderRefund")) {
                refundResultDialog(false, responseInfo.msg);
            } else if (!TextUtils.isEmpty(responseInfo.getUrl())
                    && responseInfo.getUrl().contains("wxmp/student/dingdan/findStudentOrderPage")) {
                mNestedRefreshLayout.refreshFinish();
                // For example, a failed load of page 3 sets page back to 2, so the next load more
                // requests page 3 again; a failed page 1 only stops the spinner.
                if (page > 1) {
                    page--;
                    orderAdapter.loadMoreFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processOrderData(OrderVo dataVo) {
        // Runs for every page, so the pull-to-refresh spinner also stops after a load-more reply.
        mNestedRefreshLayout.refreshFinish();
        if (page == 1) {
            // totalPage comes only from the first page's count and uses the same page size 5 as
            // getOrderData, so the two numbers must change together.
            totalPage = CommonTools.getTotalPage(dataVo.count, 5);
            if (dataVo.list != null && dataVo.list.size() > 0) {
                orderAdapter.setNewData(dataVo.list);
                mNestedRefreshLayout.refreshFinish();
            } else {
                // An empty first page drops the old rows and shows the empty layout in their
                // place.
                orderAdapter.getData().clear();
                orderAdapter.setEmptyView(getHelperView(mRecyclerView, R.layout.common_empty, null));
                orderAdapter.notifyDataSetChanged();
            }
        } else {
            // Later pages append, and loadMoreComplete marks this load done so the next one can
            // fire.
            orderAdapter.addData(dataVo.list);
            orderAdapter.loadMoreComplete();
        }
    }

    private void getOrderData(int pageNo) {
        // The dialog flag lives on the shared presenter, so every request method sets it right
        // before its own call.
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/dingdan/findStudentOrderPage",
                new RequestParams()
                        .put("studentId", studentId)
                        .putWithoutEmpty("status", status)
                        .put("pageNo", pageNo)
                        .put("pageSize", 5)
                        .get(), OrderVo.class);
    }

    /**
     * On success showContentView reloads the list from page 1.
     */
    private void requestCancelOrder(String orderId) {
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/student/dingdan/orderCancel", new RequestParams()
                .put("orderId", orderId)
                .get(), BaseVo.class);
    }

    /**
     * details carries the ids of the items picked in the refund dialog, and remarks the trimmed
     * reason typed there.
     */
    private void requestRefundOrder(String orderId, String details, String remarks) {
        presenter.setNeedDialog(true);
        presenter.doPutJsonCustomer("wxmp/icbcpay/orderRefund", new RequestParams()
                .put("orderId", orderId)
                .put("details", details)
                .put("remarks", remarks)
                .get(), BaseVo.class);
    }

    /**
     * Stores the order id in the field because refundDialog submits the refund against
     * this.orderId, not against anything in the options reply.
     */
    private void getRefundOption(String orderId) {
        this.orderId = orderId;
        presenter.setNeedDialog(false);
        presenter.getData("wxmp/student/dingdan/orderRefundOption",
                new RequestParams().put("orderId", orderId).get(), MaterialVo.class);
    }

    @Override
    public void onLoadMoreRequested() {
        if (page < totalPage) {
            page++;
            getOrderData(page);
        } else {
            orderAdapter.loadMoreEnd();
        }
    }

    /**
     * Only confirm sends the cancel request; confirm, cancel and close all dismiss the dialog.
     */
    private void cancelDialog(final String orderId) {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_cancel_order;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 586, 486, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(view -> {
                    switch (view.getId()) {
                        case R.id.btn_confirm:
                            requestCancelOrder(orderId);
                            break;
                    }
                    dismiss();
                }, R.id.btn_confirm, R.id.btn_cancel, R.id.iv_close);
            }
        }.show();
    }

    /**
     * Lists the refundable items from the options reply and lets the user mark them and type a
     * reason before submitting for the stored orderId.
     */
    private void refundDialog(List<MaterialVo.DataBean> data) {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_refund_order;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 680, 780, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                EditText etContent = helper.getView(R.id.et_content);
                // This local list is the dialog's own and shadows the fragment's list field.
                RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
                MaterialAdapter materialAdapter = new MaterialAdapter(data);
                mRecyclerView.setAdapter(materialAdapter);

                // A tap on a row's child view marks that row through setCheckItem; getIds later
                // reads the marked rows.
                materialAdapter.setOnItemChildClickListener((adapter, view, position) -> materialAdapter.setCheckItem(position));

                helper.setOnClickListener(view -> {
                    switch (view.getId()) {
                        case R.id.btn_confirm:
                            // invalid input keeps the dialog open
                            if (TextUtils.isEmpty(materialAdapter.getIds())) {
                                showToast("请选择您要退款的项目");
                                return;
                            } else {
                                String content = etContent.getText().toString().trim();
                                if (TextUtils.isEmpty(content)) {
                                    showToast("请输入退款原因");
                                    return;
                                } else {
                                    requestRefundOrder(orderId, materialAdapter.getIds(), content);
                                }
                            }
                            break;
                    }
                    // Reached for cancel, close and a sent refund; the early returns above leave
                    // the dialog open.
                    dismiss();
                }, R.id.btn_confirm, R.id.btn_cancel, R.id.iv_close);
            }
        }.show();
    }

    /**
     * Shows msg with the success or failure image; only the close icon dismisses it.
     */
    private void refundResultDialog(boolean isSuccess, String msg) {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_result;
            }

            @Override
            protected void setDialogParams(Dialog dialog) {
                setDialogAbsParams(dialog, 586, 486, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_tip, msg);
                helper.setImageResource(R.id.iv_picture, isSuccess ? R.drawable.success : R.drawable.failure);
                helper.setOnClickListener(R.id.iv_close, v -> dismiss());
            }
        }.show();
    }


    /**
     * item.type picks fromPage and the student id sent to payment; type "20" uses the order's
     * buyerId instead of the current student. Any other type leaves both fields unset here, and
     * the order id, goods id and amount are always copied over.
     */
    private void readyToPay(OrderVo.ListBean item) {
        PayGoodsVo goodsVo = new PayGoodsVo();
        switch (item.type) {
            case "4"://特色实践课程
                goodsVo.studentId = studentId;
                goodsVo.fromPage = 51;
                break;
            case "2"://作业答疑
                goodsVo.studentId = studentId;
                goodsVo.fromPage = 52;
                break;
            case "20"://中国人保
                goodsVo.studentId = item.buyerId;
                goodsVo.fromPage = 50;
                break;
            case "3"://生鲜配送
                goodsVo.studentId = studentId;
                goodsVo.fromPage = 53;
                break;
        }
        goodsVo.orderId = item.id;
        goodsVo.goodsId = item.goodsId;
        goodsVo.amount = item.amount;
        startActivity(PayActivity.getIntent(_mActivity, goodsVo));
    }

    /**
     * 查看详情
     */
    private void intoDetail(OrderVo.ListBean item) {
        // Every branch passes goodsId, not the order id, and any type not listed falls back to
        // OrderDetailActivity.
        switch (item.type) {
            case "4"://特色实践课程
                startActivity(SpecialLessonDetailActivity.getIntent(_mActivity, item.goodsId));
                break;
            case "2"://作业答疑
                startActivity(AgentBookingDetailActivity.getIntent(_mActivity, item.goodsId));
                break;
            case "20"://中国人保
                startActivity(InsuranceDetailActivity.getIntent(_mActivity, item.goodsId));
                break;
            case "3"://生鲜配送
                startActivity(FoodDetailActivity.getIntent(_mActivity, item.goodsId));
                break;
            default:
                startActivity(OrderDetailActivity.getIntent(_mActivity, item.goodsId));
                break;
        }
    }

    /**
     * Reloads this tab from page 1 only when the event sign is BUY_PAY_SUCCESS. Other signs are
     * ignored.
     */
    @Subscribe
    public void OrderChanged(OrderChanged changed) {
        switch (changed.sign) {
            case OrderIml.BUY_PAY_SUCCESS:
                onRefresh();
                break;
        }
    }

}
