package me.winds.widget.autolayout.utils;

import android.util.TypedValue;

public class DimenUtils {
    private static int getComplexUnit(int data) {
        // The shift applies before the mask, so data 0x1001 gives unit 1.
        return data >> TypedValue.COMPLEX_UNIT_SHIFT & TypedValue.COMPLEX_UNIT_MASK;
    }

    /**
     * Whether the value is a dimension given in px.
     *
     * @param typedVal TypedValue
     * @return boolean
     */
    public static boolean isPxVal(TypedValue typedVal) {
        return typedVal != null && typedVal.type == TypedValue.TYPE_DIMENSION &&
                getComplexUnit(typedVal.data) == TypedValue.COMPLEX_UNIT_PX;
    }
}
