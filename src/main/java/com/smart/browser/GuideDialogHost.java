/*
 * Receives a guide dialog's outcome; hosts that need no confirm handling keep the empty default.
 */
package com.smart.browser;

/** Callbacks of a guide dialog: the user closed it, or confirmed its action. */
public interface GuideDialogHost {
    void onGuideClosed();

    default void onGuideConfirmed() {
    }
}
