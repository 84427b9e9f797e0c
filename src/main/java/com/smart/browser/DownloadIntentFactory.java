/*
 * Turns a MediaResource found on a page into a DownloadIntent, or returns null when it has no URL.
 */
package com.smart.browser;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds download items for media found on a web page.
 */
public class DownloadIntentFactory {

    /**
     * An item with the URL's hash as id (as MediaListFragment's DLResources), the resource's name
     * (else the URL's last path segment) and media type; null when the resource has no URL.
     */
    public static DownloadIntent create(MediaResource res) {
        if (res == null || TextUtils.isEmpty(res.getUrl())) {
            return null;
        }
        // The same URL always yields the same id, so a repeat download finds the existing record.
        String id = String.valueOf(res.getUrl().hashCode());
        String name = res.getName();
        if (TextUtils.isEmpty(name)) {
            name = Uri.parse(res.getUrl()).getLastPathSegment();
        }
        // When neither the resource name nor the URL path gives a name, the id serves as the file
        // name.
        return new DownloadIntent(id, res.getUrl(), TextUtils.isEmpty(name) ? id : name, res.getMediaType());
    }
}
