package com.obmeria.www;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obmeria.www.module.me.vo.MemberVo;
import com.valrabex.wrapper.ManagerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * Runs each test against a fresh backend stand-in, with nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void freshServer() throws Exception {
        // Every test starts from the seed data, with no member and no device token left over from
        // the one before.
        BackendServer.reset();
        WrapperApplication.setMemberVo(null);
        WrapperApplication.setDeviceToken(null);
    }

    /**
     * Runs what the test left queued, such as ButterKnife's re-enabling of clicks after the last
     * tap, which would otherwise keep the next test's taps from landing.
     */
    @After
    public void drainMainLooper() {
        idle();
    }

    /**
     * Logs the member with this phone in, as a finished login leaves the app.
     */
    protected static MemberVo loginAs(String phone) {
        // The member is parsed from the server's own record, so the app and the server hold the
        // same data for this phone.
        MemberVo member = JSON.parseObject(BackendServer.memberJson(phone), MemberVo.class);
        WrapperApplication.setMemberVo(member);
        return member;
    }

    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        // Runs what the screen posted while it was created and resumed.
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the server's answers have arrived and the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Eight seconds of real time at most. A condition already true returns at once. Each 20 ms
        // sleep gives server threads time to answer before the looper runs what they posted.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    protected static void waitForToast(String text) {
        // Looks only at the latest toast, so a toast shown and replaced between polls is missed.
        // The text must not be null.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The id must name a TextView or a subclass such as EditText.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        // Asserting first makes a missing view fail with its id instead of a null pointer.
        assertTrue("no view " + id, view != null);
        view.performClick();
        idle();
    }

    /**
     * The showing dialog that has a view with this id.
     */
    protected static Dialog dialogWith(int id) {
        // Dialogs already dismissed are passed over. The first showing match wins, and null means
        // none.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(id) != null)
                return dialog;
        return null;
    }

    /**
     * The list's adapter must be a BaseQuickAdapter.
     */
    protected static List data(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData();
    }

    /**
     * Taps the day of the month in a calendar.
     */
    protected static void clickDay(View view, int day) {
        // Only text views with a click listener count, which skips plain labels. The return stops
        // only this branch, so every matching day in the tree is tapped, one per month shown.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(String.valueOf(day)) && view.hasOnClickListeners()) {
            view.performClick();
            idle();
            return;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                clickDay(((ViewGroup) view).getChildAt(i), day);
    }

    /**
     * Opens the popup list anchored at this view and taps its choice at this position.
     */
    protected static void pick(Activity screen, int anchor, int position) {
        click(screen.getWindow().getDecorView(), anchor);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = popup.getContentView().findViewById(R.id.mRecyclerView);
        // A row has a view holder only once scrolled into view, so without this the lookup below
        // can return null.
        choices.scrollToPosition(position);
        idle();
        choices.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * The value of a private field, for state that no view shows.
     */
    protected static Object fieldOf(Class<?> type, Object owner, String name) {
        try {
            // getDeclaredField sees only fields declared on exactly this type, not inherited ones,
            // which is why the type is passed apart from the owner.
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Restarts the server from the seed as changed here.
     */
    protected static void seed(Consumer<JSONObject> change) throws Exception {
        // The path is relative to the working directory.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        change.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The property points the backend at the changed seed for this one reset only. The finally
        // block clears it and deletes the file even if the reset fails, so later resets load the
        // normal seed.
        System.setProperty("backend.seed", file.getPath());
        try {
            BackendServer.reset();
        } finally {
            System.clearProperty("backend.seed");
            file.delete();
        }
    }

    /**
     * Restarts the server with six more paid orders of the first child's care, so that lists of
     * orders or of lessons to take leave from run past one page.
     */
    protected static void seedMorePaidOrders() throws Exception {
        seed(seed -> {
            // Order 2 of the seed is copied six times with ids O2-1 to O2-6. The HashMap copy is
            // shallow, and only the id differs.
            JSONObject paid = seed.getJSONArray("orders").getJSONObject(2);
            for (int i = 1; i <= 6; i++)
                seed.getJSONArray("orders").add(new JSONObject(new java.util.HashMap<>(paid)).fluentPut("id", "O2-" + i));
        });
    }

    /**
     * Cuts the app off from the server, as a lost connection does, or joins it again.
     */
    protected static void network(boolean up) {
        // With the host on a loopback port, requests no longer reach the backend. Passing true
        // restores the configured host.
        ManagerConfig.getInstance().setBaseHost(up ? ApiConfig.HOST : "http://127.0.0.1:9/");
    }

    /**
     * Drags the content of a pull-to-refresh layout down and lets go.
     */
    protected static void pullToRefresh(View layout) {
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Every event shares one time stamp. The drag starts at y 10 and moves in 20 px steps from
        // 30 to 610, thirty moves and 600 px in all.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20)
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 610, 0));
        idle();
    }

    /**
     * Whether a pull-to-refresh layout shows its "刷新中" line.
     */
    protected static boolean refreshing(View layout) {
        // Relies on the layout's first child being its refresh header.
        return ((ViewGroup) layout).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    /**
     * Pulls to refresh and waits until the screen has ended the refresh.
     */
    protected static void refreshEnds(View layout) {
        pullToRefresh(layout);
        waitFor(() -> !refreshing(layout));
    }

    /**
     * The text of a list's last row, its load-more footer, once scrolled to.
     */
    protected static String footer(RecyclerView list) {
        // Scrolling first makes the last row bound. If it is still unbound or not a TextView, the
        // result is "".
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return last != null && last.itemView instanceof TextView ? ((TextView) last.itemView).getText().toString() : "";
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent off the queue, so a second call returns the one
        // after it or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
