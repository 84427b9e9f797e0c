/*
 * A checked exception that carries the player's numeric error code and the state text it failed
 * in, with the message passed up to Exception.
 */
package com.smart.browser;

/**
 * A playback error: the player's error code and the player state it failed in.
 */
public class PlayError extends Exception {
    private final int code;
    private final String state;

    public PlayError(int code, String message, String state) {
        super(message);
        this.code = code;
        this.state = state;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the state text given to the constructor, which may be null.
     */
    public String errorState() {
        return state;
    }
}
