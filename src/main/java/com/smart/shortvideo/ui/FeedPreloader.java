/*
 * Preloads, through Glide, the thumbnail of the first item on each of the next few cards after the
 * page a FeedPager shows, so those covers are cached before the user swipes to them. setVisible
 * gates it: while false, preload returns without loading anything.
 */
package com.smart.shortvideo.ui;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.smart.entity.card.SZCard;
import com.smart.entity.card.SZContentCard;
import com.smart.entity.item.SZItem;
import com.smart.shortvideo.widget.FeedPager;

import java.util.List;

/**
 * Warms the covers of the pages after the one on screen, while the feed is visible.
 */
public class FeedPreloader {
    /**
     * How many cards after the current one are preloaded per call.
     */
    private static final int AHEAD = 3;
    private boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void preload(Activity activity, FeedPager pager, List<SZCard> cards, String pve) {
        if (!visible || activity == null || cards == null) {
            return;
        }
        // getCurrentItem is NO_POSITION (-1) while the pager sits between pages; max(0, ...) turns
        // that into 0, so preloading then starts at card 1.
        int from = Math.max(0, pager.getCurrentItem()) + 1;
        // The bound is capped by the list size. Example: on page 4 with 10 cards it loads cards 5,
        // 6 and 7; with 6 cards it loads only card 5.
        for (int i = from; i < Math.min(cards.size(), from + AHEAD); i++) {
            SZCard card = cards.get(i);
            SZItem item = SZContentCard.firstItemOf(card);
            if (item != null && item.getThumbnailUrl() != null && !item.getThumbnailUrl().isEmpty()) {
                // preload() runs the request without a target, only filling Glide's cache.
                Glide.with(activity).load(item.getThumbnailUrl()).preload();
            }
        }
    }
}
