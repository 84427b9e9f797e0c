/*
 * Web pages and action strings both go through one private helper that fires an ACTION_VIEW
 * intent, so the system picks the app that handles them. A null activity or an empty URI is
 * dropped silently. A URI that no app handles is logged instead of crashing the caller.
 */
package com.smart.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Opens web pages and runs action strings (URIs) through the apps that handle them. */
public class Navigator {
    /** Opens the page in the host's browser (ACTION_VIEW); the title is not shown there. */
    public static void openWebPage(Activity activity, String title, String url) {
        view(activity, url);
    }

    /** Runs an action string, a URI, with ACTION_VIEW; pve names the page it comes from. */
    public static void handleAction(Activity activity, String pve, String actionValue) {
        // Logging happens before the null and empty checks, so even a dropped action leaves a log
        // line.
        AppLogger.log("Navigator", "action from " + pve + ": " + actionValue);
        view(activity, actionValue);
    }

    private static void view(Activity activity, String uri) {
        if (activity == null || TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            AppLogger.error("Navigator", "no app for " + uri);
        }
    }
}
