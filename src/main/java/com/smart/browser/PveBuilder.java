/*
 * Mutable path builder. create("/Trending").append("/Fall").build() gives "/Trending/Fall". clone
 * copies the current text into an independent builder, so a branch can be extended without
 * changing the original.
 */
package com.smart.browser;

/**
 * Builds a page path ("pve") such as "/Trending/Fall". append changes this builder.
 */
public class PveBuilder {
    private final StringBuilder path;

    private PveBuilder(String base) {
        // A null base starts empty, and null parts are skipped in append, so "null" is never
        // added.
        path = new StringBuilder(base == null ? "" : base);
    }

    public static PveBuilder create(String base) {
        return new PveBuilder(base);
    }

    public PveBuilder append(String part) {
        if (part != null) {
            path.append(part);
        }
        return this;
    }

    @Override
    public PveBuilder clone() {
        return new PveBuilder(path.toString());
    }

    public String build() {
        return path.toString();
    }
}
