/*
 * Row item that opens the stored Intent. The copy gets FLAG_ACTIVITY_NEW_TASK because it starts
 * from the application context, not from an activity.
 */
package com.smart.browser;

import android.content.Intent;

/**
 * A file-list row that opens its own page, the downloader screen given as an Intent.
 */
public class DownloadPage extends ItemData {

    private final Intent page;

    public DownloadPage(Intent page) {
        this.page = page;
    }

    public void openPage() {
        AppContext.getContext().startActivity(new Intent(page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
