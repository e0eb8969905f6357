/*
 * Passes touches to ViewPager but swallows an IllegalArgumentException thrown while intercepting
 * or handling them, and reports the event as not taken instead of letting it crash the app.
 */
package me.winds.widget.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores the out-of-range pointer errors that nested scrolling can raise.
 */
public class SolveViewPager extends ViewPager {

    public SolveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means this pager does not intercept, so the event goes on to the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False reports the event as unhandled rather than consumed.
            return false;
        }
    }
}
