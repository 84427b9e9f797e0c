/*
 * Callback for the moment app start-up is done.
 */
package com.smart.browser;

public interface StartupListener {
    void onReady();
}
