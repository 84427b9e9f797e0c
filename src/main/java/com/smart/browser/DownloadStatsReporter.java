/*
 * Writes one debug log line per started download under the tag DownloadStats. report keeps no
 * state and takes every field as an argument.
 */
package com.smart.browser;

import android.util.Log;

/**
 * Stats of started media downloads. There is no stats server: the event is logged.
 */
public class DownloadStatsReporter {

    public static void report(String pve, String type, String name, long size, String name2, String source) {
        // Null arguments appear as the text null in the line.
        Log.d("DownloadStats", pve + " type=" + type + " name=" + name + " size=" + size + " name2=" + name2 + " source=" + source);
    }
}
