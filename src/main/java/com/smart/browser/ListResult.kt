/*
 * Immutable holder whose constructor parameters become the read-only first and second properties.
 */
package com.smart.browser

/**
 * A pair of values (a source and its data), carried by view-model LiveData.
 */
class ListResult<A, B>(source: A, data: B) {
    val first: A = source
    val second: B = data
}
