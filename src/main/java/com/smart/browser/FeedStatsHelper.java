/*
 * Holds a page name and a per-item share flag. The flag is set from outside and reset after each
 * report.
 */
package com.smart.browser;

import com.smart.entity.card.SZCard;

import java.util.LinkedHashMap;

/**
 * Stats state of a feed page: its name and whether the current item was shared; shown items are
 * reported under the page name.
 */
public class FeedStatsHelper {
    private String pageName;
    private boolean shareClicked;

    public FeedStatsHelper(String pageName) {
        this.pageName = pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setShareClicked(boolean shareClicked) {
        this.shareClicked = shareClicked;
    }

    /** Reports the card leaving the screen, then clears the share flag for the next one. */
    public void reportItemLeft(SZCard card, String pve) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("page", pageName);
        // For example, after setShareClicked(true) the next report sends shared=true. The one
        // after sends shared=false unless the flag is set again.
        params.put("shared", String.valueOf(shareClicked));
        Analytics.reportShow(pve, card.getId(), params);
        shareClicked = false;
    }
}
