package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaItem;

/** The episode gate of ShortTVViewModel. */
public interface DramaSource {
    /** True when the episode is locked and the unlock flow has started: normal play must not happen. */
    boolean intercept(DramaItem item);
}
