/*
 * Plain mutable holder of a resume point, with a no-argument constructor and public fields that
 * are set directly.
 */
package com.dorvotia.dramavideo.pangle.feedlist.playhistory;

/** Resume point of one play: the play id, the 1-based episode (0 = no progress) and seconds. */
public class PlayHistory {
    public String playId;
    public int index;
    public int seconds;

    public PlayHistory() {
    }
}
