/*
 * Immutable code and message for one failed download, built by DownloadStarter from an HTTP status
 * or a caught exception.
 */
package com.smart.browser;

/**
 * Why a download failed. Listeners get null when it succeeded.
 */
public class DownloadError {

    private final int code;
    private final String message;

    public DownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The HTTP status, or -1 when the connection or the file failed. */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
