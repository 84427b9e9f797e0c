/*
 * The adapter calls this when its footer row comes into view, as the signal to load the next page.
 */
package com.smart.browser;

/** Paging listener of CommonPageAdapter: told when the footer row is shown. */
public interface PageListener {
    void onLoadMore();
}
