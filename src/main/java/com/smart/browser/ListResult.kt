package com.smart.browser

/**
 * A pair of values (a source and its data), carried by view-model LiveData.
 */
class ListResult<A, B>(val source: A, val data: B) {
    val first: A get() = source
    val second: B get() = data
}
