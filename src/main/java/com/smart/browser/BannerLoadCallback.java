/*
 * Callback that receives a banner load's extra data and whether it loaded.
 */
package com.smart.browser;

import java.util.HashMap;

/**
 * Result of a banner load.
 */
public interface BannerLoadCallback {
    void onLoaded(HashMap<String, Object> extra, boolean isLoaded);
}
