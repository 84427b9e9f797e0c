/*
 * Logs each play with its source type and drama id through AppLogger; nothing else is done with
 * it.
 */
package com.smart.browser;

/** Records plays by source for stats (logged; there is no stats server). */
public class PlayTracker {
    public enum Type { SELF_PLAY, PANGLE_PLAY }

    public static void record(Type type, String dramaId) {
        AppLogger.log("PlayTracker", type + " " + dramaId);
    }
}
