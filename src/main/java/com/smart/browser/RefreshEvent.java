/*
 * Carries, as a read-only flag, whether a feed refresh was started by the user.
 */
package com.smart.browser;

/**
 * A pull-to-refresh of a feed, the parameter of DetailFeedListFragment.onRefreshStateChanged.
 */
public class RefreshEvent {
    public final boolean fromUser;

    public RefreshEvent(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
