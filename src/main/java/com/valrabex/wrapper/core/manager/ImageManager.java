/*
 * Static helpers over Glide, where each call ties a request to the given context's lifecycle and
 * loads the image into the view. The placeholder is also used as the error image unless a separate
 * error resource is passed. loadRound additionally rounds the corners by radius, given in pixels.
 */
package com.valrabex.wrapper.core.manager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures by address into image views through Glide.
 */
public class ImageManager {

    public static void load(Context context, ImageView imageView, String url, int placeholder) {
        load(context, imageView, url, placeholder, placeholder);
    }

    public static void load(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    public static void loadRound(Context context, ImageView imageView, String url, int radius, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).transform(new RoundedCorners(radius)))
                .into(imageView);
    }
}
