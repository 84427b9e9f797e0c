/*
 * A single callback that receives an event name and its untyped payload, which each listener casts
 * according to the key.
 */
package com.smart.browser;

/** Listener of the EventBus, keyed by event name. */
public interface MediaEventListener {
    void onListenerChange(String key, Object data);
}
