/*
 * Exercises the special lesson list, its detail screen and the sign-up dialog for member 01.
 * openList signs in and waits until the adapter holds two lessons and both rows are laid out,
 * since later steps click rows by view index. tips reads a course's status text from the adapter
 * data, so status checks don't depend on row order. Sign-up goes from the detail's long apply
 * button into a price dialog and, once the agreement is accepted, into PayActivity with a
 * PayGoodsVo.
 */
package com.obmeria.www.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.module.home.vo.LessonVo;
import com.obmeria.www.module.home.vo.PayGoodsVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SpecialLessonTest extends AppTestCase {

    /**
     * Returns the tips of the first item whose courseName matches, or null when none does; every
     * item must be a LessonVo.ListBean.
     */
    private static String tips(RecyclerView list, String courseName) {
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData())
            if (((LessonVo.ListBean) item).courseName.equals(courseName))
                return ((LessonVo.ListBean) item).tips;
        return null;
    }

    private SpecialLessonActivity_v2 openList() {
        loginAs("13800000001");
        SpecialLessonActivity_v2 lessons = start(SpecialLessonActivity_v2.class, SpecialLessonActivity_v2.getIntent(RuntimeEnvironment.getApplication()));
        RecyclerView list = lessons.findViewById(R.id.mRecyclerView);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2 && list.getChildCount() >= 2);
        return lessons;
    }

    @Test
    public void listFiltersByCategory() {
        SpecialLessonActivity_v2 lessons = openList();
        RecyclerView list = lessons.findViewById(R.id.mRecyclerView);
        click(lessons.getWindow().getDecorView(), R.id.ll_more);
        // The filter dialog's categories load asynchronously, so this waits for the dialog and its
        // five category rows; the second row is art.
        waitFor(() -> dialogWith(R.id.lessonRecyclerView) != null && ((RecyclerView) dialogWith(R.id.lessonRecyclerView).findViewById(R.id.lessonRecyclerView)).getChildCount() == 5);
        Dialog filter = dialogWith(R.id.lessonRecyclerView);
        RecyclerView categories = filter.findViewById(R.id.lessonRecyclerView);
        assertEquals("美术", ((TextView) categories.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        categories.getChildAt(1).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        // Confirming the art filter leaves only the art course in the list and marks the type
        // label as selected.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        assertEquals("少儿美术", ((LessonVo.ListBean) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).courseName);
        assertTrue(lessons.findViewById(R.id.tv_type).isSelected());
    }

    @Test
    public void transferMovesTheEnrolment() {
        SpecialLessonActivity_v2 lessons = openList();
        RecyclerView list = lessons.findViewById(R.id.mRecyclerView);
        assertEquals("已报名", tips(list, "围棋入门"));
        assertEquals("可报名", tips(list, "少儿美术"));
        // The test doesn't rely on the order of the two courses, so the art row's position comes
        // from the first item's name: 0 if it is the art course, else 1.
        int art = ((LessonVo.ListBean) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).courseName.equals("少儿美术") ? 0 : 1;
        // Transferring to the art course asks for confirmation; once confirmed, art becomes
        // enrolled and the chess course becomes open again.
        list.getChildAt(art).findViewById(R.id.tv_transfer).performClick();
        Dialog confirm = dialogWith(R.id.btn_cancel);
        assertEquals("是否确认转班？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "已报名".equals(tips(list, "少儿美术")));
        assertEquals("可报名", tips(list, "围棋入门"));
    }

    @Test
    public void detailShowsWhatTheServerHoldsForTheChild() {
        loginAs("13800000001");
        SpecialLessonDetailActivity detail = start(SpecialLessonDetailActivity.class,
                SpecialLessonDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "G401"));
        TextView total = detail.findViewById(R.id.tv_total_fee);
        // The total fee label being filled is taken as the sign that the detail has loaded.
        waitFor(() -> total.length() > 0);
        assertEquals("少儿美术", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("可报名", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        // The total shows the 500.00 fee and notes the 100.00 subsidy already taken off.
        assertEquals("总费用：500.00元(补贴已减100.00元)", total.getText().toString());
        assertEquals("周一、周三", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("20人", ((TextView) detail.findViewById(R.id.tv_max)).getText().toString());
        assertTrue(detail.findViewById(R.id.tv_long_apply).isEnabled());

        SpecialLessonDetailActivity enrolled = start(SpecialLessonDetailActivity.class,
                SpecialLessonDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "G402"));
        TextView status = enrolled.findViewById(R.id.tv_status);
        waitFor(() -> status.length() > 0);
        assertEquals("已报名", status.getText().toString());
        // For the already enrolled course G402 the plain apply button is disabled.
        assertFalse(enrolled.findViewById(R.id.tv_apply).isEnabled());
    }

    @Test
    public void signUpNeedsTheAgreementThenOpensPay() {
        loginAs("13800000001");
        SpecialLessonDetailActivity detail = start(SpecialLessonDetailActivity.class,
                SpecialLessonDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "G401"));
        // The long apply button stays disabled until the detail has loaded.
        waitFor(() -> detail.findViewById(R.id.tv_long_apply).isEnabled());
        click(detail.getWindow().getDecorView(), R.id.tv_long_apply);
        Dialog pay = dialogWith(R.id.tv_actual_price);
        assertEquals("¥500.00", ((TextView) pay.findViewById(R.id.tv_actual_price)).getText().toString());
        // After this first tap on the agreement box, apply is refused with a toast and no screen
        // starts; the second tap below lets apply through, so each tap flips the box.
        pay.findViewById(R.id.iv_select).performClick();
        pay.findViewById(R.id.tv_apply).performClick();
        assertEquals("请勾选课后易服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(detail));

        RecyclerView materials = pay.findViewById(R.id.mRecyclerView);
        materials.getChildAt(0).performClick();
        // Selecting the first material raises the price by 80, from 500 to 580.
        assertEquals("¥580.00", ((TextView) pay.findViewById(R.id.tv_actual_price)).getText().toString());
        pay.findViewById(R.id.iv_select).performClick();
        pay.findViewById(R.id.tv_apply).performClick();
        Intent next = nextStarted(detail);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        PayGoodsVo goods = (PayGoodsVo) next.getSerializableExtra("goodsVo");
        assertEquals("G401", goods.goodsId);
        // Material ids go out as a comma-terminated list, "MA1," for the single choice, together
        // with subsidy SB1 and the raised amount.
        assertEquals("MA1,", goods.materialIds);
        assertEquals("SB1", goods.subsidyId);
        assertEquals(580.0, goods.amount, 0.001);
    }
}
