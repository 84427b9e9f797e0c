/*
 * Process-wide holder for the outcome of the short-TV feed preload; both fields start null.
 */
package com.smart.browser

/** The result of preloading the short-TV feed: non-null once a preload finished, and its source name. */
object PreloadState {
    var preloaded: Any? = null
    var sourceName: String? = null
}
