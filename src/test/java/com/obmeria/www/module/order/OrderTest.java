/*
 * Robolectric tests cover order management: cancelling, paging with failures, refund applications
 * and the order detail. OrderManageActivity holds one OrderFragment per status, told apart by its
 * int "type" argument. ExitFeeActivity holds the can-apply list and, nested in
 * ApplyOrderFragment's child manager, the pending list. The generic fragment helper finds each of
 * these, and orders and pending turn them into lists, returning null until views exist. Network
 * failures are simulated with network(false), and each test switches it back on before the step it
 * expects to succeed.
 */
package com.obmeria.www.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.module.order.vo.ApplyOrderListVo;
import com.obmeria.www.module.order.vo.OrderVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class OrderTest extends AppTestCase {

    /**
     * Returns the first fragment in the manager that is of the given class and passes the
     * predicate, or null. A null keeps waitFor polling.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type, java.util.function.Predicate<T> which) {
        for (Fragment fragment : manager.getFragments())
            if (type.isInstance(fragment) && which.test(type.cast(fragment)))
                return type.cast(fragment);
        return null;
    }

    private static RecyclerView orders(OrderManageActivity manage, int status) {
        // Returns the list of the OrderFragment whose int "type" argument equals status. It
        // returns null when that tab or its view does not exist yet.
        OrderFragment tab = fragment(manage.getSupportFragmentManager(), OrderFragment.class,
                f -> f.getArguments().getInt("type") == status);
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.mRecyclerView);
    }

    @Test
    public void cancellingMovesAnOrderFromUnpaidToCancelled() {
        loginAs("13800000001");
        OrderManageActivity manage = start(OrderManageActivity.class, OrderManageActivity.getIntent(RuntimeEnvironment.getApplication(), 1, false));
        // A laid-out row is needed as well as data, because the test taps the row's cancel view.
        waitFor(() -> orders(manage, OrderFragment.ORDER_STATE_UNPAID) != null && orders(manage, OrderFragment.ORDER_STATE_UNPAID).getChildCount() >= 1
                && data(orders(manage, OrderFragment.ORDER_STATE_UNPAID)).size() == 1);
        RecyclerView unpaid = orders(manage, OrderFragment.ORDER_STATE_UNPAID);
        assertEquals("学平险（基础版）", ((OrderVo.ListBean) data(unpaid).get(0)).goodsName);
        unpaid.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        // The confirmation dialog is found by its cancel button, then confirmed.
        dialogWith(R.id.btn_cancel).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> data(unpaid).isEmpty());

        RecyclerView all = orders(manage, OrderFragment.ORDER_STATE_ALL);
        ((com.obmeria.www.module.order.OrderFragment) fragment(manage.getSupportFragmentManager(), OrderFragment.class,
                f -> f.getArguments().getInt("type") == OrderFragment.ORDER_STATE_ALL)).onRefresh();
        // The wait covers both the count of five and the cancelled order's status at index 1.
        waitFor(() -> data(all).size() == 5 && "1".equals(((OrderVo.ListBean) data(all).get(1)).status));
        // the breakfast order was left unpaid for over an hour, so the server has cancelled it
        OrderVo.ListBean stale = (OrderVo.ListBean) data(all).get(0);
        assertEquals("营养早餐", stale.goodsName);
        assertEquals("1", stale.status);
    }

    /**
     * A failed page waits for a tap and is then loaded; a failed refresh ends its spinner.
     */
    @Test
    public void failedOrderPagesEndTheirLoadingAndAreAskedForAgain() throws Exception {
        // After seedMorePaidOrders the all-orders list needs more than one page. The first page
        // must land before the network is cut.
        seedMorePaidOrders();
        loginAs("13800000001");
        OrderManageActivity manage = start(OrderManageActivity.class, OrderManageActivity.getIntent(RuntimeEnvironment.getApplication()));
        waitFor(() -> orders(manage, OrderFragment.ORDER_STATE_ALL) != null && data(orders(manage, OrderFragment.ORDER_STATE_ALL)).size() >= 5);
        RecyclerView all = orders(manage, OrderFragment.ORDER_STATE_ALL);
        network(false);
        // With the network off, loading the next page fails and the footer turns into a
        // tap-to-retry row.
        waitFor(() -> "加载失败，点击重试".equals(footer(all)));
        network(true);
        // The footer is the adapter's last item. Tapping it with the network back loads the
        // remaining pages until 11 orders are listed.
        all.findViewHolderForAdapterPosition(all.getAdapter().getItemCount() - 1).itemView.performClick();
        waitFor(() -> "没有更多了".equals(footer(all)));
        assertEquals(11, data(all).size());

        // Scrolling to the top and idling lets the pull on the refresh layout take effect.
        all.scrollToPosition(0);
        idle();
        network(false);
        // Resetting toasts makes shownToastCount count only what the failed refresh shows.
        ShadowToast.reset();
        pullToRefresh((android.view.View) all.getParent());
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(!refreshing((android.view.View) all.getParent()));
    }

    /**
     * A confirm tapped before the detail has come asks for it again, and one whose submit failed
     * can be tapped again with the same picture.
     */
    @Test
    public void refundApplicationGoesThroughAfterFailedRequests() throws Exception {
        loginAs("13800000001");
        // The detail load fails because the network is off from the start, so the price stays
        // empty until confirm asks for the detail again.
        network(false);
        ApplyExitActivity apply = start(ApplyExitActivity.class, ApplyExitActivity.getIntent(RuntimeEnvironment.getApplication(), "O2"));
        waitForToast("网络连接失败，请稍后重试");
        network(true);
        type(apply, R.id.et_phone, "13800000001");
        click(apply.getWindow().getDecorView(), R.id.dtv_other);
        pickPicture(apply);
        TextView price = apply.findViewById(R.id.tv_price);
        click(apply.getWindow().getDecorView(), R.id.btn_confirm);
        // A filled price shows the detail arrived after that tap.
        waitFor(() -> price.length() > 0);

        network(false);
        ShadowToast.reset();
        click(apply.getWindow().getDecorView(), R.id.btn_confirm);
        waitForToast("网络连接失败，请稍后重试");
        network(true);
        click(apply.getWindow().getDecorView(), R.id.btn_confirm);
        waitFor(() -> apply.isFinishing());
        assertEquals(ApplyExitSuccessActivity.class.getName(), nextStarted(apply).getComponent().getClassName());
    }

    @Test
    public void refundNeedsAnItemChosenThenGoesToReview() {
        loginAs("13800000001");
        OrderManageActivity manage = start(OrderManageActivity.class, OrderManageActivity.getIntent(RuntimeEnvironment.getApplication(), 2, false));
        waitFor(() -> orders(manage, OrderFragment.ORDER_STATE_YET_PAY) != null && data(orders(manage, OrderFragment.ORDER_STATE_YET_PAY)).size() == 2
                && orders(manage, OrderFragment.ORDER_STATE_YET_PAY).getChildCount() >= 2);
        RecyclerView paid = orders(manage, OrderFragment.ORDER_STATE_YET_PAY);
        int chess = "围棋入门".equals(((OrderVo.ListBean) data(paid).get(0)).goodsName) ? 0 : 1;
        paid.getChildAt(chess).findViewById(R.id.tv_refund).performClick();
        waitFor(() -> dialogWith(R.id.et_content) != null);
        Dialog refund = dialogWith(R.id.et_content);
        refund.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择您要退款的项目", ShadowToast.getTextOfLatestToast());
        assertTrue(refund.isShowing());

        RecyclerView items = refund.findViewById(R.id.mRecyclerView);
        idle();
        items.getChildAt(0).findViewById(R.id.layout_container).performClick();
        ((TextView) refund.findViewById(R.id.et_content)).setText("时间冲突");
        refund.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> dialogWith(R.id.tv_tip) != null);
        assertEquals("您的退款申请已受理，请注意查收，谢谢！", ((TextView) dialogWith(R.id.tv_tip).findViewById(R.id.tv_tip)).getText().toString());
        waitFor(() -> data(paid).size() == 1);
    }

    @Test
    public void leaveDayRefundApplicationIsStoredAndListedAsPending() throws Exception {
        loginAs("13800000001");
        ExitFeeActivity exitFee = start(ExitFeeActivity.class, ExitFeeActivity.getIntent(RuntimeEnvironment.getApplication()));
        waitFor(() -> fragment(exitFee.getSupportFragmentManager(), CanApplyFragment.class, f -> true) != null);
        RecyclerView canApply = fragment(exitFee.getSupportFragmentManager(), CanApplyFragment.class, f -> true).getView().findViewById(R.id.mRecyclerView);
        waitFor(() -> data(canApply).size() == 1 && canApply.getChildCount() >= 1);
        canApply.getChildAt(0).findViewById(R.id.btn_right).performClick();
        dialogWith(R.id.btn_cancel).findViewById(R.id.btn_confirm).performClick();

        ApplyExitActivity apply = start(ApplyExitActivity.class, nextStarted(exitFee));
        TextView price = apply.findViewById(R.id.tv_price);
        waitFor(() -> price.length() > 0);
        assertEquals("￥40.0", price.getText().toString());

        // Validation runs in order: the phone is checked first, then a picture once a reason is
        // chosen.
        click(apply.getWindow().getDecorView(), R.id.btn_confirm);
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_phone, "13800000001");
        click(apply.getWindow().getDecorView(), R.id.dtv_sickness);
        click(apply.getWindow().getDecorView(), R.id.btn_confirm);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        pickPicture(apply);
        click(apply.getWindow().getDecorView(), R.id.btn_confirm);
        waitFor(() -> apply.isFinishing());
        Intent success = nextStarted(apply);
        assertEquals(ApplyExitSuccessActivity.class.getName(), success.getComponent().getClassName());
        ApplyExitSuccessActivity done = start(ApplyExitSuccessActivity.class, success);
        // The success screen's home button leads to MainActivity_v2.
        done.findViewById(R.id.tv_exit_home).performClick();
        assertEquals(com.obmeria.www.module.basic.MainActivity_v2.class.getName(), nextStarted(done).getComponent().getClassName());

        ExitFeeActivity again = start(ExitFeeActivity.class, ExitFeeActivity.getIntent(RuntimeEnvironment.getApplication(), false));
        ((android.support.v4.view.ViewPager) again.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // The pending list lives on the second page, so the pager is moved and idled before it is
        // polled.
        idle();
        waitFor(() -> pending(again) != null && data(pending(again)).size() == 1);
        ApplyOrderListVo.ListBean application = (ApplyOrderListVo.ListBean) data(pending(again)).get(0);
        // The stored application is pending with status "0" and carries the 40.0 shown earlier.
        assertEquals("0", application.status);
        assertEquals(40.0, application.totalPrice, 0.001);

        RecyclerView list = pending(again);
        waitFor(() -> list.getChildCount() >= 1);
        list.getChildAt(0).performClick();
        // The row tap is recorded on the activity hosting the fragments, so its next intent starts
        // the detail.
        ApplyOrderDetailActivity detail = start(ApplyOrderDetailActivity.class, nextStarted(again.getSupportFragmentManager().getFragments().get(0).getActivity()));
        TextView phone = detail.findViewById(R.id.tv_phone);
        waitFor(() -> phone.length() > 0);
        assertTrue(phone.getText().toString().contains("13800000001"));
        // The detail shows the phone and the first picture slot uploaded above.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.iv_picture1).getVisibility());
    }

    @Test
    public void orderDetailAnswersTheMaterialsQuestion() {
        loginAs("13800000001");
        OrderDetailActivity detail = start(OrderDetailActivity.class, OrderDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "G401"));
        TextView name = detail.findViewById(R.id.tv_name);
        waitFor(() -> name.length() > 0);
        assertEquals("少儿美术", name.getText().toString());
        click(detail.getWindow().getDecorView(), R.id.iv_question);
        // The question dialog is found by its dismiss button. Tapping that button closes it.
        Dialog question = dialogWith(R.id.btn_know);
        assertEquals("材料包开课时发放，可自备。", ((TextView) question.findViewById(R.id.tv_content)).getText().toString());
        question.findViewById(R.id.btn_know).performClick();
        assertTrue(!question.isShowing());
    }

    /**
     * Picks a picture for the application's first slot and lets it upload.
     */
    private static void pickPicture(ApplyExitActivity apply) throws Exception {
        click(apply.getWindow().getDecorView(), R.id.iv_picture1);
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("note", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{7, 8});
        }
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // There is no list to wait on here, so the upload gets a fixed stretch of time.
        sleepForUpload();
    }

    private static void sleepForUpload() {
        // For 1.5 seconds of wall-clock time, it sleeps 50 ms at a time and idles the main looper
        // in between. This lets callbacks posted from background work run. An interrupt is
        // rethrown as IllegalStateException.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    private static RecyclerView pending(ExitFeeActivity exitFee) {
        // The pending list sits two levels down, so each level can be missing and returns null
        // until it exists.
        Fragment applications = fragment(exitFee.getSupportFragmentManager(), ApplyOrderFragment.class, f -> true);
        if (applications == null)
            return null;
        ApplyOrderListFragment list = fragment(applications.getChildFragmentManager(), ApplyOrderListFragment.class,
                f -> ApplyOrderListFragment.APPLY_WAIT_CHECK.equals(f.getArguments().getString("type")));
        return list == null || list.getView() == null ? null : list.getView().findViewById(R.id.mRecyclerView);
    }
}
