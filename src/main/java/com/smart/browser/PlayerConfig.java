/*
 * An option holder with no fields; constructing one has no effect.
 */
package com.smart.browser;

/**
 * Configuration of a player presenter (BasePlayPresenter). No option is read yet.
 */
public class PlayerConfig {
    public PlayerConfig() {
    }
}
