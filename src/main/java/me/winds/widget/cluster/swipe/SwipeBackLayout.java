/*
 * Edge-swipe container for one content child at index 0. A press within 20 dp of the left edge
 * arms the gesture, and a rightward move past touch slop makes onInterceptTouchEvent take the
 * events. onTouchEvent then slides the child right by the finger distance. On release past a third
 * of the width it closes the host screen, otherwise it snaps the child back.
 * setEnableGesture(false) turns off both handlers.
 */
package me.winds.widget.cluster.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a screen's content; a drag from the left edge moves it aside, and a drag past a third of
 * the width closes the screen.
 */
public class SwipeBackLayout extends FrameLayout {
    private final int edge;
    private final int touchSlop;
    private boolean enableGesture = true;
    private boolean fromEdge;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        // At density 3 the edge strip is 60 pixels wide.
        edge = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                fromEdge = downX <= edge;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed on each move until it becomes true; after that the framework sends
                // the rest of the gesture straight to onTouchEvent.
                dragging = fromEdge && ev.getX() - downX > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (!enableGesture || !fromEdge || content == null)
            return super.onTouchEvent(ev);
        float offset = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(offset);
                break;
            case MotionEvent.ACTION_UP:
                // On a width of 1080 the drag must exceed 360 pixels. ISwipeBack is checked first,
                // so WrapperSwipeActivity closes through scrollToFinishActivity.
                if (offset > getWidth() / 3f && getContext() instanceof ISwipeBack)
                    ((ISwipeBack) getContext()).scrollToFinishActivity();
                else if (offset > getWidth() / 3f && getContext() instanceof Activity)
                    ((Activity) getContext()).finish();
                else
                    content.setTranslationX(0);
                break;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationX(0);
                break;
        }
        // Returning true keeps the remaining events of the gesture coming here.
        return true;
    }
}
