/*
 * Covers how a member's children are bound, unbound and switched, and how each change shows up in
 * the member held by WrapperApplication. Binding starts from a member with no child: the home
 * screen sends them to child management, whose bind dialog refuses empty input locally, then asks
 * the server, then shows a confirmation before the child is added. Dialogs are found by a view id
 * they contain through dialogWith. Each test ends by checking WrapperApplication.getMemberVo()
 * once the screen has handled the server's answer.
 */
package com.obmeria.www.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.WrapperApplication;
import com.obmeria.www.module.basic.MainActivity_v2;
import com.obmeria.www.widget.wheel.Wheel3DView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChildTest extends AppTestCase {

    @Test
    public void bindByStudentCodeThenHomeStopsAskingForIt() {
        loginAs("13800000002");
        MainActivity_v2 home = start(MainActivity_v2.class, MainActivity_v2.getIntent(RuntimeEnvironment.getApplication()));
        // With nothing bound, starting home immediately launches ChildManageActivity.
        assertEquals(ChildManageActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        ChildManageActivity manage = start(ChildManageActivity.class, ChildManageActivity.getIntent(home));
        assertTrue("the bind tip shows while nothing is bound", dialogWith(R.id.iv_close) != null);
        click(manage.getWindow().getDecorView(), R.id.btn_bind_add);
        Dialog bind = dialogWith(R.id.et_code);
        // Tapping next with both fields empty is refused with a toast before anything is sent.
        bind.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入子女验证码", ShadowToast.getTextOfLatestToast());

        ((TextView) bind.findViewById(R.id.et_code)).setText("20249999");
        ((TextView) bind.findViewById(R.id.et_name)).setText("王小华");
        bind.findViewById(R.id.btn_next).performClick();
        // Code 20249999 matches no student under that name, so the bind is refused with a toast.
        waitForToast("学生编号或姓名有误");

        // The bind dialog is opened again and looked up afresh rather than reusing the earlier
        // reference.
        click(manage.getWindow().getDecorView(), R.id.btn_bind_add);
        bind = dialogWith(R.id.et_code);
        ((TextView) bind.findViewById(R.id.et_code)).setText("20240003");
        ((TextView) bind.findViewById(R.id.et_name)).setText("王小华");
        bind.findViewById(R.id.btn_next).performClick();
        // A matching code and name bring up the confirmation dialog, found by its retry button,
        // which shows the child's school and class.
        waitFor(() -> dialogWith(R.id.btn_retry) != null);
        Dialog confirm = dialogWith(R.id.btn_retry);
        assertEquals("学校:明德小学", ((TextView) confirm.findViewById(R.id.tv_school)).getText().toString());
        assertEquals("班级:二年级2班", ((TextView) confirm.findViewById(R.id.tv_class)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();

        RecyclerView list = manage.findViewById(R.id.mRecyclerView);
        // Waits both for the list to show the new child and for the application to record that a
        // child is bound; student ST3 then becomes the current one.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && WrapperApplication.isYetBind());
        assertEquals("ST3", WrapperApplication.getMemberVo().useStuId);

        MainActivity_v2 again = start(MainActivity_v2.class, MainActivity_v2.getIntent(RuntimeEnvironment.getApplication()));
        // Once a child is bound, home starts nothing else.
        assertNull(nextStarted(again));
    }

    @Test
    public void unbindAfterConfirmation() {
        loginAs("13800000001");
        ChildManageActivity manage = start(ChildManageActivity.class, ChildManageActivity.getIntent(RuntimeEnvironment.getApplication()));
        RecyclerView list = manage.findViewById(R.id.mRecyclerView);
        // Member 01 has two children; unbinding the first after confirming leaves one, makes ST2
        // current and puts that child's name in the member record.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.getChildAt(0).findViewById(R.id.tv_unbind).performClick();
        Dialog confirm = dialogWith(R.id.btn_cancel);
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "ST2".equals(WrapperApplication.getMemberVo().useStuId));
        assertEquals("张小红", WrapperApplication.getMemberVo().students.stuName);
    }

    @Test
    public void switchTheCurrentChild() {
        loginAs("13800000001");
        SpecialLessonActivity_v2 lessons = start(SpecialLessonActivity_v2.class, SpecialLessonActivity_v2.getIntent(RuntimeEnvironment.getApplication()));
        TextView name = lessons.findViewById(R.id.tv_name);
        assertEquals("我的宝贝:张小明", name.getText().toString());
        waitFor(() -> ((RecyclerView) lessons.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() > 0);
        click(lessons.getWindow().getDecorView(), R.id.dtv_switch);
        Dialog switcher = dialogWith(R.id.wheel3d);
        Wheel3DView wheel = switcher.findViewById(R.id.wheel3d);
        // Drags upward by just over a fifth of the wheel's height, which the test expects to move
        // the selection from index 0 to 1.
        drag(wheel, wheel.getHeight() / 5 + 1);
        assertEquals(1, wheel.getCurrentIndex());
        switcher.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "我的宝贝:张小红".equals(name.getText().toString()));
        assertEquals("ST2", WrapperApplication.getMemberVo().useStuId);
        assertEquals("三年级1班", ((TextView) lessons.findViewById(R.id.tv_class)).getText().toString());
    }

    /**
     * Sends a down and an up at x 10, starting at y 300 and ending `up` pixels higher 50 ms later,
     * with no move events in between.
     */
    private static void drag(android.view.View view, int up) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 300 - up, 0));
    }
}
