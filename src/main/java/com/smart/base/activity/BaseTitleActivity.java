/*
 * Turns the toolbar on for every subclass and adds helpers for the title bar. It tints the bar
 * after the base class has built it, sets the title text, and finishes the activity directly when
 * the back button is tapped.
 */
package com.smart.base.activity;

import android.view.View;
import android.widget.TextView;

import com.downloader.dramvideo.R;

/**
 * Activity with a title bar (back button, title text, right button); setContentView places the
 * content below it. getTitleBarColor() is a colour resource id.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    @Override
    public boolean isToolbarVisible() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base class has to run first, because it creates the title bar that getTitleView()
        // returns.
        super.setContentView(layoutResID);
        if (getTitleBarColor() != 0) {
            getTitleView().setBackgroundColor(getResources().getColor(getTitleBarColor()));
        }
    }

    public View getTitleView() {
        return getTitleBar();
    }

    /**
     * getTitleBar() is null until setContentView has run, so calling this any earlier throws
     * NullPointerException.
     */
    public void setTitleText(String title) {
        ((TextView) getTitleBar().findViewById(R.id.base_title_text)).setText(title);
    }

    @Override
    public void onBackClicked() {
        // Calls finish() directly, so a subclass's handleBackPressed override does not run when
        // the title-bar back button is tapped.
        finish();
    }

    public int getTitleBarColor() {
        return 0;
    }
}
