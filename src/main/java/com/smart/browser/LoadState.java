/*
 * Enumerates the feed's paging states; Null is a constant name here, not a Java null.
 */
package com.smart.browser;

/** The state of the feed's paging. */
public enum LoadState {
    Null, Loading, Failed, Success, NoMore
}
