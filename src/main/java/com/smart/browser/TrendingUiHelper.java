/*
 * Holds the host activity that TrendingPresenter checks in isMainTab.
 */
package com.smart.browser;

import android.app.Activity;

/**
 * Holds the activity for the UI work of the trending presenter.
 */
public class TrendingUiHelper {
    public final Activity activity;

    public TrendingUiHelper(Activity activity) {
        this.activity = activity;
    }
}
