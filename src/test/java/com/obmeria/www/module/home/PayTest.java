/*
 * Checks the pay screen from channel choice through the SDK result screen, plus the insurance path
 * that reaches it. openPay signs in, starts PayActivity with a PayGoodsVo and waits for the goods
 * name to load. The commit tap leads to the pay SDK's result intent, which deliverResult routes to
 * PayResultHandler the way the system would. ICBCAPI.setAnswerPaid decides whether that result
 * reports success. The test instance subscribes to OrderChanged on the default EventBus to record
 * each sign, and unpaidAgain resets both after every test so one test's setting doesn't carry into
 * the next.
 */
package com.obmeria.www.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.icbc.paysdk.ICBCAPI;
import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.icbcPay.PayResultHandler;
import com.obmeria.www.module.basic.event.OrderChanged;
import com.obmeria.www.module.home.vo.PayGoodsVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class PayTest extends AppTestCase {
    /**
     * Signs of every OrderChanged event received while this instance is registered, in arrival
     * order.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onOrderChanged(OrderChanged changed) {
        events.add(changed.sign);
    }

    @After
    public void unpaidAgain() {
        ICBCAPI.setAnswerPaid(false);
        // Only one test registers this instance, so unregistering happens only where registering
        // did.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The art course G401 for student ST1 with subsidy SB1, no materials and an amount of 500,
     * coming from the special lesson detail.
     */
    private static PayGoodsVo art() {
        PayGoodsVo goods = new PayGoodsVo();
        goods.goodsId = "G401";
        goods.studentId = "ST1";
        goods.subsidyId = "SB1";
        goods.materialIds = "";
        goods.amount = 500;
        goods.fromPage = PayGoodsVo.FROM_SPECIAL_DETAIL;
        return goods;
    }

    private PayActivity openPay(PayGoodsVo goods) {
        loginAs("13800000001");
        PayActivity pay = start(PayActivity.class, PayActivity.getIntent(RuntimeEnvironment.getApplication(), goods));
        TextView name = pay.findViewById(R.id.tv_name);
        // An empty name means the pay screen's details haven't loaded yet.
        waitFor(() -> name.length() > 0);
        return pay;
    }

    /**
     * Does the system's part: delivers the pay SDK's result intent to the activity that takes it.
     */
    private static PayResultHandler deliverResult(Intent result) {
        assertEquals(ICBCAPI.ACTION_PAY_RESULT, result.getAction());
        // Resolving through the package manager checks that the manifest routes the SDK's result
        // action to PayResultHandler, not just that the class can be started directly.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(result, 0);
        assertEquals(PayResultHandler.class.getName(), info.activityInfo.name);
        return start(PayResultHandler.class, result);
    }

    @Test
    public void payingWithNoChannelChosenIsCaught() {
        PayActivity pay = openPay(art());
        // For this goods the ICBC channel row is shown and the CCB row is hidden.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_icbc).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.ll_ccb).getVisibility());
        click(pay.getWindow().getDecorView(), R.id.tv_commit);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // Without a chosen channel the commit is refused with a toast and nothing is started.
        assertNull(nextStarted(pay));
    }

    @Test
    public void payingCreatesAnUnpaidOrderAndTheResultScreenReportsFailure() {
        EventBus.getDefault().register(this);
        PayActivity pay = openPay(art());
        click(pay.getWindow().getDecorView(), R.id.ll_icbc);
        assertTrue(pay.findViewById(R.id.iv_icbc).isSelected());
        click(pay.getWindow().getDecorView(), R.id.tv_commit);
        // The SDK intent is started only after an asynchronous step, so the test polls with a peek
        // until one appears.
        waitFor(() -> shadowStarted(pay) != null);
        PayResultHandler result = deliverResult(nextStarted(pay));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        // Only the most recent order event is checked, and it must carry sign 304.
        assertEquals(Integer.valueOf(304), events.get(events.size() - 1));

        SpecialLessonDetailActivity detail = start(SpecialLessonDetailActivity.class,
                SpecialLessonDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "G401"));
        TextView status = detail.findViewById(R.id.tv_status);
        waitFor(() -> status.length() > 0);
        // The order created before the failed payment makes the lesson detail show as awaiting
        // payment.
        assertEquals("待支付", status.getText().toString());
    }

    @Test
    public void billingAnsweringPaidOpensBuySuccess() {
        // With the SDK set to answer paid, the result screen toasts success and starts
        // BuySuccessActivity, whose home button finishes it.
        ICBCAPI.setAnswerPaid(true);
        PayActivity pay = openPay(art());
        click(pay.getWindow().getDecorView(), R.id.ll_wechat);
        click(pay.getWindow().getDecorView(), R.id.tv_commit);
        waitFor(() -> shadowStarted(pay) != null);
        PayResultHandler result = deliverResult(nextStarted(pay));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent success = nextStarted(result);
        assertEquals(BuySuccessActivity.class.getName(), success.getComponent().getClassName());
        BuySuccessActivity done = start(BuySuccessActivity.class, success);
        done.findViewById(R.id.tv_buy_home).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void insuranceListDetailThenPayByAlipay() {
        loginAs("13800000001");
        InsuranceApplyActivity list = start(InsuranceApplyActivity.class, InsuranceApplyActivity.getIntent(RuntimeEnvironment.getApplication()));
        RecyclerView products = list.findViewById(R.id.mRecyclerView);
        // Waits for two products both in the data and laid out, since the second row is then
        // clicked by view index.
        waitFor(() -> ((BaseQuickAdapter) products.getAdapter()).getData().size() == 2 && products.getChildCount() >= 2);
        products.getChildAt(1).performClick();
        Intent open = nextStarted(list);
        assertEquals("I2", open.getStringExtra("goodsId"));

        InsuranceDetailActivity detail = start(InsuranceDetailActivity.class, open);
        TextView rule = detail.findViewById(R.id.tv_rule);
        waitFor(() -> rule.length() > 0);
        assertEquals("保险规则：在校、校外活动意外伤害与住院保障", rule.getText().toString());
        assertEquals("适用学校：阳光实验小学", ((TextView) detail.findViewById(R.id.tv_school)).getText().toString());
        click(detail.getWindow().getDecorView(), R.id.tv_apply);
        Intent payIntent = nextStarted(detail);
        PayGoodsVo goods = (PayGoodsVo) payIntent.getSerializableExtra("goodsVo");
        assertEquals(200.0, goods.amount, 0.001);

        PayActivity pay = start(PayActivity.class, payIntent);
        TextView name = pay.findViewById(R.id.tv_name);
        waitFor(() -> name.length() > 0);
        // The validity tip is expected to be only its label, with nothing after the colon.
        assertEquals("有效期：", ((TextView) pay.findViewById(R.id.tv_time_tip)).getText().toString());
        click(pay.getWindow().getDecorView(), R.id.ll_alipay);
        click(pay.getWindow().getDecorView(), R.id.tv_commit);
        // The Alipay channel here ends in a failure toast and the pay screen finishing itself.
        waitForToast("支付失败");
        assertTrue(pay.isFinishing());

        InsuranceDetailActivity again = start(InsuranceDetailActivity.class, open);
        TextView apply = again.findViewById(R.id.tv_apply);
        TextView againName = again.findViewById(R.id.tv_name);
        waitFor(() -> againName.length() > 0);
        // Reopening the detail with the same intent shows the order awaiting payment, with the
        // apply button disabled.
        assertEquals("待支付", apply.getText().toString());
        assertTrue(!apply.isEnabled());
    }

    /**
     * peekNextStartedActivity leaves the intent in the queue, so polling with it inside waitFor
     * does not remove the intent that nextStarted reads afterwards.
     */
    private static Intent shadowStarted(PayActivity pay) {
        return org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity();
    }
}
