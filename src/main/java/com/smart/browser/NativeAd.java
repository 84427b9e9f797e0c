/*
 * An ad contract that adds readiness and a placement id to AdEvent's members.
 */
package com.smart.browser;

/**
 * A loaded native ad.
 */
public interface NativeAd extends AdEvent {
    boolean isAdReady();

    String getPlacementId();
}
