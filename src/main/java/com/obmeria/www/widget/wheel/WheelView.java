/*
 * Holds the entries and the current index, which setCurrentIndex keeps in range; Wheel3DView draws
 * from the same protected fields. A touch records where it began. Each move or lift sets the index
 * from that start plus the rows dragged, so the listener can fire several times during one drag.
 */
package com.obmeria.www.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of entries, one current; a drag moves the current one by the rows dragged and
 * tells OnWheelChangedListener.
 */
public class WheelView extends View {
    protected final List<String> entries = new ArrayList<>();
    protected int currentIndex;
    private OnWheelChangedListener listener;
    private float downY;
    private int downIndex;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntries(List<String> entries) {
        this.entries.clear();
        if (entries != null)
            this.entries.addAll(entries);
        // Resets to the first entry; the listener fires only if the index was not already 0.
        setCurrentIndex(0);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        int old = currentIndex;
        // Example with 5 entries: 9 becomes 4 and -3 becomes 0; an empty list keeps 0.
        currentIndex = entries.isEmpty() ? 0 : Math.max(0, Math.min(entries.size() - 1, index));
        if (old != currentIndex && listener != null)
            listener.onChanged(this, old, currentIndex);
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    protected int itemHeight() {
        // A fifth of the height, and at least 1, so a view not yet sized still gives a nonzero
        // row.
        return Math.max(1, getHeight() / 5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downIndex = currentIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up raises the index: with 40px rows, a 100px drag up rounds 2.5 to 3
                // rows.
                setCurrentIndex(downIndex + Math.round((downY - event.getY()) / itemHeight()));
                return true;
        }
        return super.onTouchEvent(event);
    }
}
