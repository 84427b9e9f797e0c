/*
 * An immutable carrier of one item id, set once in the constructor.
 */
package com.smart.browser;

/**
 * Payload of a feed event handed to DetailFeedListFragment.isEventTarget: the id of the item the
 * event is about.
 */
public class EventData {
    public final String itemId;

    public EventData(String itemId) {
        this.itemId = itemId;
    }
}
