/*
 * Runs once per process before any activity. It stores the application as the shared Context that
 * DramaDatabase opens with and registers ActivityStack.
 */
package com.downloader.dramvideo;

import android.app.Application;

import com.smart.browser.ActivityStack;
import com.smart.browser.AppContext;

/** Sets the app-wide Context at start, so AppContext works before any Activity. */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        ActivityStack.register(this);
    }
}
