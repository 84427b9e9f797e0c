/*
 * Thin wrappers over android.util.Log, plus a check of the app's debuggable flag.
 */
package com.smart.browser;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/** Logging. */
public class AppLogger {
    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** The debug build flag (the app is debuggable). */
    public static boolean isDebug() {
        Context ctx = AppContext.getContext();
        // Returns false until AppContext.setContext has been called.
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
