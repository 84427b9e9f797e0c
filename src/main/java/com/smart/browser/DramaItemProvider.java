/*
 * Lets code read a stored drama back from any row type that implements it.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaItem;

/** A database row that yields the DramaItem it stores. */
public interface DramaItemProvider {
    DramaItem getDramaItem();
}
