/*
 * An immutable pair of strings, set once in the constructor and read through getId and getUrl.
 */
package com.smart.entity.item;

/**
 * The source of a download: an id and the URL the bytes are fetched from.
 */
public class DLResources {

    private final String id;
    private final String url;

    public DLResources(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
