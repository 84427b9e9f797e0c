/*
 * Turns the full-screen flag into an orientation request: landscape that follows the sensor, or
 * fixed portrait.
 */
package com.smart.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * Listens to a player's UI: turns the activity to landscape while the video is full screen.
 */
public class PlayerUiListener {
    private final Context context;

    public PlayerUiListener(Context context) {
        this.context = context;
    }

    public void onFullScreenStatusChange(boolean isLandscape, int value) {
        // A context that is not an Activity, such as the application context, is ignored, since
        // only an Activity can request an orientation.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(isLandscape
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
