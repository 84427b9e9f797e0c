/*
 * Static helpers for screen width in pixels, status bar height and share text. The share text is
 * the title when there is one, else a string resource.
 */
package com.smart.browser;

import android.content.Context;
import android.text.TextUtils;

import com.downloader.dramvideo.R;

/** Screen width, status bar height and the share text. */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the system dimension was not found, so 24 dp is used instead.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : DensityUtils.dp(24);
    }

    /** The text shared through the chooser: the title, else the app's share line. */
    public static String getShareText(String title, String scene) {
        // Null and empty titles both fall back to the app's share string.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return AppContext.getContext().getString(R.string.share_text);
    }
}
