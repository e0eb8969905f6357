/*
 * Robolectric tests drive the lesson timetable and the leave-application screens against the
 * backend, and check the calendar marks, the lesson lists and the leave records the server keeps
 * afterwards. The timetable tests read the calendar's scheme keys by reflection through marks.
 * They compare them with the weekday dates that schoolDays computes for the same month, so both
 * sides are eight-digit yyyyMMdd strings. The leave tests share openApply, which goes from the
 * leave list into the first lesson's application screen. firstOpenDay then picks a session that is
 * not yet on leave. Every view access waits with waitFor first, because lists and marks arrive
 * asynchronously.
 */
package com.obmeria.www.module.home.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.CalendarView;
import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.module.home.vo.ApplyVacationVo;
import com.obmeria.www.module.home.vo.MyLessonVo;
import com.obmeria.www.module.me.vo.GridImageVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeSet;

public class LeaveTest extends AppTestCase {

    @SuppressWarnings("unchecked")
    private static TreeSet<String> marks(CalendarView calendar) {
        // Takes the keys of the calendar's private schemes map and sorts them in a TreeSet.
        // first() is then the earliest marked date, and assertEquals against schoolDays does not
        // depend on the map's own ordering.
        return new TreeSet<>(((Map<String, ?>) fieldOf(CalendarView.class, calendar, "schemes")).keySet());
    }

    /**
     * Member 13800000001's first child takes care on school days and chess on Tuesdays and
     * Thursdays, from a week ago for eight weeks.
     */
    private static TreeSet<String> schoolDays(LocalDate month) {
        // Collects Monday-to-Friday dates, where ISO day values 1 to 5 pass the filter, that fall
        // in the given month and year. Each is turned from year-month-day into eight digits by
        // dropping the hyphens. A month wholly outside the window gives an empty set.
        TreeSet<String> days = new TreeSet<>();
        // The window runs from seven days back to 56 days ahead and includes both ends, because
        // the loop stops only once the day is after the end.
        for (LocalDate day = LocalDate.now().minusDays(7); !day.isAfter(LocalDate.now().plusDays(56)); day = day.plusDays(1))
            if (day.getDayOfWeek().getValue() <= 5 && day.getMonth() == month.getMonth() && day.getYear() == month.getYear())
                days.add(day.toString().replace("-", ""));
        return days;
    }

    @Test
    public void timetableMarksTheServersDaysAndListsTheChosenDay() {
        loginAs("13800000001");
        MyLessonActivity timetable = start(MyLessonActivity.class, MyLessonActivity.getIntent(RuntimeEnvironment.getApplication(), false));
        CalendarView calendar = timetable.findViewById(R.id.mCalendarView);
        // Marks arrive after a server call, so comparing before they exist would see an empty set.
        waitFor(() -> !marks(calendar).isEmpty());
        // The calendar must mark exactly this month's school days within the window, no more and
        // no fewer.
        assertEquals(schoolDays(LocalDate.now()), marks(calendar));
        refreshEnds(timetable.findViewById(R.id.mNestedRefreshLayout));

        // The earliest mark is parsed back with BASIC_ISO_DATE, which reads the same eight-digit
        // form the keys use.
        LocalDate day = LocalDate.parse(marks(calendar).first(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        // clickDay is given only the day of the month, so this relies on the calendar still
        // showing the current month.
        clickDay(calendar, day.getDayOfMonth());
        RecyclerView list = timetable.findViewById(R.id.mRecyclerView);
        // Every listed lesson's date must be the ISO form, with hyphens, of the tapped day.
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0);
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData())
            assertEquals(day.toString(), ((MyLessonVo.DataBean) item).date);
    }

    /**
     * Opened at a school day of next month other than today's day of the month, the timetable
     * highlights that day and lists its lessons.
     */
    @Test
    public void timetableOpensAtTheGivenDayAndListsIt() {
        loginAs("13800000001");
        // The test uses the following month so that opening at a given day has to move the
        // calendar off the current month.
        LocalDate next = LocalDate.now().plusMonths(1);
        LocalDate day = LocalDate.parse(schoolDays(next).first(), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        // If the first school day shares today's day of the month, the next one is taken instead.
        // Otherwise the selected-day check could pass on a default selection. The window reaches
        // at least 25 days into next month, so higher has a later school day to return.
        if (day.getDayOfMonth() == LocalDate.now().getDayOfMonth())
            day = LocalDate.parse(schoolDays(next).higher(schoolDays(next).first()), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        MyLessonActivity timetable = start(MyLessonActivity.class,
                MyLessonActivity.getIntent(RuntimeEnvironment.getApplication(), day.toString()));
        CalendarView calendar = timetable.findViewById(R.id.mCalendarView);
        // Waits until the earliest mark starts with next month's yyyyMM. The current month's marks
        // may still be present while next month loads, and those would fail the comparison below.
        waitFor(() -> !marks(calendar).isEmpty() && marks(calendar).first().startsWith(next.toString().substring(0, 7).replace("-", "")));
        assertEquals(schoolDays(next), marks(calendar));
        // The month label is the month number followed by a single character suffix, with no
        // leading zero.
        assertEquals(next.getMonthValue() + "月", ((TextView) timetable.findViewById(R.id.tv_month)).getText().toString());
        assertEquals(day.getDayOfMonth(), calendar.getSelectedCalendar().getDay());
        RecyclerView list = timetable.findViewById(R.id.mRecyclerView);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0);
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData())
            assertEquals(day.toString(), ((MyLessonVo.DataBean) item).date);
    }

    /**
     * Calls loginAs, opens the leave list and waits for exactly two lessons. It taps the first,
     * checks that its intent carries goodsId G402, and starts the application screen from that
     * intent. It returns once the session list has data and laid-out rows.
     */
    private ApplyVacationActivity openApply() {
        loginAs("13800000001");
        VacationActivity leave = start(VacationActivity.class, VacationActivity.getIntent(RuntimeEnvironment.getApplication()));
        RecyclerView lessons = leave.findViewById(R.id.mRecyclerView);
        // The child count matters as well as the data, because performClick needs a row view that
        // has actually been laid out.
        waitFor(() -> ((BaseQuickAdapter) lessons.getAdapter()).getData().size() == 2 && lessons.getChildCount() >= 2);
        lessons.getChildAt(0).performClick();
        // nextStarted only yields the recorded intent, so the next screen is started explicitly
        // with it.
        Intent open = nextStarted(leave);
        assertEquals("G402", open.getStringExtra("goodsId"));
        ApplyVacationActivity apply = start(ApplyVacationActivity.class, open);
        RecyclerView days = apply.findViewById(R.id.mRecyclerView);
        waitFor(() -> ((BaseQuickAdapter) days.getAdapter()).getData().size() > 0 && days.getChildCount() > 0);
        return apply;
    }

    /**
     * Returns the index of the first session whose isLeave is "0". It throws AssertionError when
     * there is none, so a test fails plainly instead of tapping a session that is already taken.
     */
    private static int firstOpenDay(RecyclerView days) {
        java.util.List data = ((BaseQuickAdapter) days.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++)
            if ("0".equals(((ApplyVacationVo.ServiceTimeListBean) data.get(i)).isLeave))
                return i;
        throw new AssertionError("no open day");
    }

    @Test
    public void leaveWithAPictureIsStoredAndItsSessionShowsOnLeave() throws Exception {
        ApplyVacationActivity apply = openApply();
        RecyclerView days = apply.findViewById(R.id.mRecyclerView);
        int open = firstOpenDay(days);
        // Scrolling and then idling makes the row at that position bound.
        // findViewHolderForAdapterPosition returns null for positions that are not bound.
        days.scrollToPosition(open);
        idle();
        days.findViewHolderForAdapterPosition(open).itemView.performClick();

        RecyclerView types = apply.findViewById(R.id.tRecyclerView);
        // Choosing the second leave type is what makes the file row visible, as the next line
        // asserts.
        types.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_file).getVisibility());

        RecyclerView pictures = apply.findViewById(R.id.pRecyclerView);
        // Idling lets the picture list lay out its first slot before it is tapped.
        idle();
        pictures.getChildAt(0).performClick();
        // Robolectric records the picker launch instead of opening it. receiveResult below then
        // delivers a file Uri as if the user had picked one.
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Three bytes are enough content for the upload; only the path that comes back is checked.
        File picture = File.createTempFile("sick-note", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The list grows by one entry per picture. Two entries means the upload finished, and the
        // uploaded picture sits at index 0.
        waitFor(() -> ((BaseQuickAdapter) pictures.getAdapter()).getData().size() == 2);
        GridImageVo uploaded = (GridImageVo) ((BaseQuickAdapter) pictures.getAdapter()).getData().get(0);
        // The entry's path now points at the server's file endpoint rather than the local temp
        // file.
        assertTrue(uploaded.path.contains("wxmp/file/get/"));

        // The file row opens a chooser intent instead of the picker. Returning the same file adds
        // a third entry.
        click(apply.getWindow().getDecorView(), R.id.ll_file);
        Intent chooser = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(apply).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> ((BaseQuickAdapter) pictures.getAdapter()).getData().size() == 3);

        type(apply, R.id.et_reason, "发烧");
        click(apply.getWindow().getDecorView(), R.id.btn_commit);
        waitForToast("提交成功");
        assertTrue(apply.isFinishing());

        // Reopening with the same intent reloads the sessions from the server. The session chosen
        // above must now have isLeave "1", which shows the leave was stored.
        ApplyVacationActivity again = start(ApplyVacationActivity.class, apply.getIntent());
        RecyclerView reloaded = again.findViewById(R.id.mRecyclerView);
        // The wait needs more than open entries so that get(open) below is in range.
        waitFor(() -> ((BaseQuickAdapter) reloaded.getAdapter()).getData().size() > open);
        assertEquals("1", ((ApplyVacationVo.ServiceTimeListBean) ((BaseQuickAdapter) reloaded.getAdapter()).getData().get(open)).isLeave);
    }

    @Test
    public void leaveListLongerThanAPageLoadsTheRestThenEnds() throws Exception {
        // After seedMorePaidOrders the leave list must reach eight lessons across more than one
        // load.
        seedMorePaidOrders();
        loginAs("13800000001");
        VacationActivity leave = start(VacationActivity.class, VacationActivity.getIntent(RuntimeEnvironment.getApplication()));
        RecyclerView lessons = leave.findViewById(R.id.mRecyclerView);
        // Waiting for at least five first makes sure the first load has landed before the footer
        // is polled.
        waitFor(() -> data(lessons).size() >= 5);
        waitFor(() -> "没有更多了".equals(footer(lessons)));
        // The footer text is the one the test treats as the end of the list. Exactly eight lessons
        // must be present by then, none lost or duplicated between loads.
        assertEquals(8, data(lessons).size());
    }

    @Test
    public void submittingWithNoReasonOrNoSessionIsCaught() {
        ApplyVacationActivity apply = openApply();
        // With nothing filled in, the reason is checked first. Only after a reason is typed does
        // the missing-session toast appear, so the order of the two checks is fixed.
        click(apply.getWindow().getDecorView(), R.id.btn_commit);
        assertEquals("请输入请假理由", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.et_reason, "家中有事");
        click(apply.getWindow().getDecorView(), R.id.btn_commit);
        assertEquals("请选择需要请假的日期", ShadowToast.getTextOfLatestToast());
        // Neither failed submit may close the screen.
        assertTrue(!apply.isFinishing());
    }
}
