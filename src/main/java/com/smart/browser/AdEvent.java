package com.smart.browser;

/**
 * A loaded ad, as handed to AdLoader.AdLoadListener.onAdLoaded.
 */
public interface AdEvent {
}
