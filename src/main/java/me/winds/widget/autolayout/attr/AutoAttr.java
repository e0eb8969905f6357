package me.winds.widget.autolayout.attr;

import android.view.View;

import me.winds.widget.autolayout.utils.AutoUtils;

/**
 * One design-pixel attribute of a view, scaled by the screen's width or height: the base is the
 * one whose flags hold attrVal(), else defaultBaseWidth() decides.
 */
public abstract class AutoAttr {
    protected int pxVal;
    protected int baseWidth;
    protected int baseHeight;

    public AutoAttr(int pxVal, int baseWidth, int baseHeight) {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    public void apply(View view) {
        boolean byWidth;
        if ((baseWidth & attrVal()) != 0)
            byWidth = true;
        else if ((baseHeight & attrVal()) != 0)
            byWidth = false;
        else
            byWidth = defaultBaseWidth();
        execute(view, byWidth ? AutoUtils.getPercentWidthSize(pxVal) : AutoUtils.getPercentHeightSize(pxVal));
    }

    protected abstract int attrVal();

    protected abstract boolean defaultBaseWidth();

    protected abstract void execute(View view, int val);
}
