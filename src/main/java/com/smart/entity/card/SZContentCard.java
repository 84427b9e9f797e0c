/*
 * Adds a list of items to SZCard, held as given, and reaches its first item without failing: a
 * null or empty list, or a card of another class, gives null.
 */
package com.smart.entity.card;

import com.smart.entity.item.SZItem;

import java.util.List;

/**
 * A card holding media items.
 */
public class SZContentCard extends SZCard {
    /**
     * Held by reference; changes made by the caller show through.
     */
    private final List<SZItem> items;

    public SZContentCard(String id, CardStyle style, String pveArea, List<SZItem> items) {
        super(id, style, pveArea);
        this.items = items;
    }

    /** The first media item, or null for an empty card. */
    public SZItem getMediaFirstItem() {
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    /** The first media item of a content card; null for any other card or none. */
    public static SZItem firstItemOf(SZCard card) {
        return card instanceof SZContentCard ? ((SZContentCard) card).getMediaFirstItem() : null;
    }
}
