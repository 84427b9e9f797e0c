/*
 * A single-method callback through which a download status query hands its answer back to the
 * caller.
 */
package com.smart.browser;

import android.util.Pair;

/**
 * Answer of {@link DownloadLauncher#queryDownloadStatus}: (status, local path), or null when the
 * episode has no download record.
 */
public interface DownloadStatusCallback {
    void onResult(Pair<DownloadRecord.Status, String> statusAndPath);
}
