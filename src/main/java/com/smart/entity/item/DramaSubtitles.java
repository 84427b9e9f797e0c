/*
 * parse reads "lang" and "url" with optString, so a missing key gives an empty string rather than
 * an exception; @Keep stops code shrinking from removing the class.
 */
package com.smart.entity.item;

import androidx.annotation.Keep;

import org.json.JSONObject;

/**
 * One subtitle track of an episode: its language and the URL of the subtitle file.
 */
@Keep
public class DramaSubtitles {

    public String lang;
    public String url;

    public static DramaSubtitles parse(JSONObject o) {
        DramaSubtitles s = new DramaSubtitles();
        s.lang = o.optString("lang");
        s.url = o.optString("url");
        return s;
    }
}
