/*
 * Describes one image or video found on a web page. Every field is fixed at construction except
 * the selected flag, which the list UI toggles. MediaStatsReporter reads the source page from it
 * when it logs a download.
 */
package com.smart.browser;

/**
 * One image or video found on a web page, with a selection flag. The browser that finds them puts
 * the lists into AppContext under "media_img_data" and "media_video_data".
 */
public class MediaResource {

    private final String url;
    private final String name;
    private final MediaType mediaType;
    private final long size;
    private final String source;
    /**
     * Starts false, so a new resource is unselected until setSelected(true) is called.
     */
    private boolean selected;

    /**
     * @param source the page the resource was found on
     */
    public MediaResource(String url, String name, MediaType mediaType, long size, String source) {
        // Arguments are stored exactly as given; null url, name or source values are kept as null.
        this.url = url;
        this.name = name;
        this.mediaType = mediaType;
        this.size = size;
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public long getSize() {
        return size;
    }

    public String getSource() {
        return source;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
