/*
 * Holds the downloader's listener interface. DownloadStarter calls onDownloadChanged on queueing,
 * on start and on throttled progress, and calls onDownloadCompleted once a download that was not
 * deleted ends.
 */
package com.smart.browser;

/**
 * Events of the downloader, delivered on the main thread to listeners registered with
 * {@link DownloadStarter#addListener}.
 */
public class DownloadEvents {

    public interface Listener {
        /** The record was queued, started or made progress. */
        void onDownloadChanged(DownloadRecord record);

        /** The record finished: isNew is true for a freshly completed file, error is null then. */
        void onDownloadCompleted(DownloadRecord record, boolean isNew, DownloadError error);
    }
}
