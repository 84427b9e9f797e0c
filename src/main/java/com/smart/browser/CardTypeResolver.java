/*
 * Maps a card to a CardType by upper-casing its first media item's type; e.g. "short_video"
 * becomes SHORT_VIDEO. Locale.US keeps the upper-casing independent of the device language.
 */
package com.smart.browser;

import com.smart.entity.card.SZCard;
import com.smart.entity.card.SZContentCard;

import java.util.Locale;

/** The CardType of a card, from its first item's "item_type". */
public class CardTypeResolver {
    /** Throws for a card without items or of an unknown type. */
    public static CardType resolve(SZCard card) {
        return CardType.valueOf(((SZContentCard) card).getMediaFirstItem().getItemType().toUpperCase(Locale.US));
    }
}
