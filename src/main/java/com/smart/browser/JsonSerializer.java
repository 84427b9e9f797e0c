/*
 * Shares one Gson instance for all mapping to and from JSON.
 */
package com.smart.browser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** JSON mapping (Gson). NaN scores are allowed; transient fields are skipped. */
public class JsonSerializer {
    /**
     * Without serializeSpecialFloatingPointValues, Gson throws on NaN or Infinity doubles; with
     * it, they are written as bare NaN or Infinity tokens.
     */
    private static final Gson GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T createModel(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
