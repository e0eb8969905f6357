/*
 * Walks through the classroom screens: lesson style posts with their image and video, teacher
 * feedback picked by calendar date, and the appraisal form, which is saved and then shown
 * read-only. Calendar screens are moved with showMonthOf and then clickDay on the date from
 * lastSessionOfChess, so the tests follow the current date rather than a fixed one. rate taps a
 * StarBar at the centre of the chosen star. Before clicking a row by view index, each step waits
 * for the list's data and its laid-out rows.
 */
package com.obmeria.www.module.home.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.module.home.vo.LessonJudgeVo;
import com.obmeria.www.module.home.vo.StyleDetailVo;
import com.obmeria.www.widget.ImagePreviewActivity;
import com.obmeria.www.widget.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.winds.widget.component.StarBar;

public class ClassroomTest extends AppTestCase {

    @Test
    public void styleItemOpensItsMedia() {
        loginAs("13800000001");
        LessonStyleActivity style = start(LessonStyleActivity.class, LessonStyleActivity.getIntent(RuntimeEnvironment.getApplication()));
        RecyclerView lessons = style.findViewById(R.id.mRecyclerView);
        // There is a single style entry; tapping it records a start intent, and the test then
        // starts the detail itself from that intent.
        waitFor(() -> data(lessons).size() == 1 && lessons.getChildCount() >= 1);
        lessons.getChildAt(0).performClick();
        StyleDetailActivity detail = start(StyleDetailActivity.class, nextStarted(style));
        RecyclerView posts = detail.findViewById(R.id.mRecyclerView);
        // Three posts in order: text, image and video.
        waitFor(() -> data(posts).size() == 3 && posts.getChildCount() >= 3);
        assertEquals("今天同学们学习了吃子，大家都很专注。", ((TextView) posts.getChildAt(0).findViewById(R.id.tv_txt)).getText().toString());

        posts.getChildAt(1).findViewById(R.id.fl_image).performClick();
        Intent image = nextStarted(detail);
        assertEquals(ImagePreviewActivity.class.getName(), image.getComponent().getClassName());
        // The image preview gets its URLs in the urls extra, the first ending in style-G402-1.jpg.
        assertTrue(image.getStringArrayListExtra("urls").get(0).endsWith("style-G402-1.jpg"));
        start(ImagePreviewActivity.class, image);

        posts.getChildAt(2).findViewById(R.id.fl_video).performClick();
        Intent video = nextStarted(detail);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The player's path extra equals the third post's value, and the player puts a
        // FullJVideoPlayer as the first child of its container.
        assertEquals(((StyleDetailVo.DataBean) data(posts).get(2)).value, video.getStringExtra("path"));
        VideoPlayerActivity player = start(VideoPlayerActivity.class, video);
        assertTrue(((android.view.ViewGroup) player.findViewById(R.id.layout_container)).getChildAt(0) instanceof com.obmeria.www.widget.FullJVideoPlayer);
    }

    /**
     * Moves a calendar screen to the month of the date (yyyy-MM-dd) with its month picker.
     */
    private static void showMonthOf(Activity screen, String date) {
        // The date is yyyy-MM-dd, so characters 0 to 3 are the year and 5 to 6 the month.
        int year = Integer.parseInt(date.substring(0, 4));
        // The year picker's index is the year minus 2009, so 2024 picks index 15; a picker is used
        // only when its label differs from the target.
        if (!((TextView) screen.findViewById(R.id.tv_year)).getText().toString().equals(year + "年"))
            pick(screen, R.id.fl_year, year - 2009);
        int month = Integer.parseInt(date.substring(5, 7));
        // The month index is zero-based: month 3 picks index 2.
        if (!((TextView) screen.findViewById(R.id.tv_month)).getText().toString().equals(month + "月"))
            pick(screen, R.id.fl_month, month - 1);
    }

    @Test
    public void feedbackListedByDateOpensItsDetail() {
        loginAs("13800000001");
        LessonFeedbackActivity feedback = start(LessonFeedbackActivity.class, LessonFeedbackActivity.getIntent(RuntimeEnvironment.getApplication()));
        // An empty month label means the calendar header hasn't been filled yet.
        waitFor(() -> ((TextView) feedback.findViewById(R.id.tv_month)).length() > 0);
        refreshEnds(feedback.findViewById(R.id.mNestedRefreshLayout));
        String lastChess = lastSessionOfChess();
        showMonthOf(feedback, lastChess);
        RecyclerView list = feedback.findViewById(R.id.mRecyclerView);
        com.haibin.calendarview.CalendarView calendar = feedback.findViewById(R.id.mCalendarView);
        // Waits until the calendar's selected date is in the target month before clicking the day
        // within it.
        waitFor(() -> calendar.getSelectedCalendar().getMonth() == Integer.parseInt(lastChess.substring(5, 7)));
        // substring(8) is the day of the month, so "2024-05-09" gives 9.
        clickDay(calendar, Integer.parseInt(lastChess.substring(8)));
        waitFor(() -> data(list).size() == 1 && list.getChildCount() >= 1);
        list.getChildAt(0).performClick();

        LessonFeedbackDetailActivity detail = start(LessonFeedbackDetailActivity.class, nextStarted(feedback));
        TextView task = detail.findViewById(R.id.tv_task);
        waitFor(() -> task.length() > 0);
        assertEquals("完成练习题10道", task.getText().toString());
        assertEquals("每天做5道死活题", ((TextView) detail.findViewById(R.id.tv_advice)).getText().toString());
        RecyclerView pictures = detail.findViewById(R.id.mRecyclerView);
        // The feedback carries two pictures; tapping the second opens the preview at a URL ending
        // in feedback-LF1-2.jpg.
        waitFor(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).performClick();
        assertTrue(nextStarted(detail).getStringArrayListExtra("urls").get(0).endsWith("feedback-LF1-2.jpg"));
    }

    /**
     * Chess runs on Tuesdays and Thursdays; the teacher's feedback is on its last session before
     * today.
     */
    private static String lastSessionOfChess() {
        // Starts from yesterday so today is never chosen, then walks back to the nearest Tuesday
        // (2) or Thursday (4). If today is Wednesday, yesterday's Tuesday is returned; if today is
        // Tuesday, it steps past Monday to the previous Thursday.
        java.time.LocalDate day = java.time.LocalDate.now().minusDays(1);
        while (day.getDayOfWeek().getValue() != 2 && day.getDayOfWeek().getValue() != 4)
            day = day.minusDays(1);
        return day.toString();
    }

    private static void rate(StarBar bar, int stars) {
        long now = SystemClock.uptimeMillis();
        // Aims at the horizontal centre of star number `stars` out of five: with a width of 500,
        // three stars gives 500 / 5 × 2.5 = 250.
        float x = bar.getWidth() / 5f * (stars - 0.5f);
        // Down and up land at the same point and time, with no move in between, so this is a plain
        // tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void appraisalListedByDateIsSavedWithItsStarsThenShownReadOnly() {
        loginAs("13800000001");
        JudgeListActivity judge = start(JudgeListActivity.class, JudgeListActivity.getIntent(RuntimeEnvironment.getApplication()));
        waitFor(() -> ((TextView) judge.findViewById(R.id.tv_month)).length() > 0);
        refreshEnds(judge.findViewById(R.id.mNestedRefreshLayout));
        String last = lastSessionOfChess();
        showMonthOf(judge, last);
        com.haibin.calendarview.CalendarView calendar = judge.findViewById(R.id.mCalendarView);
        clickDay(calendar, Integer.parseInt(last.substring(8)));
        RecyclerView list = judge.findViewById(R.id.mRecyclerView);
        waitFor(() -> data(list).size() == 1 && list.getChildCount() >= 1);
        assertEquals("进行评价", ((TextView) list.getChildAt(0).findViewById(R.id.tv_look)).getText().toString());
        // The item is still awaiting an appraisal, as its action label shows, and has id A1.
        assertEquals("A1", ((LessonJudgeVo.DataBean) data(list).get(0)).id);
        list.getChildAt(0).performClick();
        // The list starts the form for a result, so the intent is read from the for-result queue;
        // it is reused below to reopen the same appraisal.
        Intent open = shadowOf(judge).getNextStartedActivityForResult().intent;

        LessonJudgeActivity input = start(LessonJudgeActivity.class, open);
        // The form's input isn't there until the form has loaded, so this waits for et_content to
        // exist.
        waitFor(() -> input.findViewById(R.id.et_content) != null);
        View form = input.getWindow().getDecorView();
        // Ratings are checked in order: with none given the first is asked for, and after bars 1
        // to 3 are rated the next missing one is asked for.
        click(form, R.id.btn_confirm);
        assertEquals("请对老师亲和力进行评分", ShadowToast.getTextOfLatestToast());
        rate(input.findViewById(R.id.mStarBar1), 5);
        rate(input.findViewById(R.id.mStarBar2), 4);
        rate(input.findViewById(R.id.mStarBar3), 3);
        // The label beside the third bar reflects the three stars just set.
        assertEquals("3颗星", ((TextView) input.findViewById(R.id.tv_star3)).getText().toString());
        click(form, R.id.btn_confirm);
        assertEquals("请对老师责任心进行评分", ShadowToast.getTextOfLatestToast());
        rate(input.findViewById(R.id.mStarBar4), 5);
        type(input, R.id.et_content, "孩子很喜欢");
        click(form, R.id.btn_confirm);
        waitForToast("评价成功");
        // A successful save shows a success toast and starts MainActivity_v2.
        assertEquals(MainActivity_v2.class.getName(), nextStarted(input).getComponent().getClassName());

        LessonJudgeActivity look = start(LessonJudgeActivity.class, open);
        // Reopened after saving, the form shows the saved text in a read-only view.
        waitFor(() -> look.findViewById(R.id.tv_content) != null && ((TextView) look.findViewById(R.id.tv_content)).length() > 0);
        assertEquals("孩子很喜欢", ((TextView) look.findViewById(R.id.tv_content)).getText().toString());
        StarBar air = look.findViewById(R.id.mStarBar2);
        assertEquals(4f, air.getStarMark(), 0.01);
        // Tapping the second bar after saving leaves its four stars unchanged.
        rate(air, 1);
        assertEquals("read-only", 4f, air.getStarMark(), 0.01);
    }
}
