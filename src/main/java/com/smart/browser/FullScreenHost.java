/*
 * Lets an activity hand its full-screen container to the player view and take back presses.
 */
package com.smart.browser;

import android.view.ViewGroup;

/**
 * An activity that owns a full-screen container the player view can move into.
 */
public interface FullScreenHost {
    ViewGroup getFullScreenContainer();

    void onBackPressed();
}
