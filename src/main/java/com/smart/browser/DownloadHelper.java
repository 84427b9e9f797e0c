/*
 * Singleton that passes records to DownloadStore.remove; that is all it does.
 */
package com.smart.browser;

import java.util.List;

/**
 * Drops records from the download store once they are deleted.
 */
public class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public void removeRecords(List<DownloadRecord> records) {
        DownloadStore.getInstance().remove(records);
    }
}
