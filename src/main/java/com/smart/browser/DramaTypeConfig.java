/*
 * Parses exactly like DramaFilterConfig. The subclass only gives the filter options a distinct row
 * type, and TypeItem adds nothing to Item.
 */
package com.smart.browser;

import org.json.JSONObject;

/** The filter-bar row of the drama home list: the filter options as a list row. */
public class DramaTypeConfig extends DramaFilterConfig {
    public DramaTypeConfig(JSONObject object) {
        super(object);
    }

    public static class TypeItem extends DramaFilterConfig.Item {
    }
}
