/*
 * Static access to one private preferences file named after the package, which is the file
 * Android's default preferences use. Each call fetches it through the given Context. Reads fall
 * back to def when the key is absent. putString writes with apply, so the value is visible at once
 * and saved in the background.
 */
package com.smart.browser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads (and, for settings such as the content-server base URL, writes) the app's default
 * SharedPreferences.
 */
public class PrefsUtils {
    /** Base URL of the content server the repositories fetch from. */
    public static final String KEY_CONTENT_BASE_URL = "content_base_url";
    /**
     * Ends in a slash because request paths such as "videos?count=10" are appended to it directly.
     */
    public static final String DEFAULT_CONTENT_BASE_URL = "http://127.0.0.1:8080/";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
