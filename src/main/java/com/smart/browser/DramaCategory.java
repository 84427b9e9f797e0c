/*
 * Turns one server JSON object into a home-list row. parse picks the class by the type field. The
 * constructor copies id, type, title and cover, and builds one DramaItem per entry of the optional
 * items array.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A server category block of the drama home list. Its type picks the row: "NR" empty, "L3" a grid
 * block, "TOP" the top row (DramaTopCategory), any other a single item.
 */
public class DramaCategory extends DramaBean {
    public String type;
    public String title;
    public String coverUrl;
    public List<DramaItem> items = new ArrayList<>();

    /** The row of a server category: a DramaTopCategory for type "TOP", else a DramaCategory. */
    public static DramaCategory parse(JSONObject object) throws Exception {
        // The check is exact and case-sensitive. A missing type reads as an empty string and gives
        // a plain DramaCategory.
        return "TOP".equals(object.optString("type")) ? new DramaTopCategory(object) : new DramaCategory(object);
    }

    public DramaCategory(JSONObject object) throws Exception {
        id = object.optString("id");
        type = object.optString("type");
        title = object.optString("title");
        coverUrl = object.optString("cover");
        // optJSONArray returns null when items is absent or not an array, which leaves items
        // empty. A non-object element makes getJSONObject throw out of the constructor.
        JSONArray array = object.optJSONArray("items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                items.add(new DramaItem(array.getJSONObject(i)));
            }
        }
    }
}
