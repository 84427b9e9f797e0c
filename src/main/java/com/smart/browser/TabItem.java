/*
 * Immutable value for one "My lists" tab, fixed at construction. videoType selects what its page
 * lists, and index is the tab's index.
 */
package com.smart.browser;

/** One tab of the "My lists" screen: its id, title, the video type its page lists, and its index. */
public class TabItem {
    private final String id;
    private final String title;
    private final String videoType;
    private final int index;

    public TabItem(String id, String title, String videoType, int index) {
        this.id = id;
        this.title = title;
        this.videoType = videoType;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoType() {
        return videoType;
    }

    public int getIndex() {
        return index;
    }
}
