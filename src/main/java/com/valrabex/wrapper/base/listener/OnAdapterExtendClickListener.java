/*
 * Callback for a click on a child view inside an adapter item.
 */
package com.valrabex.wrapper.base.listener;

import android.view.View;

public interface OnAdapterExtendClickListener {
    void onAdapterChildClick(View view, int position, Object object);
}
