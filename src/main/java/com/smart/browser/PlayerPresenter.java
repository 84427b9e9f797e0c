package com.smart.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * A player: its state, pause/resume/restart and its UI controller.
 */
public interface PlayerPresenter {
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

    UIController getPlayerUIController();

    /**
     * The player's UI: its listeners and the full-screen flag. The plain player has no control
     * that enters full screen.
     */
    class UIController {
        private final List<PlayerUiListener> uiListeners = new ArrayList<>();
        private final List<PlayerUiListener> actionListeners = new ArrayList<>();
        private boolean fullScreen;

        public void addUiListener(PlayerUiListener listener) {
            uiListeners.add(listener);
        }

        public void addActionListener(PlayerUiListener listener) {
            actionListeners.add(listener);
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public void exitFullScreen() {
            fullScreen = false;
        }
    }
}
