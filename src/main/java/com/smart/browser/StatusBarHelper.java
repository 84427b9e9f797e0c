package com.smart.browser;

import android.app.Activity;

/** The app's status-bar style, applied after a screen's ImmersionBar settings. */
public class StatusBarHelper {
    /** The app keeps the bar as the screen's ImmersionBar call left it. */
    public static void applyTo(Activity activity) {
    }
}
