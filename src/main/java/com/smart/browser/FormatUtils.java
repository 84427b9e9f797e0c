/*
 * Turns byte counts and second counts into short display text, always formatted with Locale.US so
 * the decimal point never follows the device locale.
 */
package com.smart.browser;

import java.util.Locale;

/**
 * Size and duration text.
 */
public class FormatUtils {

    /** "512 B", "12.3 KB", "4.5 MB", "1.2 GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value drops under 1024 or TB is reached; e.g. 5,000,000 bytes
        // gives 4882.8 KB, then 4.8 MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** A duration in seconds as "mm:ss", or "h:mm:ss" from one hour. */
    public static String formatDuration(long duration) {
        // E.g. 3725 seconds gives h=1, m=2, s=5, shown as 1:02:05; 125 seconds gives 02:05.
        long h = duration / 3600;
        long m = duration % 3600 / 60;
        long s = duration % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
