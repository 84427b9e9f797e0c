/*
 * Interface for deleting download records for an owner, optionally deleting their files too.
 */
package com.smart.browser;

import java.util.List;

/**
 * Deletes download records. The store is the app's controller: DownloadStore.getInstance().
 */
public interface DownloadController {
    void deleteRecords(Object owner, List<DownloadRecord> records, boolean deleteFiles);
}
