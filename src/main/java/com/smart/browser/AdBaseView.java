/*
 * Base FrameLayout for ad views. Both constructors call initView, which a subclass uses to build
 * its layout and set adContainer. bindAd renders a native ad into that container through
 * AdDisplayHelper and makes the view visible, and hide() removes it from layout.
 */
package com.smart.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the app's ad views: a container the ad is rendered into, and a listener of the view's
 * events.
 */
public abstract class AdBaseView extends FrameLayout {
    protected ViewGroup adContainer;
    protected AdEventListener adEventListener;

    public AdBaseView(Context context) {
        super(context);
        // initView runs inside the constructor, so subclass field initialisers have not yet run
        // when a subclass's initView executes.
        initView(context);
    }

    public AdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** Inflates the view's layout and sets adContainer. */
    public void initView(Context context) {
    }

    public void setAdActionCallback(AdEventListener listener) {
        this.adEventListener = listener;
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Renders the ad into adContainer and shows the view. */
    public void bindAd(NativeAd ad, AdPlacement placement) {
        // If the ad is null or initView never set a container, nothing happens and the view keeps
        // its current visibility.
        if (ad == null || adContainer == null) {
            return;
        }
        // placement must be non-null because its value is read here.
        AdDisplayHelper.INSTANCE.bindNativeAd(ad, adContainer, ad.getPlacementId(), placement.getValue(), null);
        setVisibility(VISIBLE);
    }
}
