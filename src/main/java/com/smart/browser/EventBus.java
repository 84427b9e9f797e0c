/*
 * Keeps per-key listener lists in a map guarded by the bus's own lock. post chooses delivery by
 * thread. On the main looper it calls deliver directly; otherwise it queues deliver on a
 * main-thread Handler. Since deliver is only reached through post, listeners always run on the
 * main thread.
 */
package com.smart.browser;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's string-keyed event bus. A post on the main thread is delivered at once; a post from
 * another thread is delivered on the main thread.
 */
public class EventBus {
    private static final EventBus sInstance = new EventBus();
    private final Map<String, List<MediaEventListener>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return sInstance;
    }

    public synchronized void register(String key, MediaEventListener l) {
        // A key's list is made on first registration and kept afterwards, even when it becomes
        // empty.
        List<MediaEventListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        // Registering the same listener twice for a key has no effect.
        if (!list.contains(l)) {
            list.add(l);
        }
    }

    public synchronized void unregister(String key, MediaEventListener l) {
        List<MediaEventListener> list = listeners.get(key);
        if (list != null) {
            list.remove(l);
        }
    }

    public void post(String key, Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(key, data);
        } else {
            // The lambda captures key and data. Listeners registered before the queued message
            // runs will still receive it, because deliver reads the map only when it runs.
            mainHandler.post(() -> deliver(key, data));
        }
    }

    private void deliver(String key, Object data) {
        List<MediaEventListener> copy;
        synchronized (this) {
            List<MediaEventListener> list = listeners.get(key);
            if (list == null) {
                return;
            }
            // Delivery works on a copy taken under the lock. A listener may therefore register or
            // unregister during its callback without disturbing the loop, and listeners run
            // without the bus lock held.
            copy = new ArrayList<>(list);
        }
        for (MediaEventListener l : copy) {
            l.onListenerChange(key, data);
        }
    }
}
