/*
 * Glide bitmap transformation that turns a cover into a blurred background. It shrinks the bitmap
 * by the sampling factor, runs a sliding-window box blur across rows and then across columns, and
 * returns a pooled ARGB_8888 bitmap at the shrunken size. equals, hashCode and updateDiskCacheKey
 * all use enabled, radius and sampling, so Glide's caches keep results of different settings
 * apart.
 */
package com.smart.browser;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Blurs a cover for a background: scaled down by sampling, then box-blurred with radius. */
public class CoverBitmapTransformation extends BitmapTransformation {
    private static final String ID = "com.smart.browser.CoverBitmapTransformation";

    private final boolean enabled;
    private final int radius;
    private final int sampling;

    public CoverBitmapTransformation(boolean enabled, int radius, int sampling) {
        this.enabled = enabled;
        this.radius = radius;
        // A sampling of 0 or below becomes 1, so the size divisions below never divide by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (!enabled) {
            // When disabled, the input is returned unchanged and at full size.
            return toTransform;
        }
        // e.g. 1080x1920 with sampling 4 gives 270x480; neither side drops below 1.
        int w = Math.max(1, toTransform.getWidth() / sampling);
        int h = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // createScaledBitmap returns the input itself when the size is unchanged, and that bitmap
        // belongs to Glide and must not be recycled here.
        if (small != toTransform) {
            small.recycle();
        }
        // two passes over rows, each writing its result turned, give a box blur in both directions
        blurRows(pixels, turned, w, h, radius);
        // The first pass wrote a transposed h-by-w array, so blurring its rows with w and h
        // swapped blurs the original columns and turns the result back upright.
        blurRows(turned, pixels, h, w, radius);
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        // Each output pixel is the mean of 2r+1 pixels; e.g. r=2 averages 5.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            long[] sum = new long[4];
            for (int i = -r; i <= r; i++) {
                // Window indices past either edge are clamped, so edge pixels repeat; e.g. with
                // r=2 the first window counts pixel 0 three times.
                add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
            }
            for (int x = 0; x < w; x++) {
                // Writing at x*h+y puts this value in row x, column y of an h-wide array, which
                // transposes the output.
                out[x * h + y] = (int) (sum[0] / div) << 24 | (int) (sum[1] / div) << 16 | (int) (sum[2] / div) << 8 | (int) (sum[3] / div);
                // The window slides by one: the pixel leaving on the left is subtracted and the
                // one entering on the right is added, each index clamped to the row.
                add(sum, in[row + Math.max(x - r, 0)], -1);
                add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
            }
        }
    }

    private static void add(long[] sum, int pixel, int sign) {
        // Channels are summed in longs, and >>> keeps alpha unsigned so it is not sign-extended.
        sum[0] += sign * (pixel >>> 24);
        sum[1] += sign * ((pixel >> 16) & 0xff);
        sum[2] += sign * ((pixel >> 8) & 0xff);
        sum[3] += sign * (pixel & 0xff);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CoverBitmapTransformation)) {
            return false;
        }
        CoverBitmapTransformation other = (CoverBitmapTransformation) o;
        return enabled == other.enabled && radius == other.radius && sampling == other.sampling;
    }

    @Override
    public int hashCode() {
        // Mixes in the same three fields that equals compares, so equal objects hash alike.
        return (ID.hashCode() * 31 + radius) * 31 + sampling * 2 + (enabled ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + enabled + radius + "/" + sampling).getBytes(StandardCharsets.UTF_8));
    }
}
