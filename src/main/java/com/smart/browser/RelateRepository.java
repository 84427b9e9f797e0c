/*
 * Two blocking fetches, both through TrendingDataLoader.get. loadDetail parses the whole response
 * into one DramaItem; loadRelate turns each element of the "items" array into one. Network, HTTP
 * and JSON failures reach the caller.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Drama detail and related dramas from the content server (setting "content_base_url", read by
 * TrendingDataLoader.get). Blocking: call on a worker thread; failures throw.
 */
public class RelateRepository {

    /** The drama with its full episode list ("video_list"). */
    public static DramaItem loadDetail(String contentId) throws Exception {
        // The id is URL-encoded so it stays one path segment: "a/b" becomes "drama/a%2Fb".
        return new DramaItem(new JSONObject(TrendingDataLoader.get("drama/" + URLEncoder.encode(contentId, "UTF-8"))));
    }

    /** Other dramas sharing a category with this one. */
    public static RelateData loadRelate(String contentId) throws Exception {
        // getJSONArray throws when "items" is missing; an empty array yields an empty RelateData.
        JSONArray items = new JSONObject(TrendingDataLoader.get("drama/" + URLEncoder.encode(contentId, "UTF-8") + "/related")).getJSONArray("items");
        RelateData data = new RelateData();
        for (int i = 0; i < items.length(); i++) {
            data.items.add(new DramaItem(items.getJSONObject(i)));
        }
        return data;
    }
}
