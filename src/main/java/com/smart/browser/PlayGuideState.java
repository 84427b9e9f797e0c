/*
 * Keeps the one-shot flag in its own private preferences file, reached through AppContext's
 * context.
 */
package com.smart.browser;

import android.content.Context;
import android.content.SharedPreferences;

/** The one-shot "swipe guide shown" flag of the players. */
public class PlayGuideState {
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("play_guide", Context.MODE_PRIVATE);
    }

    public static boolean isPlayGuideShown() {
        return prefs().getBoolean("shown", false);
    }

    public static void markPlayGuideShown() {
        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // immediate isPlayGuideShown already sees true.
        prefs().edit().putBoolean("shown", true).apply();
    }
}
