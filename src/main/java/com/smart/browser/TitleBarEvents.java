/*
 * Groups title-bar callbacks; OnTitleClickListener receives the index of the clicked title.
 */
package com.smart.browser;

/**
 * Events of a title bar of tabs.
 */
public class TitleBarEvents {

    public interface OnTitleClickListener {
        void onTitleClick(int index);
    }
}
