package com.obmeria.www.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view with a compound drawable beside its text, shown in the colours of its selected
 * state.
 */
public class DrawableTextView extends AppCompatTextView {

    /**
     * Only the inflation constructor exists, so creating this in code needs an AttributeSet.
     */
    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
