/*
 * Holds one fixed flag value in a static field: enabled true and not overridden. FlagState exposes
 * both as read-only booleans that are set only in its constructor.
 */
package com.smart.browser;

/** Feature gates. flagState gates the navigation-bar padding fix of full-screen dialogs. */
public class FeatureFlags {
    /**
     * Both values are constants, so isEnabled always returns true and isOverridden false for this
     * instance.
     */
    public static final FlagState flagState = new FlagState(true, false);

    public static class FlagState {
        private final boolean enabled;
        private final boolean overridden;

        public FlagState(boolean enabled, boolean overridden) {
            this.enabled = enabled;
            this.overridden = overridden;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isOverridden() {
            return overridden;
        }
    }
}
