/*
 * Loads a URL into an ImageView through Glide, which ties the request to the given context and
 * shows the placeholder resource until the image arrives.
 */
package com.smart.browser;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Glide image load with a placeholder (a colour or drawable resource id). */
public class ImageLoader {
    public static void load(Context ctx, String url, ImageView into, int placeholderRes) {
        Glide.with(ctx).load(url).placeholder(placeholderRes).into(into);
    }
}
