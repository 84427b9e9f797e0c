/*
 * Navigates by path. A singleton maps paths to activity classes, and route returns a Builder that
 * collects string extras. navigate then resolves the path and starts the activity. Only the flash
 * path is registered, so any other path only produces a log line.
 */
package com.smart.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.downloader.dramvideo.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Path-based activity navigation. Paths whose screens are not in this program are logged and
 * ignored.
 */
public class Router {
    private static final Router sInstance = new Router();
    private final Map<String, Class<? extends Activity>> routes = new HashMap<>();

    private Router() {
        routes.put("/home/activity/flash", MainActivity.class);
    }

    public static Router getInstance() {
        return sInstance;
    }

    public Builder route(String path) {
        return new Builder(path);
    }

    public final class Builder {
        private final String path;
        private final Bundle extras = new Bundle();

        Builder(String path) {
            this.path = path;
        }

        public Builder withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public void navigate(Context ctx) {
            // Lookup is exact: "/home/activity/flash/" with a trailing slash finds nothing.
            Class<? extends Activity> target = routes.get(path);
            if (target == null) {
                AppLogger.log("Router", "no screen for " + path + " " + extras);
                return;
            }
            Intent intent = new Intent(ctx, target).putExtras(extras);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context
            // that is not an Activity, such as the application context.
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }
}
