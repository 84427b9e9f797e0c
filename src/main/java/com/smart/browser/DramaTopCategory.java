/*
 * Reuses DramaCategory parsing unchanged. Only the subclass type marks the row as the top block.
 */
package com.smart.browser;

import org.json.JSONObject;

/** The "TOP" category block: two slots of the drama home list. */
public class DramaTopCategory extends DramaCategory {
    public DramaTopCategory(JSONObject object) throws Exception {
        super(object);
    }
}
