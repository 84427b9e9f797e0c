/*
 * Both ad triggers only write a debug log line.
 */
package com.smart.browser;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the interstitial and feed ad triggers (the ad networks are not rebuilt): it only
 * logs the trigger.
 */
public class AdTracker {
    private static final String TAG = "AdTracker";

    public static void trackInterstitial(Activity activity, AdPageType page, Object extra) {
        Log.d(TAG, "interstitial on " + page);
    }

    public static void trackFeedAd(Activity activity, String tag, AdSource source) {
        Log.d(TAG, "feed ad " + tag + " " + source);
    }
}
