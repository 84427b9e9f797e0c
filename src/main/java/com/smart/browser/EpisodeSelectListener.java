/*
 * A single-method callback for an episode pick. index counts from 1, so the first episode is 1.
 */
package com.smart.browser;

/** An episode (1-based) was picked. */
public interface EpisodeSelectListener {
    void onEpisodeSelected(int index);
}
