/*
 * An eagerly created singleton whose methods do nothing, so callers always find no popup to close
 * and back presses go through.
 */
package com.smart.browser;

/**
 * Popup (floating) players. The app has no popup player, so there is never one to close.
 */
public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /** Closes the popup player of that page type, if any. */
    public void dismiss(PlayPageType type) {
    }

    /** True if an open popup took the back press. */
    public boolean handleBackPressed() {
        // Always false, so the caller handles the back press itself.
        return false;
    }
}
