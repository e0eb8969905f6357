package com.obmeria.www.module.basic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valrabex.wrapper.core.manager.ImageManager;

/**
 * Adds picture loading to BaseViewHolder.
 */
public class BaseRecyclerHolder extends BaseViewHolder {

    public BaseRecyclerHolder(View view) {
        super(view);
    }

    /**
     * Loads the picture at url into the image view viewId, showing placeholder until it arrives.
     */
    public BaseRecyclerHolder setImageManager(Context context, int viewId, String url, int placeholder) {
        // viewId must name an ImageView, or the cast throws. Returns this so calls chain like the
        // other setters.
        ImageManager.load(context, (ImageView) getView(viewId), url, placeholder);
        return this;
    }
}
