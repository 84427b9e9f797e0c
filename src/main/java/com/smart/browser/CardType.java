/*
 * Lists the online card kinds that CardTypeResolver maps item types onto.
 */
package com.smart.browser;

/** The kind of an online card; the lower-case name is the content server's "item_type". */
public enum CardType {
    AGG, SERIES, WALLPAPER, SHORT_VIDEO, GIF
}
