/*
 * Exercises home-area screens against the server that AppTestCase resets before each test. Most
 * tests log a seeded member in by phone, start a screen from its intent, and poll the main looper
 * with waitFor until the server's answers are on screen. They then tap views and check the
 * resulting views, toasts, dialogs, started intents or notifications. The private helpers at the
 * end find the agreement dialog, wait half a second in real time, and read a layout's children
 * live inside waitFor conditions.
 */
package com.obmeria.www.module.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obmeria.www.ApiConfig;
import com.obmeria.www.AppTestCase;
import com.obmeria.www.DemoIntentService;
import com.obmeria.www.R;
import com.obmeria.www.module.home.SpecialLessonActivity_v2;
import com.obmeria.www.module.home.lesson.DynamicActivity;
import com.obmeria.www.module.home.lesson.MyLessonActivity;
import com.obmeria.www.module.home.lesson.SearchActivity;
import com.obmeria.www.module.home.vo.DynamicVo;
import com.obmeria.www.module.home.vo.HomeIndexVo;
import com.obmeria.www.module.me.vo.PushParam;
import com.obmeria.www.utils.OperateUtil;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class HomeTest extends AppTestCase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeFillsFromTheServer() {
        // The assertions below expect this member to be 张先生 with the children 张小明 and 张小红.
        loginAs("13800000001");
        MainActivity_v2 home = start(MainActivity_v2.class, MainActivity_v2.getIntent(app()));
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        // Waits on both the list and the second name, so that neither set of assertions runs
        // before its data has arrived.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && ((TextView) home.findViewById(R.id.tv_name2)).length() > 0);
        // Only the beginning of the title is fixed for this member, so only that is checked.
        assertTrue(((TextView) home.findViewById(R.id.tv_title)).getText().toString().startsWith("张先生,"));
        assertEquals("我的宝贝:张小明", ((TextView) home.findViewById(R.id.tv_name1)).getText().toString());
        assertEquals("张小红", ((TextView) home.findViewById(R.id.tv_name2)).getText().toString());
        // With two children, the third name slot stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_name3).getVisibility());
        // six menu rows, one banner row, then the three messages about the member's children
        assertEquals(10, list.getAdapter().getItemCount());
        // Rows 0 to 5 are the menu and row 6 is the banner, so row 7 is the first message.
        Object message = ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(7);
        assertEquals("明天有课", ((HomeIndexVo.MessagesBean) message).title);
        // bound again, as scrolling back does, only the first message keeps the header
        list.scrollToPosition(8);
        idle();
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.fl_more).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.fl_more).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_dot).getVisibility());
        assertNull("a member with a child stays home", nextStarted(home));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("UpdateFragment"));
    }

    @Test
    public void agreementIsConfirmedOnlyWithTheBoxTicked() {
        // This member is shown the agreement dialog when home starts.
        loginAs("13800000002");
        MainActivity_v2 home = start(MainActivity_v2.class, MainActivity_v2.getIntent(app()));
        // The dialog appears only after the server answers, so the test polls for it.
        waitFor(() -> agreementDialog() != null);
        Dialog dialog = agreementDialog();
        // Confirming without ticking iv_select only shows a toast, and the dialog stays open.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.iv_select).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The confirmation goes through the server, so the test waits for its toast before
        // checking the dialog has closed.
        waitForToast("确认勾选协议成功");
        assertFalse(dialog.isShowing());

        // agreementDialog also finds dialogs that were shown earlier, so the list is cleared to
        // leave only what the second start shows.
        ShadowDialog.reset();
        start(MainActivity_v2.class, MainActivity_v2.getIntent(app()));
        // A fixed wait is used instead of waitFor because the expected result is that no dialog
        // appears, and waitFor would time out.
        sleep();
        assertNull("no agreement dialog once confirmed", agreementDialog());
    }

    @Test
    public void clickMenuRoutesCodes() {
        loginAs("13800000001");
        // A bare Activity records each screen that clickMenu starts as a start request without
        // running it, so nextStarted can read it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OperateUtil.clickMenu(home, "tsk", null, false);
        assertEquals(SpecialLessonActivity_v2.class.getName(), nextStarted(home).getComponent().getClassName());

        PushParam param = new PushParam();
        param.date = "2026-05-17";
        // With true, the intent gets FLAG_ACTIVITY_NEW_TASK, and param.date travels as the "date"
        // extra.
        OperateUtil.clickMenu(home, "wdkb", param, true);
        Intent timetable = nextStarted(home);
        assertEquals(MyLessonActivity.class.getName(), timetable.getComponent().getClassName());
        assertEquals("2026-05-17", timetable.getStringExtra("date"));
        assertTrue((timetable.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        OperateUtil.clickMenu(home, "bzzx", null, false);
        Intent help = nextStarted(home);
        assertEquals(ApiConfig.HELP, help.getStringExtra("url"));

        // Without a PushParam, this code starts nothing and shows a configuration error toast
        // instead.
        OperateUtil.clickMenu(home, "kcfkxq", null, false);
        assertNull(nextStarted(home));
        assertEquals("参数配置错误-kcfkxq", ShadowToast.getTextOfLatestToast());

        // An unknown code starts nothing; no toast is checked for it.
        OperateUtil.clickMenu(home, "no-such-code", null, false);
        assertNull(nextStarted(home));
    }

    @Test
    public void searchRecordsHistoryAndClearsIt() {
        loginAs("13800000001");
        SearchActivity search = start(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("studentId", "ST1"));
        ViewGroupWait history = new ViewGroupWait(search.findViewById(R.id.mFlowLayout));
        // The history already holds one entry before any search.
        waitFor(() -> history.count() == 1);

        // An empty keyword gives a toast and no search.
        click(search.getWindow().getDecorView(), R.id.tv_search);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        type(search, R.id.et_keyword, "围棋");
        click(search.getWindow().getDecorView(), R.id.tv_search);
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Runs the work delayed by up to a second after the results arrive, before checking the
        // history again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> history.count() == 2);
        // The new keyword comes first, ahead of the older entry.
        assertEquals("围棋", history.text(0));

        // Clearing goes through the server: a toast first, then the history is emptied.
        click(search.getWindow().getDecorView(), R.id.iv_delete);
        waitForToast("删除成功");
        waitFor(() -> history.count() == 0);
    }

    @Test
    public void messagesScreenShowsTheDaysMessages() {
        loginAs("13800000001");
        DynamicActivity messages = start(DynamicActivity.class, DynamicActivity.getIntent(app()));
        RecyclerView list = messages.findViewById(R.id.mRecyclerView);
        // Also waiting for a laid-out child makes sure getChildAt(0) exists.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("明天有课", title.getText().toString());
        // The year label follows today's date, so the expected text is built from it.
        assertEquals(LocalDate.now().getYear() + "年", ((TextView) messages.findViewById(R.id.tv_year)).getText().toString());
        refreshEnds(messages.findViewById(R.id.mNestedRefreshLayout));
    }

    /**
     * The month picker lands on day 1 of the month, and the list follows that highlighted day.
     */
    @Test
    public void messagesAfterAMonthSwitchAreThoseOfTheHighlightedDay() {
        loginAs("13800000001");
        DynamicActivity messages = start(DynamicActivity.class, DynamicActivity.getIntent(app()));
        RecyclerView list = messages.findViewById(R.id.mRecyclerView);
        waitFor(() -> data(list).size() == 1);
        LocalDate today = LocalDate.now();
        // monthOf returns the object the screen holds, so != detects that a new answer was stored
        // even if its content is the same.
        Object shown = monthOf(messages);
        // Position getMonthValue() - 1 is the current month, as the check below confirms, so
        // getMonthValue() % 12 is the next one: May gives 5, then 4, and December wraps to 0, then
        // 11.
        pick(messages, R.id.fl_month, today.getMonthValue() % 12);
        waitFor(() -> monthOf(messages) != shown);
        Object other = monthOf(messages);
        pick(messages, R.id.fl_month, today.getMonthValue() - 1);
        waitFor(() -> monthOf(messages) != other);

        // The selected day is 1 even when today is a different day of the month.
        assertEquals(1, ((com.haibin.calendarview.CalendarView) messages.findViewById(R.id.mCalendarView)).getSelectedCalendar().getDay());
        for (Object message : data(list))
            assertEquals(today.withDayOfMonth(1).toString(), ((DynamicVo.DataBean) message).date);
    }

    /**
     * The month's messages the screen last received.
     */
    private static Object monthOf(DynamicActivity screen) {
        // Read by reflection because no view shows this state.
        return fieldOf(DynamicActivity.class, screen, "temData");
    }

    @Test
    public void pushMessageShowsANotificationThatOpensItsScreen() {
        loginAs("13800000001");
        Context context = app();
        // The start-up queue can hold other services ahead of DemoIntentService, so they are
        // skipped.
        Intent clientId = shadowOf(app()).getNextStartedService();
        while (!clientId.getComponent().getClassName().equals(DemoIntentService.class.getName()))
            clientId = shadowOf(app()).getNextStartedService();
        // The first start command handles the client id, after which the device token must equal
        // the push client id.
        DemoIntentService service = Robolectric.buildService(DemoIntentService.class, clientId).create().startCommand(0, 1).get();
        assertEquals(PushManager.getInstance().getClientid(context), com.obmeria.www.WrapperApplication.getDeviceToken());

        // The payload arrives as another start of the service, which is fed to it by hand as start
        // id 2.
        PushManager.getInstance().deliverPayload(context, "{\"title\":\"课程反馈\",\"content\":\"老师发来了反馈\",\"code\":\"kcfk\"}");
        service.onStartCommand(shadowOf(app()).getNextStartedService(), 0, 2);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected from this payload.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("课程反馈", shadowOf(notification).getContentTitle().toString());

        // The saved intent is what tapping the notification would send; handing it to the service
        // as start 3 should open the feedback screen for the "kcfk" code.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        service.onStartCommand(tap, 0, 3);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(com.obmeria.www.module.home.lesson.LessonFeedbackActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * The dialog is recognised by having both the confirm and the tick views. isShowing is not
     * checked here, so a dismissed dialog is still found until ShadowDialog.reset.
     */
    private static Dialog agreementDialog() {
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown.findViewById(R.id.tv_confirm) != null && shown.findViewById(R.id.iv_select) != null)
                return shown;
        return null;
    }

    /**
     * Half a second of real time lets background threads post their results, and idle then runs
     * them.
     */
    private static void sleep() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        idle();
    }

    /**
     * Holds the layout so that lambdas passed to waitFor read its current children each time they
     * are called.
     */
    private static class ViewGroupWait {
        final android.view.ViewGroup group;

        ViewGroupWait(android.view.ViewGroup group) {
            this.group = group;
        }

        int count() {
            return group.getChildCount();
        }

        String text(int index) {
            return ((TextView) group.getChildAt(index)).getText().toString();
        }
    }
}
