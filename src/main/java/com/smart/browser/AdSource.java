/*
 * Ad request origin; the only origin is the feed.
 */
package com.smart.browser;

/**
 * Where an ad request comes from.
 */
public enum AdSource {
    FEED
}
