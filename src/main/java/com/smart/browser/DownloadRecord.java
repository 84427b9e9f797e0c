/*
 * Holds one download's item and source URL, plus its status, byte counts and cancel flag, which
 * the download thread writes and the main thread reads.
 */
package com.smart.browser;

/**
 * One download task and its record: the item, its source URL, status and progress.
 */
public class DownloadRecord {

    public enum Status {
        WAITING(0), RUNNING(1), PAUSED(2), COMPLETED(3), ERROR(4);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * An unknown value maps to ERROR; e.g. 7 gives ERROR.
         */
        static Status fromValue(int value) {
            for (Status s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return ERROR;
        }
    }

    private final DownloadIntent contentItem;
    private final String url;
    /**
     * Volatile, so the main thread sees the download thread's latest status and byte counts
     * without locking.
     */
    volatile Status status = Status.WAITING;
    /**
     * 0 before the response arrives and -1 when the server sends no length; on success a value
     * that is not positive becomes completedLength.
     */
    volatile long totalLength;
    volatile long completedLength;
    /** Set when the record is deleted; the running task stops and removes its file. */
    volatile boolean canceled;

    DownloadRecord(DownloadIntent contentItem, String url) {
        this.contentItem = contentItem;
        this.url = url;
    }

    public Status getStatus() {
        return status;
    }

    public DownloadIntent getContentItem() {
        return contentItem;
    }

    public String getUrl() {
        return url;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getCompletedLength() {
        return completedLength;
    }
}
