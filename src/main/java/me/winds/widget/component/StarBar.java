/*
 * Draws five circles in equal slots across the width, orange up to the current mark and grey after
 * it. Touch down and move events turn the x position into a whole slot count, store it clamped to
 * 0..5, redraw, and pass it with the index given at registration to the listener. While changeable
 * is false, touches are refused and the mark only changes from code.
 */
package me.winds.widget.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars; a touch on the n-th sets the mark to n while the bar is changeable.
 */
public class StarBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always within 0..5 through setStarMark; it can be fractional when set from code, and onDraw
     * colours slot i while i < starMark, so 2.5 colours three circles.
     */
    private float starMark;
    private boolean changeable = true;
    private OnIndexStarChangeListener listener;
    /**
     * Only handed back to the listener, so one listener can tell several bars apart.
     */
    private int index;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getStarMark() {
        return starMark;
    }

    public void setStarMark(float starMark) {
        this.starMark = Math.max(0, Math.min(STARS, starMark));
        invalidate();
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public void setOnIndexStarChangeListener(OnIndexStarChangeListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views; a zero width would make every slot zero
        // wide.
        if (!changeable || getWidth() <= 0)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Rounds up the slot under the finger: width 500 gives slots of 100, so x 230 gives
            // 2.3, then 3. x at 0 gives 0, and x beyond either edge during a move is clamped to 0
            // or 5.
            setStarMark((float) Math.ceil(event.getX() / (getWidth() / (float) STARS)));
            // Reads starMark after setStarMark, so the listener gets the clamped value; it fires
            // on every move, even when the mark has not changed.
            if (listener != null)
                listener.onStarChange(index, starMark);
        }
        // Claiming the down event keeps the following move events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth() / (float) STARS;
        // A third of the smaller of slot width and height keeps each circle inside its slot.
        float radius = Math.min(size, getHeight()) / 3;
        for (int i = 0; i < STARS; i++) {
            paint.setColor(i < starMark ? 0xFFF16906 : Color.LTGRAY);
            canvas.drawCircle(size * i + size / 2, getHeight() / 2f, radius, paint);
        }
    }

    public interface OnIndexStarChangeListener {
        void onStarChange(int index, float mark);
    }
}
