package com.smart.browser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app's ad loader (the ad networks are not rebuilt): no ad is ever loaded, so
 * isReady is false and a load listener is never called.
 */
public class AdLoader {
    private static final String TAG = "AdLoader";

    public interface AdLoadListener {
        /** True when the listener consumed the ad. */
        boolean onAdLoaded(Context context, AdEvent ad);
    }

    public static void load(Context context, AdLoadListener listener, AdPlacement placement) {
        Log.d(TAG, "load " + placement + ": no ad network, nothing loaded");
    }

    public static void preload(Activity activity, AdSource source) {
        Log.d(TAG, "preload " + source + ": no ad network");
    }

    public static boolean isReady(AdPlacement placement) {
        return false;
    }

    /** Shows the ad in the view; true if it was shown. */
    public static boolean showNativeAd(Activity activity, AdBaseView view, NativeAd ad, AdPlacement placement) {
        if (view == null || ad == null || !ad.isAdReady()) {
            return false;
        }
        view.bindAd(ad, placement);
        return true;
    }
}
