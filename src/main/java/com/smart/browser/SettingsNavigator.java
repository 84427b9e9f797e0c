/*
 * Handles a settings request by logging the calling activity's simple class name; no screen is
 * opened.
 */
package com.smart.browser;

import android.app.Activity;

/** Opens the settings screen; this program has none, so the request is only logged. */
public class SettingsNavigator {
    public static void open(Activity activity) {
        AppLogger.log("SettingsNavigator", "settings requested from " + activity.getClass().getSimpleName());
    }
}
