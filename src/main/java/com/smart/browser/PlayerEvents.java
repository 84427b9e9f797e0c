package com.smart.browser;

/**
 * EventBus keys the player posts.
 */
public class PlayerEvents {
    /** Posted by PlayerManager on every play-state change; the data is the new state. */
    public static final String PLAY_STATE_CHANGE = "player_play_state_change";
}
