/*
 * Applies a scaled minimum width to a view and reads a view's current minimum width. generate
 * turns a base flag into constructor base arguments, and execute sets the value.
 */
package me.winds.widget.autolayout.attr;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class MinWidthAttr extends AutoAttr {
    public MinWidthAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        // Matches the constant generate passes as a base value.
        return 8192;
    }

    @Override
    protected boolean defaultBaseWidth() {
        // Returns true, unlike MinHeightAttr, which returns false.
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        view.setMinimumWidth(val);
    }

    public static MinWidthAttr generate(int val, int baseFlag) {
        MinWidthAttr minWidthAttr = null;
        // Flag 1 sets baseWidth, 2 sets baseHeight, and 3 sets neither. Other flags yield null.
        switch (baseFlag) {
            case 1:
                minWidthAttr = new MinWidthAttr(val, 8192, 0);
                break;
            case 2:
                minWidthAttr = new MinWidthAttr(val, 0, 8192);
                break;
            case 3:
                minWidthAttr = new MinWidthAttr(val, 0, 0);
                break;
        }
        return minWidthAttr;
    }

    public static int getMinWidth(View view) {
        int width = 0;
        // Below API 16 the field is read by reflection, and the method returns 0 on failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            width = view.getMinimumWidth();
        } else {      //  reflect
            try {
                Field field = view.getClass().getField("mMinWidth");
                field.setAccessible(true);
                width = (int) field.get(view);
            } catch (Exception ignored) {
            }
        }
        return width;
    }
}
