/*
 * Applies a scaled minimum height to a view and reads a view's current minimum height. generate
 * turns a base flag into the base arguments for the constructor, and execute sets the value.
 */
package me.winds.widget.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinHeightAttr extends AutoAttr {
    public MinHeightAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        // The same constant that generate passes as the base width or height.
        return 32768;
    }

    @Override
    protected boolean defaultBaseWidth() {
        // Returns false, unlike MinWidthAttr, which returns true.
        return false;
    }

    @Override
    protected void execute(View view, int val) {
        // Exceptions are swallowed, so a failed call leaves the view unchanged.
        try {
            view.setMinimumHeight(val);
        } catch (Exception ignored) {
        }
    }

    public static MinHeightAttr generate(int val, int baseFlag) {
        MinHeightAttr minHeightAttr = null;
        // Flag 1 puts the constant in baseWidth, 2 in baseHeight, and 3 in neither. Any other flag
        // returns null, so callers must check.
        switch (baseFlag) {
            case 1:
                minHeightAttr = new MinHeightAttr(val, 32768, 0);
                break;
            case 2:
                minHeightAttr = new MinHeightAttr(val, 0, 32768);
                break;
            case 3:
                minHeightAttr = new MinHeightAttr(val, 0, 0);
                break;
        }
        return minHeightAttr;
    }

    public static int getMinHeight(View view) {
        int height = 0;
        // From API 16 the getter is used. Older levels read the field by reflection, and the
        // method returns 0 if that read fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            height = view.getMinimumHeight();
        } else {      //  reflect
            try {
                Field field = view.getClass().getField("mMinHeight");
                field.setAccessible(true);
                height = (int) field.get(view);
            } catch (Exception ignored) {
            }
        }
        return height;
    }
}
