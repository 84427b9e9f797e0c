/*
 * Base presenter of a DetailFeedListFragment. It keeps the page's arguments, or an empty Bundle
 * when they are null, so getPortal never meets a null Bundle. loadData returns an empty page for
 * subclasses to override. Each card's first valid play is reported to Analytics under the page's
 * pve.
 */
package com.smart.browser;

import android.os.Bundle;

import com.smart.entity.card.SZCard;
import com.smart.shortvideo.ui.DetailFeedListFragment;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Presenter of a feed page: reads the page's arguments, supplies its data and reports its plays.
 */
public class BasePresenter {
    protected final Bundle arguments;
    protected final DetailFeedListFragment view;
    /**
     * Cards already reported; HashSet membership relies on SZCard's equals and hashCode.
     */
    private final Set<SZCard> reportedCards = new HashSet<>();

    public BasePresenter(Bundle arguments, DetailFeedListFragment view) {
        this.arguments = arguments == null ? new Bundle() : arguments;
        this.view = view;
    }

    /** The portal the page was opened from, if any. */
    public String getPortal() {
        return arguments.getString("portal_from");
    }

    /** The page is a tab of the main screen rather than a screen of its own. */
    public boolean isMainTab() {
        return false;
    }

    /** One page of cards for "refresh" or "load_more"; runs off the main thread. */
    public List<SZCard> loadData(String action) throws Exception {
        return Collections.emptyList();
    }

    /** A card's valid play is reported once; a refresh brings new cards. */
    public void reportValidPlay(SZCard card) {
        // add returns false for a card seen before, so a second play of the same card sends
        // nothing.
        if (!reportedCards.add(card)) {
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("list_index", card.getListIndex());
        params.put("portal", view.getReportPortal());
        // The event name is the page pve plus "/valid_play", sent with the card id and the params
        // in insertion order.
        Analytics.trackEvent(view.getPagePve() + "/valid_play", card.getId(), params);
    }
}
