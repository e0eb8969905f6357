/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves:
 * a strip of page titles with a line under the selected one, kept in step with a ViewPager.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line at the bottom, under the whole selected title or, in MODE_WRAP_CONTENT, its text.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private View selected;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only the first colour is used here; the library blends the given colours while pages scroll.
     */
    public void setColors(Integer... colors) {
        if (colors.length > 0)
            paint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(View titleView) {
        selected = titleView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected == null)
            return;
        int[] self = new int[2], title = new int[2];
        getLocationInWindow(self);
        selected.getLocationInWindow(title);
        float left = title[0] - self[0], right = left + selected.getWidth();
        if (mode == MODE_WRAP_CONTENT && selected instanceof TextView) {
            float text = ((TextView) selected).getPaint().measureText(((TextView) selected).getText().toString());
            left += (selected.getWidth() - text) / 2;
            right = left + text;
        }
        float y = getHeight() - paint.getStrokeWidth() / 2;
        canvas.drawLine(left, y, right, y, paint);
    }
}
