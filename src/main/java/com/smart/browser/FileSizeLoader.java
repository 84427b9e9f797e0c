/*
 * Runs the size lookup through TaskRunner. execute does the network work and may store the size on
 * the DramaVideo. callback then reports the video's fileSize to the caller, whether or not the
 * request succeeded.
 */
package com.smart.browser;

import android.text.TextUtils;

import com.dorvotia.dramavideo.bean.DramaVideo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Finds an episode's download size: video.fileSize when known, else the Content-Length of an HTTP
 * HEAD on play_url, stored in video.fileSize. It never blocks the caller.
 */
public class FileSizeLoader {

    /** Called on the main thread; a size of 0 or less means unknown. */
    public interface FileSizeCallback {
        void onFileSize(String videoId, long fileSize);
    }

    public static void load(DramaVideo video, FileSizeCallback cb) {
        // Returns early when there is no video, or when the size is known and no callback asks for
        // it. With a callback and a known size, the task still runs so the callback fires.
        if (video == null || (cb == null && video.fileSize > 0)) {
            return;
        }
        TaskRunner.exec(new TaskRunner.TaskCallback() {
            @Override
            public void execute() throws Exception {
                // Rechecked inside the task. With no play_url the task ends, and the callback
                // reports the current, possibly unknown, size.
                if (video.fileSize > 0 || TextUtils.isEmpty(video.play_url)) {
                    return;
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(video.play_url).openConnection();
                try {
                    conn.setRequestMethod("HEAD");
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Only a 2xx status with a positive length is stored: 206 passes since 206 /
                    // 100 is 2, while 304 does not. The 15-second connect and read timeouts bound
                    // the wait.
                    if (conn.getResponseCode() / 100 == 2 && conn.getContentLengthLong() > 0) {
                        video.fileSize = conn.getContentLengthLong();
                    }
                } finally {
                    conn.disconnect();
                }
            }

            @Override
            public void callback(Exception error) {
                // error is not inspected. A failed request reports fileSize as it stood, which is
                // 0 or less when unknown.
                if (cb != null) {
                    cb.onFileSize(video.video_id, video.fileSize);
                }
            }
        });
    }
}
