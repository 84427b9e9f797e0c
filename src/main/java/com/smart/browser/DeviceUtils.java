/*
 * Returns device facts and fixed ad settings. A pad is a screen whose smallest width is at least
 * 600 dp, and the ad values are constants.
 */
package com.smart.browser;

import android.content.res.Resources;

/** Device facts and (fixed, no remote config) ad settings. */
public class DeviceUtils {
    public static boolean isPad() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isBottomExtraViewEnabled() {
        return false;
    }

    /** Episodes per ad cycle (> 0). */
    public static int getAdInterval() {
        return 5;
    }

    /** (native-ad share, interstitial share) per cycle. */
    public static ListResult<Integer, Integer> getAdCounts() {
        return new ListResult<>(1, 1);
    }

    public static long getFloatAdDelay() {
        // Thirty seconds, in milliseconds.
        return 30_000L;
    }
}
