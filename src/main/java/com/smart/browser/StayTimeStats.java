/*
 * Reports time spent on a feed page as a "stay_time" event under the page path pveCur. It carries
 * duration in ms, the portal and the card count.
 */
package com.smart.browser;

import com.smart.entity.card.SZCard;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Time spent on a feed page.
 */
public class StayTimeStats {
    public static void report(long durationMs, String pveCur, String portal, List<SZCard> cards) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("duration", String.valueOf(durationMs));
        params.put("portal", portal);
        // Null cards counts as 0 items.
        params.put("items", String.valueOf(cards == null ? 0 : cards.size()));
        Analytics.trackEvent(pveCur, "stay_time", params);
    }
}
