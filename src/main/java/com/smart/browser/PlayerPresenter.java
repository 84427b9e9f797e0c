/*
 * A player contract: integer state codes read through getPlaybackState, playback controls, and a
 * UI controller whose base class does nothing.
 */
package com.smart.browser;

/**
 * A player: its state, pause/resume/restart and its UI controller.
 */
public interface PlayerPresenter {
    /**
     * Codes 0 to 6 are consecutive and buffering stands apart at 40, so compare states against the
     * constants rather than by range.
     */
    int STATE_IDLE = 0;
    int STATE_STOPPED = 1;
    int STATE_PLAYING = 2;
    int STATE_COMPLETED = 3;
    int STATE_PREPARED = 4;
    int STATE_PAUSED = 5;
    int STATE_ERROR = 6;
    /** Preparing or buffering; plays as soon as data is there. */
    int STATE_BUFFERING = 40;

    int getPlaybackState();

    void pause();

    void resume();

    /** Plays the current item again from its start. */
    void restartPlay();

    /** Starts the current item (again) if it is not playing. */
    void startPlay();

    /** An inactive player does not start on its own when the media is ready. */
    void setActive(boolean active);

    /**
     * The base UIController may be returned; it drops every listener and always reports that the
     * player is not in full screen.
     */
    UIController getPlayerUIController();

    /**
     * The player's UI. The plain player has no controls of its own: no listener is ever called and
     * nothing enters full screen.
     */
    class UIController {
        public void addUiListener(PlayerUiListener listener) {
        }

        public void addActionListener(PlayerUiListener listener) {
        }

        public boolean isFullScreen() {
            return false;
        }

        public void exitFullScreen() {
        }
    }
}
