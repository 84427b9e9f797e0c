/*
 * Keeps every download record in one in-memory list guarded by the instance lock. put, remove and
 * save mirror that list into one JSON string under the key records. getInstance creates the
 * instance and fills it from that string once. The finders scan the list in order and return the
 * first match. deleteRecords marks records canceled, may delete their files, removes them, and
 * then announces a status change per record through DownloadStarter. Online video items keep their
 * subtitle source in the saved JSON, so load can rebuild the same item class.
 */
package com.smart.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.smart.entity.item.DramaSubtitles;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The one store of download records: status, progress and path of every download. Records are kept
 * in memory and saved as JSON in SharedPreferences on each status change. It is also the app's
 * {@link DownloadController}.
 */
public class DownloadStore implements DownloadController {

    private static final String PREFS = "download_records";
    private static final String KEY_RECORDS = "records";
    /**
     * Assigned only in getInstance, and never reset afterwards.
     */
    private static DownloadStore instance;

    /**
     * Guarded by the instance lock, except during load, which runs before getInstance hands the
     * instance out.
     */
    private final List<DownloadRecord> records = new ArrayList<>();

    public static synchronized DownloadStore getInstance() {
        if (instance == null) {
            instance = new DownloadStore();
            // The instance is assigned before load fills it. getInstance holds the class lock
            // throughout, so no other caller can obtain the instance until loading ends.
            instance.load();
        }
        return instance;
    }

    /** The record whose source URL is url, or null. */
    public synchronized DownloadRecord findByUrl(String url) {
        // Linear scan. TextUtils.equals treats two nulls as equal, so a null url matches the first
        // record whose URL is null.
        for (DownloadRecord r : records) {
            if (TextUtils.equals(r.getUrl(), url)) {
                return r;
            }
        }
        return null;
    }

    /** The record of the item with this id (an episode's video_id), or null. */
    public synchronized DownloadRecord findByVideoId(String videoId) {
        for (DownloadRecord r : records) {
            // Compares against the content item's id, and the first record whose item id matches
            // wins.
            if (TextUtils.equals(r.getContentItem().getId(), videoId)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Stops the records' running downloads, deletes their files when asked, and drops them from the
     * store. Any thread.
     */
    @Override
    public void deleteRecords(Object owner, List<DownloadRecord> list, boolean deleteFiles) {
        // Works on a copy, so later changes to the caller's list do not affect this call.
        List<DownloadRecord> copy = new ArrayList<>(list);
        synchronized (this) {
            for (DownloadRecord r : copy) {
                if (r == null) {
                    continue;
                }
                // The flag is set on the record object itself, so any holder of that object sees
                // it.
                r.canceled = true;
                if (deleteFiles && r.getContentItem().getFilePath() != null) {
                    // File.delete reports failure only by returning false, which is not checked. A
                    // file that is already gone is therefore no error.
                    new File(r.getContentItem().getFilePath()).delete();
                }
            }
            // remove takes the same lock again, which Java's reentrant monitors allow. It saves
            // only if something was actually removed.
            remove(copy);
        }
        // Status changes are posted after the lock is released, so their handling runs without the
        // store's lock held. There is one post per non-null record id, even for a record that was
        // not in the store.
        for (DownloadRecord r : copy) {
            if (r != null) {
                DownloadStarter.postStatusChange(r.getContentItem().getId());
            }
        }
    }

    synchronized void put(DownloadRecord record) {
        // contains uses equals, so put adds a given record at most once.
        if (!records.contains(record)) {
            records.add(record);
        }
        // save runs even when the record is already stored, so calling put again writes the
        // record's current status and progress.
        save();
    }

    synchronized void remove(List<DownloadRecord> list) {
        // removeAll reports whether anything changed. An empty list, or records not in the store,
        // cause no write.
        if (records.removeAll(list)) {
            save();
        }
    }

    private static SharedPreferences prefs() {
        // MODE_PRIVATE keeps the preferences file to this app, and each call returns the same
        // named preferences.
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Rebuilds the whole array on every call, so the cost of a save grows with the number of
     * records.
     */
    synchronized void save() {
        JSONArray array = new JSONArray();
        try {
            for (DownloadRecord r : records) {
                DownloadIntent item = r.getContentItem();
                JSONObject o = new JSONObject();
                o.put("url", r.getUrl());
                o.put("status", r.status.getValue());
                o.put("total", r.totalLength);
                o.put("completed", r.completedLength);
                o.put("id", item.getId());
                o.put("item_url", item.getUrl());
                o.put("name", item.getFileName());
                o.put("path", item.getFilePath());
                o.put("thumb", item.getThumbnailUrl());
                // Android's JSONObject drops a key whose value is null. A null type, path or
                // thumbnail is therefore absent from the JSON, and load reads it back as null
                // through optString.
                o.put("type", item.getMediaType() == null ? null : item.getMediaType().name());
                // Copies the extras map into a nested object. load puts its keys back into the
                // rebuilt item's extras.
                o.put("extras", new JSONObject(item.extras));
                if (item instanceof OnlineVideoItem) {
                    // The cast expects an OnlineVideoItem.VideoSource. The online flag written
                    // below tells load to rebuild an OnlineVideoItem rather than a plain
                    // DownloadIntent.
                    OnlineVideoItem.VideoSource src = (OnlineVideoItem.VideoSource) ((OnlineVideoItem) item).getSource();
                    JSONArray subs = new JSONArray();
                    if (src.getSubtitles() != null) {
                        for (DramaSubtitles s : src.getSubtitles()) {
                            subs.put(new JSONObject().put("lang", s.lang).put("url", s.url));
                        }
                    }
                    o.put("online", true);
                    o.put("subtitle_url", src.getSubtitleUrl());
                    o.put("subtitles", subs);
                }
                array.put(o);
            }
        } catch (Exception e) {
            // Any JSON error aborts the whole save without writing, so the stored string stays as
            // it was last written.
            Log.w("DownloadStore", "save failed", e);
            return;
        }
        // apply writes to disk asynchronously, while the in-memory preferences hold the new string
        // at once.
        prefs().edit().putString(KEY_RECORDS, array.toString()).apply();
    }

    /** Downloads that were queued or running when the app stopped come back as PAUSED. */
    private void load() {
        try {
            // With no saved string, the default empty array yields an empty store.
            JSONArray array = new JSONArray(prefs().getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String type = o.optString("type", null);
                DownloadIntent item;
                // optBoolean is false when the key is absent, so a record saved without the online
                // flag becomes a plain DownloadIntent.
                if (o.optBoolean("online")) {
                    List<DramaSubtitles> subs = new ArrayList<>();
                    JSONArray a = o.getJSONArray("subtitles");
                    for (int j = 0; j < a.length(); j++) {
                        subs.add(DramaSubtitles.parse(a.getJSONObject(j)));
                    }
                    item = new OnlineVideoItem(o.getString("id"), o.optString("item_url", null), o.getString("name"),
                            new OnlineVideoItem.VideoSource(o.optString("subtitle_url", null), subs));
                } else {
                    // MediaType.valueOf throws on an unknown name, which ends the load like any
                    // other error.
                    item = new DownloadIntent(o.getString("id"), o.optString("item_url", null), o.getString("name"),
                            type == null ? null : MediaType.valueOf(type));
                }
                item.setFilePath(o.optString("path", null));
                item.setThumbnailUrl(o.optString("thumb", null));
                JSONObject extras = o.getJSONObject("extras");
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    item.extras.put(key, extras.get(key));
                }
                DownloadRecord r = new DownloadRecord(item, o.getString("url"));
                // Status is saved as its numeric value and mapped back with fromValue.
                r.status = DownloadRecord.Status.fromValue(o.getInt("status"));
                if (r.status == DownloadRecord.Status.WAITING || r.status == DownloadRecord.Status.RUNNING) {
                    r.status = DownloadRecord.Status.PAUSED;
                }
                // optLong gives 0 when a length is missing.
                r.totalLength = o.optLong("total");
                r.completedLength = o.optLong("completed");
                records.add(r);
            }
        } catch (Exception e) {
            // A failure in any entry stops loading. Records added before it stay in the list, and
            // later ones are not read.
            Log.w("DownloadStore", "load failed", e);
        }
    }
}
