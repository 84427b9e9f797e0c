/*
 * Holds one downloadable variant of an episode read from JSON; missing keys give empty strings and
 * a zero fileSize.
 */
package com.dorvotia.dramavideo.bean;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class DownResolution {

    public String key;
    public String url;
    public long fileSize;

    public DownResolution(JSONObject object){
        key = object.optString("key");
        url =  object.optString("url");
        fileSize = object.optLong("fileSize");
    }
}
