/*
 * Every method is an empty default, so subclasses such as PlayerManager's internal listener
 * override only the callbacks they need.
 */
package com.smart.browser;

/**
 * Listener of a player (DefaultPlayerPresenter, PlayerManager) with empty defaults.
 */
public class PlayerEventAdapter {
    /** Playback of an item started (first frame on its way). */
    public void onPlayStart() {
    }

    /**
     * Receives the failure's code and failing state together in one PlayError.
     */
    public void onError(PlayError error) {
    }

    /** The new state, one of the PlayerPresenter.STATE_ codes. */
    public void onStateChanged(int state) {
    }

    /** Ticks while playing, in ms. */
    public void onProgress(long position, long duration) {
    }
}
