/*
 * Trending variant of DetailFeedController. It adds only a read of the superclass's pendingPlay
 * flag, so callers can check whether a play request is waiting.
 */
package com.smart.browser;

import android.content.Context;

import com.smart.shortvideo.trending.video.TrendingFragment;
import com.smart.shortvideo.ui.DetailFeedController;

/**
 * Play controller of the trending feed.
 */
public class TrendingFeedController extends DetailFeedController {
    public TrendingFeedController(Context context, TrendingFragment host, PlayerManager player, String portal, String referrer) {
        super(context, host, player, portal, referrer);
    }

    /** A play was asked for while playing was not allowed yet. */
    public boolean hasPendingPlay() {
        return pendingPlay;
    }
}
