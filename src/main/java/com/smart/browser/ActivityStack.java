/*
 * Counts live activities by adding one in each activity's onActivityCreated and subtracting one in
 * onActivityDestroyed, using callbacks registered on the Application; every other lifecycle
 * callback does nothing.
 */
package com.smart.browser;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** The number of live activities of the app, counted from the Application's lifecycle callbacks. */
public class ActivityStack {
    /**
     * Only changed from lifecycle callbacks; the count is meaningful only if register() was called
     * before any activity was created.
     */
    private static int count;

    /** Called once by the Application at start. */
    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                count++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                count--;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Example: a main screen with one open detail screen gives 2; after the detail screen is
     * destroyed it gives 1.
     */
    public static int size() {
        return count;
    }
}
