/*
 * Packs a feed item's id, list index and load source into a map and returns it as a plain Object.
 */
package com.smart.browser;

import com.smart.entity.item.SZItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the stats extra of a feed video download, handed to VideoDownloader.
 */
public class DownloadStatsHelper {

    /** The feed controller adds nothing the item does not carry; it is accepted for the call's form. */
    public static Object buildExtra(Object feedController, SZItem item) {
        // LinkedHashMap keeps the keys in put order. A null item yields an empty map, and null
        // getters store null values.
        Map<String, String> extra = new LinkedHashMap<>();
        if (item != null) {
            extra.put("item_id", item.getId());
            extra.put("list_index", item.getListIndex());
            extra.put("load_source", item.getLoadSource());
        }
        return extra;
    }
}
