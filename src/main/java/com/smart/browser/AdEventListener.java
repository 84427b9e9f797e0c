/*
 * Callback through which an ad view reports a named event with optional data.
 */
package com.smart.browser;

/**
 * Events of an ad view, e.g. ("close", null).
 */
public interface AdEventListener {
    void onAdEvent(String event, Object data);
}
