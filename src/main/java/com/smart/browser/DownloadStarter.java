/*
 * Runs downloads on one background thread. start files a WAITING record in DownloadStore and
 * queues run. run streams the HTTP body into the item's file while updating the record, and finish
 * sets the final status under the store's lock. Every listener call and EventBus post goes through
 * runOnMain. A record whose canceled flag is set is checked by run and finish, and its file is
 * removed instead of reported.
 */
package com.smart.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.smart.entity.item.DLResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The downloader's entry point and listener registry. It fetches a source URL over HTTP into app
 * storage (files/downloads), one download at a time, keeps the record in {@link DownloadStore},
 * tells the listeners on the main thread and posts "drama_down_status_change" with the item id on
 * each status change.
 */
public class DownloadStarter {

    public static final String EVENT_STATUS_CHANGE = "drama_down_status_change";
    private static final String TAG = "DownloadStarter";

    /**
     * Copy-on-write, so listeners can be added or removed from any thread while the main thread
     * iterates.
     */
    private static final List<DownloadEvents.Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A single worker means downloads run strictly one after another, in queue order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void addListener(DownloadEvents.Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(DownloadEvents.Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Queues the download of item from res's URL. An item that is already queued, running or
     * completed is left as it is; a failed or interrupted one starts again.
     */
    public static void start(Context ctx, DownloadIntent item, DLResources res, String pve) {
        if (item == null || res == null || TextUtils.isEmpty(res.getUrl())) {
            return;
        }
        DownloadStore store = DownloadStore.getInstance();
        DownloadRecord old = store.findByVideoId(item.getId());
        // Only ERROR and PAUSED records fall through; they are removed so the new record starts at
        // 0 bytes.
        if (old != null && old.status != DownloadRecord.Status.ERROR && old.status != DownloadRecord.Status.PAUSED) {
            return;
        }
        if (old != null) {
            store.remove(Collections.singletonList(old));
        }
        File dir = new File(ctx.getFilesDir(), "downloads");
        // Characters not allowed in file names become "_", and the id prefix keeps items with the
        // same name apart; e.g. id 42 with "a/b.mp4" gives "42_a_b.mp4".
        String name = item.getId() + "_" + item.getFileName().replaceAll("[\\\\/:*?\"<>|]", "_");
        item.setFilePath(new File(dir, name).getAbsolutePath());
        DownloadRecord record = new DownloadRecord(item, res.getUrl());
        store.put(record);
        Log.d(TAG, "start " + item.getId() + " pve=" + pve);
        // WAITING is announced on the main thread, together with the status-change event, before
        // the worker picks the record up.
        notifyChanged(record, true);
        executor.execute(() -> run(record));
    }

    private static void run(DownloadRecord record) {
        // A record deleted while still waiting is skipped without opening a connection.
        if (record.canceled) {
            return;
        }
        File file = new File(record.getContentItem().getFilePath());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(record.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Any status outside 200–299, e.g. 404 or 503, ends the record as ERROR with that code
            // and message.
            if (code / 100 != 2) {
                finish(record, new DownloadError(code, conn.getResponseMessage()));
                return;
            }
            // -1 when the server sends no Content-Length; it is fixed after the copy.
            record.totalLength = conn.getContentLengthLong();
            record.status = DownloadRecord.Status.RUNNING;
            notifyChanged(record, true);
            file.getParentFile().mkdirs();
            long lastNotify = System.currentTimeMillis();
            // FileOutputStream truncates any earlier file at this path, so a restarted download
            // writes from the start.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                // The cancel flag is checked before each read of up to 16 KB, so a deletion stops
                // the copy within one chunk.
                while (!record.canceled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    record.completedLength += n;
                    // Progress events are limited to one per 300 ms and do not post the
                    // status-change event.
                    if (System.currentTimeMillis() - lastNotify >= 300) {
                        lastNotify = System.currentTimeMillis();
                        notifyChanged(record, false);
                    }
                }
            }
            // With no Content-Length, the bytes received become the total, so progress reads as
            // full.
            if (record.totalLength <= 0) {
                record.totalLength = record.completedLength;
            }
            // A canceled copy also reaches this point; finish then deletes the partial file
            // instead of marking it COMPLETED.
            finish(record, null);
        } catch (Exception e) {
            Log.w(TAG, "download failed " + record.getUrl(), e);
            // Network and file errors become code -1 with the exception message, or "null" when
            // the exception has no message.
            finish(record, new DownloadError(-1, String.valueOf(e.getMessage())));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** A canceled (deleted) record only loses its file; others become COMPLETED or ERROR. */
    private static void finish(DownloadRecord record, DownloadError error) {
        DownloadStore store = DownloadStore.getInstance();
        // The cancel check and the status save run as one step under the store's monitor.
        synchronized (store) {
            if (record.canceled) {
                // A canceled record gets no completion callback and no status event; its file is
                // removed whether it is partial or whole.
                new File(record.getContentItem().getFilePath()).delete();
                return;
            }
            record.status = error == null ? DownloadRecord.Status.COMPLETED : DownloadRecord.Status.ERROR;
            store.save();
        }
        runOnMain(() -> {
            for (DownloadEvents.Listener l : listeners) {
                // isNew is simply error == null here: true on success, false when there is an
                // error.
                l.onDownloadCompleted(record, error == null, error);
            }
            EventBus.getInstance().post(EVENT_STATUS_CHANGE, record.getContentItem().getId());
        });
    }

    /**
     * statusChanged is true for queueing and the switch to RUNNING and false for throttled
     * progress, so only the first two post the status-change event.
     */
    private static void notifyChanged(DownloadRecord record, boolean statusChanged) {
        runOnMain(() -> {
            for (DownloadEvents.Listener l : listeners) {
                l.onDownloadChanged(record);
            }
            if (statusChanged) {
                EventBus.getInstance().post(EVENT_STATUS_CHANGE, record.getContentItem().getId());
            }
        });
    }

    static void postStatusChange(String id) {
        // Lets other code in the package announce a status change for an id on the main thread.
        runOnMain(() -> EventBus.getInstance().post(EVENT_STATUS_CHANGE, id));
    }

    private static void runOnMain(Runnable r) {
        // Each call creates a main-looper Handler; the events keep their posting order because
        // they share the main message queue.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
