/*
 * An immutable pair of a drama id and the optional DramaItem the caller already has.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaItem;

/** The request for one drama's episode list (ShortTVViewModel.load(null, request)). */
public class DramaRequest {
    private final String dramaId;
    private final DramaItem item;

    /** item: the drama as the caller has it, or null. */
    public DramaRequest(String dramaId, DramaItem item) {
        this.dramaId = dramaId;
        this.item = item;
    }

    /**
     * Returns the caller's item as given, which may be null. params holds the id used to fetch the
     * full drama.
     */
    public DramaItem item() {
        return item;
    }

    /** The argument of DramaRepository.nextPage: the drama id. */
    public String params() {
        return dramaId;
    }
}
