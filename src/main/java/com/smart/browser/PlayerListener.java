/*
 * Page-side player callbacks: five state transitions, progress ticks, errors, and a request to
 * host the shared VideoPlayerView.
 */
package com.smart.browser;

/**
 * Player callbacks to the page (feed holder) that currently shows the shared player view.
 */
public interface PlayerListener {
    /**
     * Called while the player waits for data before it can play.
     */
    void onBuffering();

    void onPlaying();

    void onPaused();

    void onEnded();

    void onStopped();

    /** Times in ms; a duration of 0 or Long.MAX_VALUE is unknown. */
    void onProgress(long position, long buffered, long duration);

    void onError(PlayError error);

    /** Moves the shared player view into this page; true when it is there. */
    boolean attachPlayerView(VideoPlayerView view);
}
