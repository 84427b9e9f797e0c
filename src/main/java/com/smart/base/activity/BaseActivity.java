/*
 * Base activity whose overridable hooks drive setup and exit. onCreate colours the status bar from
 * a colour resource id. setContentView either sets the layout directly or inflates it into the
 * content area of a shared title-bar frame. The back-press chain onBackClicked → onBackPressed →
 * handleBackPressed → finish ends in finish(), which calls onQuit() at most once.
 */
package com.smart.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.dramvideo.R;

/**
 * Base activity with page hooks. The back press goes to handleBackPressed() (default: finish);
 * finish() runs onQuit() once first. getStatusBarColor() is a colour resource id applied in
 * onCreate. With isToolbarVisible() the content is placed below a title bar.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Stays true after the first finish(), so calling finish() again does not run onQuit() a
     * second time.
     */
    private boolean quitCalled;
    private View titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 0 means no colour; otherwise getStatusBarColor() is a resource id that is
        // resolved through getColor before it is set on the window.
        if (!useDefaultStatusBar() && getStatusBarColor() != 0) {
            getWindow().setStatusBarColor(getResources().getColor(getStatusBarColor()));
        }
        applyNavigationBarColor();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (!isToolbarVisible()) {
            super.setContentView(layoutResID);
            return;
        }
        // The shared frame is set first so that the title bar and the content container exist
        // before the caller's layout is inflated into them.
        super.setContentView(R.layout.base_title_activity);
        // titleBar is assigned only on this path, so getTitleBar() stays null for activities
        // without a toolbar.
        titleBar = findViewById(R.id.base_title_bar);
        titleBar.findViewById(R.id.base_title_back).setOnClickListener(v -> onBackClicked());
        titleBar.findViewById(R.id.base_title_right).setOnClickListener(v -> onTitleRightClicked());
        FrameLayout content = findViewById(R.id.base_content);
        // attachToRoot is true, so the inflated layout is added to base_content directly and
        // nothing more needs to be added.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    /** The title bar when isToolbarVisible(), else null. */
    protected View getTitleBar() {
        return titleBar;
    }

    public void onBackClicked() {
        onBackPressed();
    }

    public void onTitleRightClicked() {
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    public void handleBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        if (!quitCalled) {
            quitCalled = true;
            onQuit();
        }
        super.finish();
    }

    public void onQuit() {
    }

    public boolean isSlideEnabled() {
        return true;
    }

    public int getStatusBarColor() {
        return 0;
    }

    public int getThemeColorRes() {
        // By default the theme colour is the same resource id as the status bar colour, so
        // overriding getStatusBarColor also changes this value.
        return getStatusBarColor();
    }

    public String getPageName() {
        return "";
    }

    public boolean isTranslucentPage() {
        return false;
    }

    public boolean useDefaultStatusBar() {
        return false;
    }

    public void applyNavigationBarColor() {
    }

    public boolean isToolbarVisible() {
        return false;
    }
}
