/*
 * Page identifiers for interstitial ads; the only one is the feed.
 */
package com.smart.browser;

/**
 * The page an interstitial ad is shown on.
 */
public enum AdPageType {
    PG_FEED_INTER
}
