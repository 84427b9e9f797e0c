/*
 * Enumerates a feed refresh's states: none, in progress and finished.
 */
package com.smart.browser;

/**
 * State of a feed refresh.
 */
public enum RefreshState {
    None, Refreshing, Finished
}
