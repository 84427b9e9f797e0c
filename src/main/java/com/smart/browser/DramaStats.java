/*
 * Formats three detail-page events as log lines under the tag DramaStats. The methods keep no
 * state.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;

import java.util.LinkedHashMap;

/** Stats of the drama detail page. No stats server is reachable: each event is logged. */
public class DramaStats {
    private static final String TAG = "DramaStats";

    public static void reportPageShow(String path, String portal, LinkedHashMap<String, String> extras) {
        // extras prints through LinkedHashMap.toString, so keys appear in insertion order as
        // {key=value, ...}.
        AppLogger.log(TAG, "page_show " + path + " portal=" + portal + " " + extras);
    }

    public static void reportVideoClick(DramaVideo video, String position, String fromSource, String portal) {
        AppLogger.log(TAG, "video_click " + (video == null ? null : video.video_id) + " pos=" + position + " from=" + fromSource + " portal=" + portal);
    }

    public static void reportDetailLoad(DramaItem item, String contentId, boolean updated, String portal, Exception e) {
        // ok is true whenever an item came back. The error text is appended only when an exception
        // is passed.
        AppLogger.log(TAG, "detail_load " + contentId + " ok=" + (item != null) + " updated=" + updated + " portal=" + portal + (e == null ? "" : " error=" + e));
    }
}
