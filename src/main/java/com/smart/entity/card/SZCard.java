/*
 * Holds a card's id, style and stats area, fixed at construction, plus a position that
 * setListIndex writes as a label and an index together.
 */
package com.smart.entity.card;

/**
 * A card of the online feed: one media item or a group, at a position of its list.
 */
public class SZCard {
    public enum CardStyle {
        /** One full-screen video. */
        VIDEO(1);

        /**
         * Fixed per constant at declaration; VIDEO's is 1.
         */
        private final int column;

        CardStyle(int column) {
            this.column = column;
        }

        public int getColumn() {
            return column;
        }
    }

    private final String id;
    private final CardStyle style;
    private final String pveArea;
    /**
     * Empty until setListIndex runs; realListIndex is 0 until then.
     */
    private String listIndex = "";
    private int realListIndex;

    public SZCard(String id, CardStyle style, String pveArea) {
        this.id = id;
        this.style = style;
        this.pveArea = pveArea;
    }

    public String getId() {
        return id;
    }

    /** May be null. */
    public CardStyle getStyle() {
        return style;
    }

    /** The page area of the card in stats paths. */
    public String getPVEArea() {
        return pveArea;
    }

    /** The card's position label: its list index, then child and nested indexes ("4-1-0"). */
    public String getListIndex() {
        return listIndex;
    }

    /** The card's index in the loaded list, counted over all pages. */
    public int getRealListIndex() {
        return realListIndex;
    }

    /**
     * Both values are replaced in one call; neither is checked against the other.
     */
    public void setListIndex(String listIndex, int realListIndex) {
        this.listIndex = listIndex;
        this.realListIndex = realListIndex;
    }
}
