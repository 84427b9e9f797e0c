/*
 * Names the two kinds of page that can host a player; PlayerManager checks for VIDEO_DETAIL to
 * route playback through a detail presenter.
 */
package com.smart.browser;

/**
 * The page that hosts a player.
 */
public enum PlayPageType {
    VIDEO_DETAIL,
    POPUP
}
