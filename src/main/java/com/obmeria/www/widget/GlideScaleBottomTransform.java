/*
 * transform cuts the crop from the source bitmap. The disk cache key, equals and hashCode all
 * include scale, so Glide keeps results for different ratios apart and treats two transforms with
 * the same scale as one.
 */
package com.obmeria.www.widget;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops a picture to scale times as high as it is wide, keeping its bottom.
 */
public class GlideScaleBottomTransform extends BitmapTransformation {
    private static final String ID = "com.obmeria.www.widget.GlideScaleBottomTransform";
    private final int scale;

    public GlideScaleBottomTransform(int scale) {
        // Values below 1 are raised to 1, which gives at most a square.
        this.scale = Math.max(1, scale);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        // Example: a 100×500 picture with scale 2 keeps the bottom 200 rows, starting at y 300; a
        // 100×150 picture stays whole.
        int height = Math.min(toTransform.getHeight(), width * scale);
        return Bitmap.createBitmap(toTransform, 0, toTransform.getHeight() - height, width, height);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + scale).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideScaleBottomTransform && ((GlideScaleBottomTransform) o).scale == scale;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + scale;
    }
}
