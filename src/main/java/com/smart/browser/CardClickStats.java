/*
 * Reports a feed card click to Analytics under the pve built from the given PveBuilder. The params
 * carry the card's style, ids, position, load source, playing state and portal.
 */
package com.smart.browser;

import com.smart.entity.item.SZItem;

import java.util.LinkedHashMap;

/**
 * Click stats of feed cards.
 */
public class CardClickStats {
    public enum Action {
        SHARE;

        @Override
        public String toString() {
            // Gives "share" for SHARE, so the enum can stand where a lower-case action string is
            // used.
            return name().toLowerCase();
        }
    }

    public static void reportClick(PveBuilder pve, String styleName, String cardId, String position, SZItem item, String action, String loadSource, boolean isPlaying, String portal) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("style", styleName);
        params.put("card_id", cardId);
        params.put("position", position);
        params.put("item_id", item == null ? null : item.getId());
        params.put("load_source", loadSource);
        params.put("is_playing", String.valueOf(isPlaying));
        params.put("portal", portal);
        Analytics.reportClick(pve.build(), action, params);
    }
}
