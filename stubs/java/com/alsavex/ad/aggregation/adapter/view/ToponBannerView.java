package com.alsavex.ad.aggregation.adapter.view;

import android.content.Context;
import android.util.AttributeSet;

import com.smart.browser.AdBaseView;
import com.smart.browser.AdPlacement;
import com.smart.browser.BannerAdConfig;
import com.smart.browser.BannerLoadCallback;

/**
 * Stand-in for the banner-ad slot (the ad networks are not rebuilt): it loads nothing, answers
 * "not loaded" and stays empty.
 */
public class ToponBannerView extends AdBaseView {
    public ToponBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(BannerAdConfig.BannerType type, BannerLoadCallback callback) {
        if (callback != null) {
            callback.onLoaded(null, false);
        }
    }

    public void loadAd(AdPlacement placement) {
    }
}
