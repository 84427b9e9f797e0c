/*
 * Writes a fixed height or width into a view's layout params and passes them back through
 * setLayoutParams so the view lays out again; a view without params gets new ones.
 */
package com.smart.browser;

import android.view.View;
import android.view.ViewGroup;

/** View size utilities. */
public class ViewStyler {
    public static void setHeight(View v, int px) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            // Params made here fill the parent's width; the next line then sets the height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
        }
        lp.height = px;
        v.setLayoutParams(lp);
    }

    /** Sizes the tab indicator from the screen width. */
    public static void setIndicatorWidth(View indicator, int screenWidthPx) {
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(screenWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = screenWidthPx;
        indicator.setLayoutParams(lp);
    }
}
