/*
 * Describes one download: a fixed id, source URL, file name and media type. It also holds a
 * thumbnail URL, a file path that DownloadStarter fills in before queueing, and a map of int or
 * boolean extras.
 */
package com.smart.browser;

import java.util.HashMap;
import java.util.Map;

/**
 * One downloadable or downloaded item: the file with its metadata. The extras travel with the item.
 */
public class DownloadIntent {

    private final String id;
    private final String url;
    private final String fileName;
    private final MediaType mediaType;
    private String thumbnailUrl;
    private String filePath;
    /**
     * Package-private so the download code can read the extras; a later put with the same key
     * replaces the earlier value.
     */
    final Map<String, Object> extras = new HashMap<>();

    public DownloadIntent(String id, String url, String fileName, MediaType mediaType) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.mediaType = mediaType;
    }

    /** For a drama episode this is its video_id. */
    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /** The absolute path of the file in app storage, set when the download starts. */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Package-private, so only code in this package, such as DownloadStarter.start, sets the path.
     */
    void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void putExtra(String key, int value) {
        extras.put(key, value);
    }

    public void putExtra(String key, boolean value) {
        extras.put(key, value);
    }
}
