/*
 * Draws a horizontal bar that is filled in orange to progress/max of the width left after the
 * percentage text, with a thin grey track for the rest and the whole-number percentage at the
 * right end. setMax and setProgress only store the value and invalidate, so onDraw works
 * everything out again from the current size and text width each time.
 */
package me.winds.widget.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled to progress/max, with the percentage written after the fill.
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled by scaledDensity gives 12sp in pixels, so the text follows the user's font
        // scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates: progress 37, max 120 gives 3700/120 = 30, so "30%". A max of
        // zero or below gives "0%" and no division.
        String text = (max <= 0 ? 0 : progress * 100 / max) + "%";
        // The 8 extra pixels leave 4 on each side of the text, which is drawn at barWidth + 4.
        float textWidth = paint.measureText(text) + 8;
        float barWidth = getWidth() - textWidth;
        // Progress is clamped to max, so the fill never runs past the bar: barWidth 200, progress
        // 30, max 120 gives 50.
        float filled = max <= 0 ? 0 : barWidth * Math.min(progress, max) / max;
        float middle = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        // The grey track is 4px tall and the fill drawn after it is 6px, so the fill stands out on
        // both sides.
        canvas.drawRect(filled, middle - 2, barWidth, middle + 2, paint);
        paint.setColor(0xFFF16906);
        canvas.drawRect(0, middle - 3, filled, middle + 3, paint);
        // ascent is negative and descent positive, so subtracting half their sum puts the text's
        // vertical centre on the bar's middle.
        canvas.drawText(text, barWidth + 4, middle - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
