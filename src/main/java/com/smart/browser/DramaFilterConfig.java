/*
 * Reads the filter bar options from one server object. Each of the four arrays is walked by
 * parseItems into a list of id and name pairs, kept in server order.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The options of the drama filter bar: categories, countries, sorts and years. */
public class DramaFilterConfig extends DramaBean {
    public List<Item> categories = new ArrayList<>();
    public List<Item> countries = new ArrayList<>();
    public List<Item> sorts = new ArrayList<>();
    public List<Item> years = new ArrayList<>();

    /** From the server config: four arrays of {id, name}. */
    public DramaFilterConfig(JSONObject object) {
        id = object.optString("id");
        parseItems(object.optJSONArray("categories"), categories);
        parseItems(object.optJSONArray("countries"), countries);
        parseItems(object.optJSONArray("sorts"), sorts);
        parseItems(object.optJSONArray("years"), years);
    }

    private static void parseItems(JSONArray array, List<Item> into) {
        // The null check is part of the loop condition, so a missing array leaves its list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            Item item = new Item();
            // optString yields an empty string for a missing key. For example, an entry with only
            // name Drama becomes id empty and name Drama.
            item.id = o.optString("id");
            item.name = o.optString("name");
            into.add(item);
        }
    }

    public static class Item {
        public String id;
        public String name;
    }
}
