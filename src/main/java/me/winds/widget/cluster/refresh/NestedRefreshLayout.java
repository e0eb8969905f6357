/*
 * Pull-to-refresh container whose own header is child 0 and whose content, added from the layout,
 * is child 1. onInterceptTouchEvent takes over a gesture once it moves down past touch slop, while
 * not refreshing and while the content cannot scroll up. onTouchEvent then lowers the content by
 * half the finger distance and, on release beyond threshold, enters the refreshing state.
 * refreshing stays true until refreshFinish() clears it, hides the header and moves the content
 * back. While refreshing, no new drag can start.
 */
package me.winds.widget.cluster.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull to refresh: pulling the content down past a threshold while it is at its top calls
 * onRefresh, and the content stays lowered under a "刷新中" line until refreshFinish().
 */
public class NestedRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final int threshold;
    private final TextView header;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public NestedRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 56 dp is both the trigger distance and the header height. At density 3 that is 168
        // pixels, and because the offset is halved the finger must travel 336 pixels.
        threshold = (int) (56 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setText("刷新中...");
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // Added in the constructor, so the header is child 0 before any children from the layout
        // are added.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void refreshFinish() {
        refreshing = false;
        header.setVisibility(GONE);
        moveContent(0);
    }

    private View content() {
        // Only child 1 is moved; any further children stay in place.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void moveContent(float offset) {
        View content = content();
        if (content != null)
            content.setTranslationY(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY comes from the ACTION_DOWN seen here, and a single qualifying move keeps
                // dragging true for the rest of the gesture.
                if (!refreshing && ev.getY() - downY > touchSlop && content != null && !canScrollUp(content))
                    dragging = true;
                break;
        }
        return dragging;
    }

    private boolean canScrollUp(View view) {
        // Looks at the content and its direct children only, so a scrollable view nested two
        // levels deep is not detected.
        if (view.canScrollVertically(-1))
            return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                if (group.getChildAt(i).canScrollVertically(-1))
                    return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Halving slows the pull, and clamping at 0 stops an upward finger from lifting the
        // content above its resting place.
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the rest of the gesture coming here when no child
                // consumes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging)
                    moveContent(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Refresh starts only on a real release; a cancelled gesture springs back even
                // past the threshold.
                if (dragging && offset >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    moveContent(threshold);
                    if (onRefreshListener != null)
                        onRefreshListener.onRefresh();
                } else if (!refreshing) {
                    moveContent(0);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
