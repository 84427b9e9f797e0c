/*
 * Ad slots, each with the string key that bindAd passes to the display helper.
 */
package com.smart.browser;

/**
 * Ad slots of the app, with their placement keys.
 */
public enum AdPlacement {
    FEED_DRAMA_AD("feed_drama_ad"),
    FEED_DRAMA_FLOAT_AD("feed_drama_float_ad"),
    DISCOVER_BANNER("discover_banner");

    private final String value;

    AdPlacement(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
