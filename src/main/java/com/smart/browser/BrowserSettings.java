/*
 * Reads the stored browsing mode through PrefsUtils, falling back to 0 (normal) when nothing is
 * stored.
 */
package com.smart.browser;

/**
 * Settings of the browser. The browsing mode is a stored int: 0 = normal, 1 = private (incognito).
 */
public class BrowserSettings {

    public static final String KEY_BROWSING_MODE = "browsing_mode";

    public static int getBrowsingMode() {
        return PrefsUtils.getInt(AppContext.getContext(), KEY_BROWSING_MODE, 0);
    }
}
