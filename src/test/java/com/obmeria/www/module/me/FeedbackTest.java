/*
 * Robolectric tests for the feedback screen and for a single feedback detail. The feedback
 * screen's ViewPager holds an InputBackFragment for writing and a HistoryBackFragment for past
 * entries. open waits until the input form's type list shows three rows, because tests tap a type
 * row by index. A successful submit must switch the pager to the history page, clear the form's
 * pictures and put the new entry first in the history list.
 */
package com.obmeria.www.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.module.me.vo.HistoryFeedbackVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class FeedbackTest extends AppTestCase {

    private FeedBackActivity open() {
        loginAs("13800000001");
        FeedBackActivity feedback = start(FeedBackActivity.class, FeedBackActivity.getIntent(RuntimeEnvironment.getApplication()));
        // Three laid-out type rows are needed before getChildAt can pick one.
        waitFor(() -> input(feedback) != null && input(feedback).getView() != null
                && ((RecyclerView) input(feedback).getView().findViewById(R.id.typeRecyclerView)).getChildCount() == 3);
        return feedback;
    }

    /**
     * Returns the first InputBackFragment in the activity's fragment manager, or null before it is
     * attached, so waitFor keeps polling.
     */
    private static Fragment input(FeedBackActivity feedback) {
        for (Fragment fragment : feedback.getSupportFragmentManager().getFragments())
            if (fragment instanceof InputBackFragment)
                return fragment;
        return null;
    }

    private static Fragment history(FeedBackActivity feedback) {
        for (Fragment fragment : feedback.getSupportFragmentManager().getFragments())
            if (fragment instanceof HistoryBackFragment)
                return fragment;
        return null;
    }

    @Test
    public void feedbackWithAPictureIsSavedAndListedAsUnanswered() throws Exception {
        FeedBackActivity feedback = open();
        android.view.View form = input(feedback).getView();
        ((RecyclerView) form.findViewById(R.id.typeRecyclerView)).getChildAt(1).performClick();

        RecyclerView pictures = form.findViewById(R.id.mRecyclerView);
        pictures.getChildAt(0).performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("class", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{4, 5, 6});
        }
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Two entries means the picked picture has finished uploading.
        waitFor(() -> data(pictures).size() == 2);

        ((TextView) form.findViewById(R.id.et_remark)).setText("希望增加编程课名额");
        click(form, R.id.btn_confirm);
        waitForToast("提交成功");
        // A successful submit moves to the history page and resets the picture list to its single
        // starting entry.
        assertEquals(1, ((android.support.v4.view.ViewPager) feedback.findViewById(R.id.mViewPager)).getCurrentItem());
        assertEquals(1, data(pictures).size());

        RecyclerView list = history(feedback).getView().findViewById(R.id.mRecyclerView);
        // Two history entries are the new one and the one already on the server.
        waitFor(() -> data(list).size() == 2);
        HistoryFeedbackVo.ListBean newest = (HistoryFeedbackVo.ListBean) data(list).get(0);
        assertEquals("希望增加编程课名额", newest.feedbackContent);
        // New feedback starts unanswered, and its stored images point at the server's file
        // endpoint.
        assertEquals("0", newest.isAnswered);
        assertEquals("课程问题", newest.dictData.dictLabel);
        assertTrue(newest.feedbackImgs.contains("wxmp/file/get/"));
    }

    @Test
    public void emptyTextIsCaught() {
        FeedBackActivity feedback = open();
        // Submitting empty text shows a toast and leaves the pager on the form page.
        click(input(feedback).getView(), R.id.btn_confirm);
        assertEquals("请输入您的反馈问题与意见", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((android.support.v4.view.ViewPager) feedback.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void detailShowsTheSchoolsReply() {
        loginAs("13800000001");
        // Entry FB1 has a reply on the server; its type is shown with a label prefix.
        FeedBackDetailActivity detail = start(FeedBackDetailActivity.class, FeedBackDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "FB1"));
        TextView reply = detail.findViewById(R.id.tv_reply);
        waitFor(() -> reply.length() > 0);
        assertEquals("您好，下学期将开设周六班，届时会在特色课中发布。", reply.getText().toString());
        assertEquals("反馈类型：课程问题", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
    }
}
