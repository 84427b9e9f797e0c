/*
 * Holds one guide or exit-dialog entry parsed from a JSON object. Every field is fixed at
 * construction except the clicked flag, which the UI can toggle. The nested drama JSON is kept raw
 * and turned into a DramaItem only when toDramaItem is called, which logs and returns null instead
 * of throwing.
 */
package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaItem;

import org.json.JSONObject;

/**
 * One entry of the guide or exit dialog: what it shows (title, cover), what its button does
 * (action type "h5" with a web URL, "detail" with a drama, or another action string) and the drama
 * it points at, in DramaItem(JSONObject)'s form under "drama".
 */
public class GuideEntity {
    private final String id;
    private final String itemType;
    private final String dramaId;
    private final String sourceId;
    private final String sourceName;
    private final String title;
    private final String coverUrl;
    private final String actionType;
    private final String actionValue;
    private final String lang;
    private final JSONObject drama;
    private boolean clicked;

    /**
     * optString gives an empty string, not null, for a missing key, so every text field except
     * actionValue is non-null.
     */
    public GuideEntity(JSONObject o) {
        id = o.optString("id");
        itemType = o.optString("item_type");
        dramaId = o.optString("drama_id");
        sourceId = o.optString("source_id");
        sourceName = o.optString("source_name");
        title = o.optString("title");
        coverUrl = o.optString("cover");
        actionType = o.optString("action_type");
        // isNull is true both for a missing key and for a JSON null, so actionValue is null in
        // either case, where optString alone would return text.
        actionValue = o.isNull("action_value") ? null : o.optString("action_value");
        lang = o.optString("lang");
        // optJSONObject yields null when "drama" is absent or is not an object, and toDramaItem
        // treats that as having no drama.
        drama = o.optJSONObject("drama");
        // Defaults to false when the key is absent.
        clicked = o.optBoolean("clicked");
    }

    public String getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    public String getDramaId() {
        return dramaId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getLang() {
        return lang;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    /** The drama this entry points at, null when it has none or it does not parse. */
    public DramaItem toDramaItem() {
        if (drama == null) {
            return null;
        }
        try {
            // Parses again on each call, so every call returns a new DramaItem; callers that need
            // one instance should keep the result.
            return new DramaItem(drama);
        } catch (Exception e) {
            // Any exception from the DramaItem constructor ends here, so a malformed drama
            // degrades to null and the log names the entry id.
            AppLogger.error("GuideEntity", "bad drama of " + id + ": " + e.getMessage());
            return null;
        }
    }
}
