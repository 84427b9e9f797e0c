/*
 * Models one episode read from JSON, including its subtitles and downloadable resolutions. The
 * constructor reads the episode fields, collects the resolution list and takes the file size from
 * the entry whose url matches play_url. It hands the episode to FileSizeLoader when no positive
 * size was found. clone copies fields by reference, so a copy shares the subtitle and resolution
 * lists and the local download item with its original.
 */
package com.dorvotia.dramavideo.bean;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.smart.browser.FileSizeLoader;
import com.smart.browser.DownloadIntent;
import com.smart.entity.item.DramaSubtitles;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class DramaVideo extends DramaBean {

    public String cover;
    public long duration;
    public int number;
    public String play_url;
    public String title;
    public String video_id;
    public String first_frame;
    public String drama_id;
    public String item_type;
    public String type;
    public String description;
    public double score;

    public boolean isSelected = false;
    public Pair<Integer, String> downloadStatusPair;
    /**
     * transient keeps it out of Java serialization, though clone still copies the reference.
     */
    public transient DownloadIntent mLocalItem;

    public long fileSize;
    public List<DownResolution> downResolutionList;
    public List<DramaSubtitles> subtitles;


    public DramaVideo() {
    }

    @Override
    public DramaVideo clone() {
        try {
            DramaVideo clone = (DramaVideo) super.clone();
            clone.cover = this.cover;
            clone.duration = this.duration;
            clone.number = this.number;
            clone.play_url = this.play_url;
            clone.title = this.title;
            clone.video_id = this.video_id;
            clone.drama_id = this.drama_id;
            clone.first_frame = this.first_frame;
            clone.item_type = this.item_type;
            clone.downloadStatusPair = this.downloadStatusPair;
            clone.isSelected = this.isSelected;
            clone.description = this.description;
            clone.subtitles = this.subtitles;
            clone.type = this.type;
            clone.score = this.score;

            return clone;
        } catch (Exception e) {
            return null;
        }
    }

    public DramaVideo(JSONObject object) throws Exception {
        id = object.optString("id");
        cover = object.optString("cover");
        duration = object.optLong("duration");
        number = object.optInt("number");
        play_url = object.optString("play_url");
        title = object.optString("title");
        video_id = object.optString("video_id");
        first_frame = object.optString("first_frame");
        drama_id = object.optString("drama_id");
        // Defaults to "drama" when the key is absent.
        item_type = object.optString("item_type", "drama");
        type = object.optString("type");
        description = object.optString("description");
        // NaN when absent; DramaItem puts the series score into the JSON first when the episode
        // has none and the series has one.
        score = object.optDouble("score");

        JSONArray subtitlesArray = object.optJSONArray("subtitles");
        if (subtitlesArray != null) {
            subtitles = new ArrayList<>();
            for (int i = 0; i < subtitlesArray.length(); i++) {
                // getJSONObject throws if an entry is not an object, and that exception leaves
                // this constructor, unlike the resolution loop below, which skips such entries.
                subtitles.add(DramaSubtitles.parse(subtitlesArray.getJSONObject(i)));
            }
        }

        JSONArray downResolutionArray = object.optJSONArray("videos");
        if (downResolutionArray != null) {
            downResolutionList = new ArrayList<>();
            for (int i = 0; i < downResolutionArray.length(); i++) {
                JSONObject infoObject = downResolutionArray.optJSONObject(i);
                if (infoObject != null) {
                    DownResolution info = new DownResolution(infoObject);
                    downResolutionList.add(info);
                    // If several entries match, the last one wins; play_url "u2" with entries u1
                    // of size 100 and u2 of size 200 gives fileSize 200.
                    if (TextUtils.equals(info.url, play_url)) {
                        fileSize = info.fileSize;
                    }
                }
            }
        }

        // Reached when no entry matched play_url, the list was absent, or the matching size was
        // zero or less.
        if (fileSize <= 0) {
            FileSizeLoader.load(this, null);
        }
    }
}
