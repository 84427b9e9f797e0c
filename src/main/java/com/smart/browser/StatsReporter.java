/*
 * Writes each stats event, page view and page resume or pause to the debug log under the tag
 * "StatsReporter"; nothing is sent anywhere.
 */
package com.smart.browser;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Custom stats events and page resume/pause. No stats server: each event is logged. */
public class StatsReporter {
    private static final String TAG = "StatsReporter";

    public static void report(Context ctx, String event, Map<String, String> params) {
        // params is printed with its toString, e.g. "event play {pos=3}".
        Log.d(TAG, "event " + event + " " + params);
    }

    public static void report(String path) {
        Log.d(TAG, "event " + path);
    }

    public static void reportView(String path) {
        Log.d(TAG, "view " + path);
    }

    public static void onPageResume(String page, String portal) {
        Log.d(TAG, "resume " + page + " portal=" + portal);
    }

    public static void onPagePause(String page, String portal) {
        Log.d(TAG, "pause " + page + " portal=" + portal);
    }
}
