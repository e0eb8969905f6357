/*
 * Robolectric tests for the nearby-institution screen, which lists institutions per type in
 * NearbyFragment pages inside a ViewPager. A location fix is supplied through the system property
 * LocationClient.PROPERTY as "latitude,longitude,city", and clearing the property stands for a
 * lost fix. names and distance read loaded items from the fragment whose "type" argument matches.
 * later advances the main looper clock so that delayed work, such as further location updates,
 * runs during a test.
 */
package com.obmeria.www.module.home.lesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeria.www.AppTestCase;
import com.obmeria.www.R;
import com.obmeria.www.module.home.vo.NearbyLessonVo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

public class NearbyTest extends AppTestCase {

    @After
    public void noFix() {
        // The property is system-wide, so clearing it after each test stops one test's fix from
        // leaking into the next.
        System.clearProperty(LocationClient.PROPERTY);
    }

    /**
     * Returns the officeName of each item in adapter order, taken from the first NearbyFragment
     * with the given type and a created view. The empty list returned before that view exists
     * keeps waitFor polling instead of failing.
     */
    private static List<String> names(NearbyActivity nearby, String type) {
        for (Fragment fragment : nearby.getSupportFragmentManager().getFragments())
            if (fragment instanceof NearbyFragment && type.equals(fragment.getArguments().getString("type")) && fragment.getView() != null) {
                List<String> names = new ArrayList<>();
                for (Object item : ((BaseQuickAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.mRecyclerView)).getAdapter()).getData())
                    names.add(((NearbyLessonVo.ListBean) item).company.officeName);
                return names;
            }
        return new ArrayList<>();
    }

    /**
     * The activity controller is kept so that a test can drive the lifecycle itself, for example
     * pausing and destroying the screen.
     */
    private ActivityController<NearbyActivity> screen;

    private NearbyActivity open() {
        System.setProperty(LocationClient.PROPERTY, "23.020,113.750,东莞");
        loginAs("13800000001");
        // setup() takes the activity through create, start and resume, so location updates begin
        // as they would on a real launch.
        screen = Robolectric.buildActivity(NearbyActivity.class, NearbyActivity.getIntent(RuntimeEnvironment.getApplication())).setup();
        NearbyActivity nearby = screen.get();
        // Both type "1" and type "2" must have two entries before any test asserts on them.
        waitFor(() -> names(nearby, "1").size() == 2 && names(nearby, "2").size() == 2);
        return nearby;
    }

    @Test
    public void institutionsAreListedByTypeNearestFirst() {
        NearbyActivity nearby = open();
        assertEquals("东莞", ((TextView) nearby.findViewById(R.id.tv_city)).getText().toString());
        // The expected order is nearest first for the fixed position set above.
        assertEquals("[阳光美术工作室, 墨香书法]", names(nearby, "1").toString());
        assertEquals("[阳光托管中心, 博学答疑站]", names(nearby, "2").toString());
    }

    /**
     * Returns the bizStore.distance of the named institution in the given type's list. It throws
     * AssertionError when the name is not loaded.
     */
    private static double distance(NearbyActivity nearby, String type, String name) {
        for (Fragment fragment : nearby.getSupportFragmentManager().getFragments())
            if (fragment instanceof NearbyFragment && type.equals(fragment.getArguments().getString("type")) && fragment.getView() != null)
                for (Object item : ((BaseQuickAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.mRecyclerView)).getAdapter()).getData())
                    if (((NearbyLessonVo.ListBean) item).company.officeName.equals(name))
                        return ((NearbyLessonVo.ListBean) item).bizStore.distance;
        throw new AssertionError("no " + name);
    }

    private static void later(int seconds) throws InterruptedException {
        // idleFor runs main-looper tasks that fall due within the given seconds. The sleep lets
        // background work finish, and the final idle runs whatever that work posted back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(500);
        idle();
    }

    /**
     * Fixes keep coming while the screen is open; the tab chosen stays, a lost fix keeps the last
     * position, and the keyword reaches the lists on screen.
     */
    @Test
    public void keywordNarrowsTheList() throws Exception {
        NearbyActivity nearby = open();
        // The distance is recorded while the fix is present, so it can be compared after the fix
        // is lost.
        double distance = distance(nearby, "1", "墨香书法");
        ViewPager pager = nearby.findViewById(R.id.mViewPager);
        pager.setCurrentItem(1);
        // Clearing the property makes the next update a lost fix. The screen must keep the last
        // position and the chosen tab.
        System.clearProperty(LocationClient.PROPERTY);
        later(3);
        assertEquals(1, pager.getCurrentItem());
        EditText search = nearby.findViewById(R.id.et_content);
        search.setText("书法");
        // Sending the search editor action runs the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword applies to both pages: type "1" keeps one match and type "2" becomes empty.
        waitFor(() -> names(nearby, "1").size() == 1 && names(nearby, "2").isEmpty());
        assertEquals("墨香书法", names(nearby, "1").get(0));
        assertEquals(distance, distance(nearby, "1", "墨香书法"), 0.001);
    }

    @Test
    public void leavingTheScreenStopsTheLocationUpdates() throws Exception {
        NearbyActivity nearby = open();
        // The screen is destroyed before a fix for another city is set. The city label still
        // showing the old city after three seconds shows that updates stopped.
        screen.pause().stop().destroy();
        System.setProperty(LocationClient.PROPERTY, "23.130,113.260,广州");
        later(3);
        assertEquals("东莞", ((TextView) nearby.findViewById(R.id.tv_city)).getText().toString());
    }
}
