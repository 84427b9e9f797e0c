/*
 * Static entry points: both start methods build the same MainActivity intent carrying the tab and
 * the portal, and the guide method forwards the id to the GuideContentManager singleton.
 */
package com.smart.componenet.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.downloader.dramvideo.MainActivity;
import com.smart.browser.main.contentguide.GuideContentManager;

/** App-level services: opening the main activity on a tab, guide entries' state. */
public class AppServiceManager {
    /** Starts the main activity on that tab unless it already runs. */
    public static void startAppMainIfNeeded(Context ctx, String portal, String tab) {
        // When MainActivity.running is already true the call does nothing, whatever tab was asked
        // for.
        if (!MainActivity.running) {
            startAppMainTabForce(ctx, portal, tab);
        }
    }

    /** Starts the main activity on that tab in every case. */
    public static void startAppMainTabForce(Context ctx, String portal, String tab) {
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and hands it the
        // intent through onNewIntent rather than stacking a new one.
        Intent intent = new Intent(ctx, MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB, tab)
                .putExtra("portal_from", portal)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A context that is not an activity has no task to start in, so NEW_TASK is needed.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** The host has no use for the trending seek bar's visibility. */
    public static void onTrendingSeekBarStatusChanged(boolean visible, Activity a) {
    }

    /** Marks the guide entry of that id watched, so the guide does not offer it again. */
    public static void markGuideContentWatched(String id) {
        GuideContentManager.getInstance().markWatched(id);
    }
}
