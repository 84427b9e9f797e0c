/*
 * Both fields are final and set once, and null is accepted for either.
 */
package com.smart.browser;

/**
 * The feed a ShortTVViewModel pages through (ShortTVViewModel.load(source, null)): the tab it
 * belongs to and an extra key.
 */
public class DramaSourceInfo {
    public final String tab;
    public final String extra;

    public DramaSourceInfo(String tab, String extra) {
        this.tab = tab;
        this.extra = extra;
    }
}
