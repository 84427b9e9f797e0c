/*
 * Plain mutable holder for the valid-play rule; ReportStrategyConfig supplies the instance in use.
 */
package com.smart.browser;

/**
 * The rule for a "valid play" report of a feed item: from list position {@code position} on, an item
 * counts once it played {@code playDuration} seconds or {@code progress} percent, and its listIndex
 * has fewer than {@code maxNestedLevel + 1} segments.
 */
public class ReportStrategy {
    /**
     * First list position the rule covers; 0 covers every position.
     */
    public int position;
    public int playDuration;
    /**
     * Percent of the video, 0 to 100; 50 is half.
     */
    public int progress;
    public int maxNestedLevel;

    public ReportStrategy(int position, int playDuration, int progress, int maxNestedLevel) {
        this.position = position;
        this.playDuration = playDuration;
        this.progress = progress;
        this.maxNestedLevel = maxNestedLevel;
    }
}
