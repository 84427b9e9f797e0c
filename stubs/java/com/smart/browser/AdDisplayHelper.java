package com.smart.browser;

import android.view.ViewGroup;

/**
 * Stand-in for the renderer of native ads (the ad networks are not rebuilt): it adds nothing.
 */
public final class AdDisplayHelper {
    public static final AdDisplayHelper INSTANCE = new AdDisplayHelper();

    private AdDisplayHelper() {
    }

    public void bindNativeAd(NativeAd ad, ViewGroup container, String placementId, String placementKey, Object extra) {
    }
}
