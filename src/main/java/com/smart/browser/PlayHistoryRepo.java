/*
 * Stores each PlayHistory as JSON in a private preferences file keyed by its playId, and get reads
 * an entry back by that same id. It also reads a drama's unlock count from the drama's history row
 * in the drama database, falling back to the item's own value when there is no row.
 */
package com.smart.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.db.bean.HistoryItem;
import com.dorvotia.dramavideo.pangle.feedlist.playhistory.PlayHistory;

/** Resume points of plays (SharedPreferences, key = id) and the stored unlock count of a drama. */
public class PlayHistoryRepo {
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("play_history", Context.MODE_PRIVATE);
    }

    public static PlayHistory get(Context ctx, String id) {
        String json = prefs(ctx).getString(id, null);
        // A missing key gives null; otherwise the JSON is mapped back with the same Gson setup
        // that wrote it.
        return json == null ? null : JsonSerializer.createModel(json, PlayHistory.class);
    }

    public static void savePlayHistory(Context ctx, PlayHistory h) {
        // Saving again under the same playId overwrites the earlier entry, so only one resume
        // point is kept per id.
        prefs(ctx).edit().putString(h.playId, JsonSerializer.toJson(h)).apply();
    }

    /**
     * The unlock count stored with the drama's history row (its DramaItem JSON), or the item's own
     * provisional value when there is no row.
     */
    public static int getUnlockEpisodeNum(DramaItem item) {
        // Returns the item's value without querying the database when there is no app context or
        // no drama_id to look up.
        if (AppContext.getContext() == null || TextUtils.isEmpty(item.drama_id)) {
            return item.unlockEpisodeNum;
        }
        // The database query runs on the calling thread before this method returns.
        HistoryItem row = DramaDatabase.DaoHolder.instance.getHistoryDao().get(item.drama_id);
        return row != null ? row.getDramaItem().unlockEpisodeNum : item.unlockEpisodeNum;
    }
}
