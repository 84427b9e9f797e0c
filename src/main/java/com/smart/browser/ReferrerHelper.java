/*
 * Referrer path of a tab inside a main tab: ("Fall", "Trending") gives "Trending/Fall".
 */
package com.smart.browser;

public class ReferrerHelper {
    /** The referrer of a tab page inside a main tab. */
    public static String resolve(String tab, String mainTab) {
        return mainTab + "/" + tab;
    }
}
