/*
 * Starts and looks up downloads of drama episodes. Each DramaVideo becomes an OnlineVideoItem
 * named "<video_id>.mp4", with its cover as the thumbnail, and is handed to DownloadStarter. The
 * status query reads DownloadStore on a TaskRunner worker.
 */
package com.smart.browser;

import android.content.Context;
import android.util.Pair;

import com.dorvotia.dramavideo.bean.DramaVideo;
import com.smart.entity.item.DLResources;

import java.util.List;

/**
 * The app's facade over the downloader for drama episodes. An episode's download item has its
 * video_id as id and its play_url as source.
 */
public class DownloadLauncher {

    public static void startDownload(Context ctx, DramaVideo video, String portal) {
        if (video == null) {
            return;
        }
        OnlineVideoItem item = new OnlineVideoItem(video.video_id, video.play_url, video.video_id + ".mp4",
                new OnlineVideoItem.VideoSource(null, video.subtitles));
        item.setThumbnailUrl(video.cover);
        // DownloadStarter skips an episode that is already queued, running or completed, so
        // calling again for such an episode changes nothing.
        DownloadStarter.start(ctx, item, new DLResources(video.video_id, video.play_url), portal);
    }

    public static void startDownload(Context ctx, List<DramaVideo> videos, String portal) {
        if (videos == null) {
            return;
        }
        for (DramaVideo video : videos) {
            // Each episode is queued on its own on the single download thread, so a list downloads
            // one by one, in order.
            startDownload(ctx, video, portal);
        }
    }

    /**
     * Looks up the episode's record off the main thread and answers on the main thread with
     * (status, local path), or null when there is none. Before answering it stores
     * (status value, path) in video.downloadStatusPair, which the click paths read.
     */
    public static void queryDownloadStatus(DramaVideo video, DownloadStatusCallback cb) {
        if (video == null) {
            return;
        }
        TaskRunner.exec(new TaskRunner.TaskCallback() {
            // Written on the worker in execute and read in callback; it stays null when no record
            // exists.
            Pair<DownloadRecord.Status, String> result;

            @Override
            public void execute() {
                DownloadRecord record = DownloadStore.getInstance().findByVideoId(video.video_id);
                if (record != null) {
                    result = new Pair<>(record.getStatus(), record.getContentItem().getFilePath());
                }
            }

            @Override
            public void callback(Exception error) {
                // The pair is set to null when no record exists, and the Status is stored as its
                // int value, e.g. COMPLETED as 3.
                video.downloadStatusPair = result == null ? null : new Pair<>(result.first.getValue(), result.second);
                if (cb != null) {
                    cb.onResult(result);
                }
            }
        });
    }
}
