/*
 * Holds three fixed content kinds; because the names are stored as text, renaming a constant
 * breaks values already stored.
 */
package com.smart.browser;

/**
 * Content type of a media or download item. The name is stored and reported as text.
 */
public enum MediaType {
    VIDEO,
    PICTURE,
    FILE
}
