/*
 * Three factories turn the same drama fields into collect, like and history rows. Each serializes
 * the whole item with JsonSerializer and stamps the current wall-clock time in milliseconds.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.bean.CollectItem;
import com.dorvotia.dramavideo.db.bean.HistoryItem;
import com.dorvotia.dramavideo.db.bean.LikeItem;

/** Builds database rows from a DramaItem, keyed by drama_id, with the item as JSON and the time now. */
public class DramaHistoryFactory {
    /**
     * Turns null into an empty string, so a drama without a title or cover still yields a row with
     * every text field set.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static CollectItem collectItem(DramaItem item) {
        return new CollectItem(orEmpty(item.drama_id), orEmpty(item.title), orEmpty(item.cover), orEmpty(item.type),
                JsonSerializer.toJson(item), System.currentTimeMillis());
    }

    public static LikeItem likeItem(DramaItem item) {
        return new LikeItem(orEmpty(item.drama_id), orEmpty(item.title), orEmpty(item.cover), orEmpty(item.type),
                JsonSerializer.toJson(item), System.currentTimeMillis());
    }

    public static HistoryItem historyItem(DramaItem item, String videoId) {
        // videoId is passed as given, without going through orEmpty.
        return new HistoryItem(orEmpty(item.drama_id), orEmpty(item.title), orEmpty(item.cover), orEmpty(item.type),
                videoId, JsonSerializer.toJson(item), System.currentTimeMillis(), false);
    }
}
