/*
 * Immutable pair of a speed label and its value times 100. As an int it compares exactly when
 * SpeedAdapter marks rows; "1.5x" is 150.
 */
package com.smart.browser;

/** A playback speed: its label and its value times 100 ("1.5x", 150). */
public class SpeedOption {
    private final String label;
    private final int speed;

    public SpeedOption(String label, int speedTimes100) {
        this.label = label;
        this.speed = speedTimes100;
    }

    public String getLabel() {
        return label;
    }

    public int getSpeed() {
        return speed;
    }
}
