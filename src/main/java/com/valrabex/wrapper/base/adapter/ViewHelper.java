/*
 * Caches each view found by id in a SparseArray, so repeat lookups skip findViewById. Every setter
 * returns the helper, so calls chain.
 */
package com.valrabex.wrapper.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds and fills the views of one inflated layout.
 */
public class ViewHelper {
    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHelper(View root) {
        this.root = root;
    }

    /**
     * The cast to T is unchecked, so asking for the wrong view type fails where the result is
     * used.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id missing from the layout caches null, which reads as a miss, so it is searched
        // again each time and gives null.
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ViewHelper setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ViewHelper setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    public ViewHelper setVisible(int id, boolean visible) {
        // Hidden means GONE, so the view also gives up its space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHelper setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public ViewHelper setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids)
            setOnClickListener(id, listener);
        return this;
    }

    public interface HelperCallback {
        void help(ViewHelper helper);
    }
}
