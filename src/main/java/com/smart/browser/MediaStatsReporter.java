/*
 * Writes a download event to the debug log under the same MediaStats tag; res must be non-null
 * because its source is read.
 */
package com.smart.browser;

import android.util.Log;

/**
 * Stats of media downloads. There is no stats server: the event is logged.
 */
public class MediaStatsReporter {

    public static void report(String pve, String url, String type, MediaResource res) {
        Log.d("MediaStats", pve + " url=" + url + " type=" + type + " source=" + res.getSource());
    }
}
