/*
 * Converts dp to whole pixels with the system display density; e.g. 16 dp at density 2.75 gives
 * 44.
 */
package com.smart.browser;

import android.content.res.Resources;

/** dp to px with the display density. */
public class DensityUtils {
    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
