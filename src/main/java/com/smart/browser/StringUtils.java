/*
 * Blank check on strings: null, "" and "  " are all blank.
 */
package com.smart.browser;

/** String checks. */
public class StringUtils {
    /** True for null, empty or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
