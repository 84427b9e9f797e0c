/*
 * Counts app launches in the private "app_session" preferences; getLaunchCount raises the stored
 * count once per process and returns it.
 */
package com.smart.browser;

import android.content.Context;
import android.content.SharedPreferences;

/** App launch count: a counter in SharedPreferences, raised once per process, on its first read. */
public class AppSession {
    private static boolean counted;

    public static synchronized int getLaunchCount() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("app_session", Context.MODE_PRIVATE);
        int count = prefs.getInt("launch_count", 0);
        // The static flag together with synchronized lets only the first call raise the count;
        // e.g. a stored 3 returns 4 now and 4 on every later call in this process.
        if (!counted) {
            counted = true;
            count++;
            prefs.edit().putInt("launch_count", count).apply();
        }
        return count;
    }
}
