/*
 * Hands out the same ReportStrategy instance on every call, so a field changed through one
 * caller's result is seen by every later caller.
 */
package com.smart.browser;

/**
 * Supplies the valid-play rule. No remote config is reachable, so the app's defaults apply: every
 * position, 3 seconds or half the video, up to two listIndex levels.
 */
public class ReportStrategyConfig {
    private static final ReportStrategy DEFAULT = new ReportStrategy(0, 3, 50, 2);

    public static ReportStrategy getStrategy() {
        return DEFAULT;
    }
}
