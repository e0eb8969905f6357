package me.winds.widget.autolayout.attr;

import android.view.View;

/**
 * One design-pixel attribute of a view, to be scaled by the screen's width or height: the base is
 * the one whose flags hold attrVal(), else defaultBaseWidth() decides.
 */
public abstract class AutoAttr {
    /**
     * pxVal is in design pixels. baseWidth and baseHeight are bit flags tested against attrVal()
     * to pick the scaling axis.
     */
    protected int pxVal;
    protected int baseWidth;
    protected int baseHeight;

    public AutoAttr(int pxVal, int baseWidth, int baseHeight) {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    protected abstract int attrVal();

    protected abstract boolean defaultBaseWidth();

    protected abstract void execute(View view, int val);
}
