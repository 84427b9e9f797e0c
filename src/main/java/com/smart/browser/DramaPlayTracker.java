/*
 * Stores the last detail-player entry time in a static field and logs it.
 */
package com.smart.browser;

/** Marks entry into the drama detail player (time stamp for stats). */
public class DramaPlayTracker {
    private static long enterTime;

    public static void onEnter() {
        // Wall-clock milliseconds. Each entry overwrites the previous value.
        enterTime = System.currentTimeMillis();
        AppLogger.log("DramaPlayTracker", "enter " + enterTime);
    }
}
