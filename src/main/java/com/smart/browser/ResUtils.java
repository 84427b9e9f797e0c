/*
 * Looks up strings and colors through the application context held by AppContext, so callers need
 * no Context of their own.
 */
package com.smart.browser;

/** App resources. */
public class ResUtils {
    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return AppContext.getContext().getResources().getColor(resId);
    }
}
