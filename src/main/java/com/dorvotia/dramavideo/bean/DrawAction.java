/*
 * Holds the type and value of an action read from JSON, each empty when missing; clone returns a
 * field-for-field copy, and DramaItem clones it along with the item.
 */
package com.dorvotia.dramavideo.bean;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class DrawAction implements Cloneable {
    public String type;
    public String value;

    public DrawAction(JSONObject object) throws Exception {
        type = object.optString("type");
        value = object.optString("value");
    }

    @Override
    public DrawAction clone() {
        try {
            DrawAction clone = (DrawAction) super.clone();
            clone.type = this.type;
            clone.value = this.value;
            return clone;
        } catch (Exception e) {
            return null;
        }
    }
}
