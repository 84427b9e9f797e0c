/*
 * Reports media show and click events only as a debug log line under the MediaStats tag, with pve
 * and pve2 joined into the message as given.
 */
package com.smart.browser;

import android.util.Log;

/** Media show/click stats. No stats server: each event is logged. */
public class MediaStats {
    public static void report(String category, String itemId, String contentType, String action, String pve, String pve2) {
        Log.d("MediaStats", category + " " + action + " " + contentType + " id=" + itemId + " pve=" + pve + " " + pve2);
    }
}
