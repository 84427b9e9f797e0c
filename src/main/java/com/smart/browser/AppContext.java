/*
 * Static holder for the application Context plus a synchronized in-memory map used to pass objects
 * between screens. Despite their names, toJson and fromJson do not serialise anything: toJson
 * stores the object under a fresh key, and fromJson returns that same object from the key. Stored
 * entries stay until remove() is called.
 */
package com.smart.browser;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The application Context, set by the Application at start, and a process-wide in-memory object
 * store used to hand objects between screens (toJson returns a store key, fromJson reads it back).
 */
public class AppContext {
    private static Context sContext;
    private static final Map<String, Object> sStore = new HashMap<>();
    private static int sNextKey;

    public static void setContext(Context context) {
        // The application context is preferred so that no activity is kept alive by this static
        // field.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized Object get(String key) {
        return sStore.get(key);
    }

    public static synchronized void put(String key, Object value) {
        sStore.put(key, value);
    }

    public static synchronized Object remove(String key) {
        return sStore.remove(key);
    }

    /** Puts the object into the store under a new key and returns that key. */
    public static synchronized String toJson(Object o) {
        // Example: the third call gives "obj_3_" followed by the object's identity hash. The
        // counter keeps keys unique even when identity hashes collide.
        String key = "obj_" + (++sNextKey) + "_" + System.identityHashCode(o);
        sStore.put(key, o);
        return key;
    }

    /** The object stored by toJson under this key. */
    public static Object fromJson(String key) {
        // A null key returns null without touching the map.
        return key == null ? null : get(key);
    }
}
