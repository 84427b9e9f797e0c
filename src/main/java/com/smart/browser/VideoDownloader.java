/*
 * Starts a feed video's download. It registers the caller's listener, reports a download event
 * with any extra stats, then hands the item's content and play URL to DownloadStarter.
 */
package com.smart.browser;

import android.content.Context;

import com.smart.entity.item.DLResources;
import com.smart.entity.item.SZItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the download of a feed video with the app's downloader; the callback hears its start,
 * progress and end.
 */
public class VideoDownloader {
    @SuppressWarnings("unchecked")
    public static void download(Context ctx, SZItem item, String pvePrefix, Object statsExtra, String pagePve, DownloadEvents.Listener callback) {
        // A null item returns before the listener is added or anything is reported.
        if (item == null) {
            return;
        }
        DownloadStarter.addListener(callback);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (statsExtra instanceof Map) {
            params.putAll((Map<String, String>) statsExtra);
        }
        // The event path is the page path plus "/download", e.g. "/Trending/Fall/download".
        Analytics.trackEvent(pagePve + "/download", item.getId(), params);
        DownloadStarter.start(ctx, item.getContentItem(), new DLResources(item.getId(), item.getPlayUrl()), pvePrefix + item.getId());
    }
}
