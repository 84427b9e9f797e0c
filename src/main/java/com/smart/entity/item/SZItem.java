/*
 * Media fields are fixed in one private constructor that the public ones reach: the player
 * constructor leaves itemType null, and the JSON one leaves the subtitle URL null and always
 * builds the content item. The list position and load source are the only mutable state, written
 * together by setListPosition.
 */
package com.smart.entity.item;

import com.smart.browser.DownloadIntent;
import com.smart.browser.MediaType;

import org.json.JSONObject;

/**
 * One playable media item of the player and the feed: a short video or a drama episode. Its content
 * item is what the downloader saves.
 */
public class SZItem {
    private final String id;
    private final String title;
    private final String thumbnailUrl;
    private final String playUrl;
    private final long duration;
    private final String subtitleUrl;
    private final String itemType;
    private final DownloadIntent contentItem;
    /**
     * Empty and 0 until setListPosition runs; loadSource stays null until then.
     */
    private String listIndex = "";
    private int childIndex;
    private String loadSource;

    /**
     * A player item. duration is in seconds; subtitleUrl may be null. A null content item is made
     * from the id and play URL.
     */
    public SZItem(String id, String title, String thumbnailUrl, String playUrl, long duration, String subtitleUrl, DownloadIntent contentItem) {
        this(id, title, thumbnailUrl, playUrl, duration, subtitleUrl, null, contentItem);
    }

    /** A short video of the content server's feed ("item_type" "short_video"). */
    public SZItem(JSONObject o) {
        // optString gives "" and optLong 0 for missing fields, so a partial object still builds an
        // item, e.g. one without "duration" gets duration 0.
        this(o.optString("id"), o.optString("title"), o.optString("cover"), o.optString("play_url"), o.optLong("duration"), null,
                o.optString("item_type"), null);
    }

    private SZItem(String id, String title, String thumbnailUrl, String playUrl, long duration, String subtitleUrl, String itemType, DownloadIntent contentItem) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.playUrl = playUrl;
        this.duration = duration;
        this.subtitleUrl = subtitleUrl;
        this.itemType = itemType;
        // For id "a1" the built content item saves to "a1.mp4" as a video, with the cover as its
        // thumbnail.
        if (contentItem == null) {
            contentItem = new DownloadIntent(id, playUrl, id + ".mp4", MediaType.VIDEO);
            contentItem.setThumbnailUrl(thumbnailUrl);
        }
        // Non-null from here on, so getContentItem never returns null.
        this.contentItem = contentItem;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public DownloadIntent getContentItem() {
        return contentItem;
    }

    /** A short video of the feed, as opposed to a drama episode. */
    public boolean isMiniVideo() {
        // Compared constant first, so a null itemType, as player items have, gives false.
        return "short_video".equals(itemType);
    }

    /** The content server's "item_type" ("short_video", "series", ...); null for a player item. */
    public String getItemType() {
        return itemType;
    }

    /** The position of the item in its list ("4", or "4-1" inside a group). */
    public String getListIndex() {
        return listIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    /** Where the item was loaded from (the feed's portal). */
    public String getLoadSource() {
        return loadSource;
    }

    /**
     * All three are replaced at once.
     */
    public void setListPosition(String listIndex, int childIndex, String loadSource) {
        this.listIndex = listIndex;
        this.childIndex = childIndex;
        this.loadSource = loadSource;
    }
}
