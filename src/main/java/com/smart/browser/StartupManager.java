/*
 * Singleton that treats start-up as already finished. addListener calls onReady right away on the
 * caller's thread and keeps no reference, so each registration gets exactly one call.
 */
package com.smart.browser;

/**
 * Tells listeners that app start-up is done. Start-up is done once the Application exists, which is
 * always the case by the time a page registers, so listeners are told at once.
 */
public class StartupManager {
    private static final StartupManager INSTANCE = new StartupManager();

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public void addListener(StartupListener listener) {
        listener.onReady();
    }
}
