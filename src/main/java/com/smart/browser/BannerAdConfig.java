/*
 * Holds the banner type enum; FEED_DETAIL is its only value.
 */
package com.smart.browser;

/**
 * Banner ad settings: the kinds of banner.
 */
public class BannerAdConfig {
    public enum BannerType {
        FEED_DETAIL
    }
}
