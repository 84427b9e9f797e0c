/*
 * format builds the play-error text from the code: for example, 7 gives Play error (7).
 */
package com.smart.browser;

/** The play-error message shown with the error code. */
public class DurationFormatter {
    public static CharSequence format(int errorCode) {
        return "Play error (" + errorCode + ")";
    }
}
