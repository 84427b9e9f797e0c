/*
 * Switches the in-feed download flow on; isEnabled always returns true.
 */
package com.smart.browser;

/**
 * Switch of the in-feed video download flow.
 */
public class DownloadConfig {

    public static boolean isEnabled() {
        return true;
    }
}
