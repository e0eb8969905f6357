/*
 * Drives the after-school care and meal screens end to end against the server's data, signing in
 * as a member before each screen starts. The names helper reads course names straight from a
 * list's adapter data, so checks don't depend on which rows are laid out. tapTab clicks a category
 * tab by its visible label and then lets pending work run. Each list test first waits for the tabs
 * and the first filtered page to appear, because tapTab fails if the tab's row doesn't exist yet.
 * Detail tests tap apply and read the PayGoodsVo carried by the next started intent.
 */
package com.obmeria.www.module.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.module.home.lesson.FoodActivity;
import com.obmeria.www.module.home.lesson.FoodDetailActivity;
import com.obmeria.www.module.home.vo.LessonVo;
import com.obmeria.www.module.home.vo.PayGoodsVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CareAndMealTest extends AppTestCase {

    /**
     * Casts every adapter item to LessonVo.ListBean, so this only suits lists whose adapter holds
     * those beans; an empty adapter gives an empty list.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData())
            names.add(((LessonVo.ListBean) item).courseName);
        return names;
    }

    /**
     * Only children currently attached to the tab RecyclerView are searched, so a tab that is not
     * laid out counts as missing and ends in the AssertionError below.
     */
    private static void tapTab(RecyclerView tabs, String text) {
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (((TextView) tabs.getChildAt(i).findViewById(R.id.tv_content)).getText().toString().equals(text)) {
                tabs.getChildAt(i).performClick();
                // idle runs right after the click so the work the tab starts can proceed before
                // the caller begins waiting on the list.
                idle();
                return;
            }
        throw new AssertionError("no tab " + text);
    }

    @Test
    public void careListFiltersByCategory() {
        loginAs("13800000001");
        AgentBookingActivity care = start(AgentBookingActivity.class, AgentBookingActivity.getIntent(RuntimeEnvironment.getApplication()));
        RecyclerView tabs = care.findViewById(R.id.rv_category);
        RecyclerView list = care.findViewById(R.id.mRecyclerView);
        // The opening view has three tabs and one course, asserted below; the all tab then shows
        // two, and the homework-help tab narrows back to its single course.
        waitFor(() -> tabs.getChildCount() == 3 && names(list).size() == 1);
        assertEquals("[课后托管]", names(list).toString());
        tapTab(tabs, "全部");
        waitFor(() -> names(list).size() == 2);
        tapTab(tabs, "作业答疑");
        waitFor(() -> names(list).size() == 1 && names(list).get(0).equals("作业答疑"));
    }

    @Test
    public void careListLongerThanAPageLoadsTheRest() throws Exception {
        seed(seed -> {
            // The JSONPath filter yields the list of goods with id G202, and [0] takes that entry
            // as the template for the copies.
            JSONObject questions = (JSONObject) JSONPath.eval(seed, "$.goods[id='G202'][0]");
            // Adds six copies with ids G202-1 to G202-6, giving seven goods in that category. Each
            // copy is built over a fresh HashMap, so changing its id leaves the template and the
            // other copies alone.
            for (int i = 1; i < 7; i++)
                seed.getJSONArray("goods").add(new JSONObject(new java.util.HashMap<>(questions)).fluentPut("id", "G202-" + i));
        });
        loginAs("13800000001");
        AgentBookingActivity care = start(AgentBookingActivity.class, AgentBookingActivity.getIntent(RuntimeEnvironment.getApplication()));
        RecyclerView tabs = care.findViewById(R.id.rv_category);
        RecyclerView list = care.findViewById(R.id.mRecyclerView);
        waitFor(() -> tabs.getChildCount() == 3 && names(list).size() == 1);
        tapTab(tabs, "作业答疑");
        // At least five rows arrive first; scrolling to the last adapter position then loads the
        // rest, and the count must reach exactly seven.
        waitFor(() -> names(list).size() >= 5);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> names(list).size() == 7);
    }

    @Test
    public void careListOfAMemberWithNoChildEndsItsRefresh() {
        // This member has no bound child, as ChildTest also relies on; the test only checks that
        // the refresh layout's refreshing state ends.
        loginAs("13800000002");
        AgentBookingActivity care = start(AgentBookingActivity.class, AgentBookingActivity.getIntent(RuntimeEnvironment.getApplication()));
        refreshEnds(care.findViewById(R.id.mNestedRefreshLayout));
    }

    @Test
    public void careDetailShowsTheServersDataAndOpensPay() {
        loginAs("13800000001");
        AgentBookingDetailActivity detail = start(AgentBookingDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgentBookingDetailActivity.class).putExtra("goodsId", "G202"));
        TextView time = detail.findViewById(R.id.tv_agent_time);
        // An empty time label means the detail hasn't loaded yet.
        waitFor(() -> time.length() > 0);
        assertEquals("托管时间：16:30-17:30", time.getText().toString());
        assertEquals("剩余名额：15", ((TextView) detail.findViewById(R.id.tv_last)).getText().toString());
        RecyclerView sessions = detail.findViewById(R.id.mRecyclerView);
        waitFor(() -> sessions.getChildCount() > 0);
        assertEquals("1", ((TextView) sessions.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
        click(detail.getWindow().getDecorView(), R.id.ll_apply);
        // The apply tap hands the pay screen a PayGoodsVo naming goods G202, student ST1, the care
        // detail as its source and an amount of 400.
        PayGoodsVo goods = (PayGoodsVo) nextStarted(detail).getSerializableExtra("goodsVo");
        assertEquals("G202", goods.goodsId);
        assertEquals("ST1", goods.studentId);
        assertEquals(PayGoodsVo.FROM_AGENT_DETAIL, goods.fromPage);
        assertEquals(400.0, goods.amount, 0.001);

        AgentBookingDetailActivity enrolled = start(AgentBookingDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AgentBookingDetailActivity.class).putExtra("goodsId", "G201"));
        TextView apply = enrolled.findViewById(R.id.tv_apply);
        // G201 is one the child is already enrolled in, so the apply label changes to enrolled and
        // the whole apply bar is hidden.
        waitFor(() -> "已报名".equals(apply.getText().toString()));
        assertEquals("已报名", apply.getText().toString());
        assertEquals(android.view.View.GONE, enrolled.findViewById(R.id.ll_apply).getVisibility());
    }

    @Test
    public void mealListFiltersByMealType() {
        loginAs("13800000001");
        FoodActivity meals = start(FoodActivity.class, FoodActivity.getIntent(RuntimeEnvironment.getApplication()));
        RecyclerView tabs = meals.findViewById(R.id.rv_category);
        RecyclerView list = meals.findViewById(R.id.mRecyclerView);
        // Four meal-type tabs and two meals before filtering; the breakfast tab leaves only the
        // one breakfast meal.
        waitFor(() -> tabs.getChildCount() == 4 && names(list).size() == 2);
        tapTab(tabs, "早餐");
        waitFor(() -> names(list).size() == 1);
        assertEquals("营养早餐", names(list).get(0));
    }

    @Test
    public void mealDetailShowsTheServersDataAndOpensPay() {
        loginAs("13800000001");
        FoodDetailActivity detail = start(FoodDetailActivity.class, FoodDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "G302"));
        TextView type = detail.findViewById(R.id.tv_type);
        waitFor(() -> type.length() > 0);
        assertEquals("营养餐类型：早餐", type.getText().toString());
        click(detail.getWindow().getDecorView(), R.id.ll_apply);
        // As with care, the meal detail's apply tap passes goods G302 at 200 and its own source
        // page to the pay screen.
        PayGoodsVo goods = (PayGoodsVo) nextStarted(detail).getSerializableExtra("goodsVo");
        assertEquals("G302", goods.goodsId);
        assertEquals(PayGoodsVo.FROM_FOOD_DETAIL, goods.fromPage);
        assertEquals(200.0, goods.amount, 0.001);
    }
}
