/*
 * Styles one activity's status bar for full-screen pages. The bar becomes transparent, layout
 * flags let the content draw beneath it, and darkIcons picks dark or light icons.
 */
package com.smart.browser;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/** Status-bar style of a full-screen page. */
public class StatusBarUtils {
    /**
     * A transparent bar drawn over the content; dark icons when darkIcons. mask and marker are the
     * Kotlin default-argument shape of the call and are not read.
     */
    public static void configureStatusBar(Activity a, boolean darkIcons, int mask, Object marker) {
        Window window = a.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces the whole flag set, so other system UI flags set earlier
        // on this decor view are cleared.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
