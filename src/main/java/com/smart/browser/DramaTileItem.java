/*
 * Adds to the empty tile row type the drawable resource id and title a tile needs.
 */
package com.smart.browser;

/** A tile with its icon (drawable id) and title. */
public class DramaTileItem extends DramaTile {
    public int iconRes;
    public String title;
}
