/*
 * Click, show, page and event reports, each with an optional extra string and parameter map. Every
 * overload goes through one private helper that writes a single debug log line tagged "Analytics",
 * so nothing is sent anywhere.
 */
package com.smart.browser;

import android.util.Log;

import java.util.Map;

/**
 * The app's event reporting by page path. No analytics server is reachable: each event is logged.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    private static void log(String kind, String path, String extra, Map<String, String> params) {
        // Example: reportClick("home/tab", "btn", null) logs "click home/tab extra=btn". A map is
        // added using its toString form, and null parts are left out.
        Log.d(TAG, kind + " " + path + (extra == null ? "" : " extra=" + extra) + (params == null ? "" : " " + params));
    }

    public static void reportClick(String path) {
        log("click", path, null, null);
    }

    public static void reportClick(String path, String extra, Map<String, String> params) {
        log("click", path, extra, params);
    }

    public static void reportShow(String path) {
        log("show", path, null, null);
    }

    public static void reportShow(String path, String extra, Map<String, String> params) {
        log("show", path, extra, params);
    }

    public static void trackPage(String path) {
        log("page", path, null, null);
    }

    public static void trackPage(String path, Map<String, String> params) {
        log("page", path, null, params);
    }

    public static void trackEvent(String path) {
        log("event", path, null, null);
    }

    public static void trackEvent(String path, String extra) {
        log("event", path, extra, null);
    }

    public static void trackEvent(String path, String extra, Map<String, String> params) {
        log("event", path, extra, params);
    }
}
