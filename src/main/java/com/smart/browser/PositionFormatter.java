/*
 * Position label for click stats: listIndex "3" with childIndex 1 gives "3-1".
 */
package com.smart.browser;

/**
 * Position label of a clicked feed item for click stats.
 */
public class PositionFormatter {
    public static String format(String listIndex, int column, int childIndex) {
        return listIndex + "-" + childIndex;
    }
}
