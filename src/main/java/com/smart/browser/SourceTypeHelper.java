/*
 * Reports the install source type, which is always 0 here.
 */
package com.smart.browser;

/** The app's install source: 1 invite, 2 and 3 other sources; 0 the default (no source is known). */
public class SourceTypeHelper {
    public static int currentType() {
        return 0;
    }
}
