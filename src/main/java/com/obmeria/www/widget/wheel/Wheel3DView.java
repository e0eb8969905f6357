/*
 * Draws up to five rows: the current entry and two on each side. Indexes outside the list are
 * skipped. The row height comes from WheelView and is a fifth of the view's height.
 */
package com.obmeria.www.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A wheel drawn as a drum: the current entry large in the middle, its neighbours smaller and
 * paler above and below.
 */
public class Wheel3DView extends WheelView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().scaledDensity;
        int row = itemHeight();
        float middle = getHeight() / 2f;
        for (int offset = -2; offset <= 2; offset++) {
            int index = currentIndex + offset;
            if (index < 0 || index >= entries.size())
                continue;
            // cos(offset × 30°) is 1 for the middle row, about 0.87 one row away and 0.5 two rows
            // away; it shrinks both the 18sp text and the distance from the middle.
            float scale = (float) Math.cos(offset * Math.PI / 6);
            paint.setTextSize(18 * density * scale);
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of ascent plus descent centres each line of text on its y.
            canvas.drawText(entries.get(index), getWidth() / 2f, middle + offset * row * scale - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
