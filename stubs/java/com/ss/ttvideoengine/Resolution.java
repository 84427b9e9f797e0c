/*
 * fromKey matches the five keys ignoring case; an unknown or null key gives null.
 */
package com.ss.ttvideoengine;

/**
 * Stand-in for the video engine's resolution type (the engine is not served by any registry):
 * the resolutions the short-play stand-in offers, by the content server's resolution key.
 */
public enum Resolution {
    P360("360p"),
    P480("480p"),
    P540("540p"),
    P720("720p"),
    P1080("1080p");

    public final String key;

    Resolution(String key) {
        this.key = key;
    }

    /** The resolution of a key such as "720p", or null. */
    public static Resolution fromKey(String key) {
        for (Resolution r : values()) {
            if (r.key.equalsIgnoreCase(key)) {
                return r;
            }
        }
        return null;
    }
}
