/*
 * Glide Transformation that wraps a CoverBitmapTransformation and hands each resource straight to
 * it. Equality, hash and disk cache key combine this class's ID with the inner transformation's,
 * so two wrappers match only when their inner settings match.
 */
package com.smart.browser;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The cover transformation Glide is given: it applies the inner (blur) transformation. */
public class CoverTransformation implements Transformation<Bitmap> {
    private static final String ID = "com.smart.browser.CoverTransformation";

    private final CoverBitmapTransformation inner;

    public CoverTransformation(CoverBitmapTransformation inner) {
        this.inner = inner;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        // This is BitmapTransformation's resource-level method, which takes a bitmap from Glide's
        // pool and calls the bitmap transform with it.
        return inner.transform(context, resource, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CoverTransformation && inner.equals(((CoverTransformation) o).inner);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + inner.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writing this ID first keeps these cache keys apart from those of the inner
        // transformation used alone.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        inner.updateDiskCacheKey(messageDigest);
    }
}
