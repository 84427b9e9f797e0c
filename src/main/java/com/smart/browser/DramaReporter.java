/*
 * Two stateless methods format a click or exposure event as one log line through AppLogger under
 * the tag DramaReporter.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaBean;

/** Click and exposure stats of drama items in lists; no stats server, so each event is logged. */
public class DramaReporter {
    private static final String TAG = "DramaReporter";

    public static void reportClick(DramaBean item, String pve, String position, String action) {
        // A null item is logged as id null instead of throwing, and so are null pve, position or
        // action.
        AppLogger.log(TAG, "click " + (item == null ? null : item.id) + " pve=" + pve + " pos=" + position + " action=" + action);
    }

    public static void reportExposure(DramaBean item, String pve, String position) {
        AppLogger.log(TAG, "show " + (item == null ? null : item.id) + " pve=" + pve + " pos=" + position);
    }
}
