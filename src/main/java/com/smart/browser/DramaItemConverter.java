/*
 * Builds player items from drama episodes. toSZItemList maps each episode through toSZItem, which
 * picks the subtitle, finds a local file and chooses the play URL. It reads the download store to
 * find finished downloads that the episode itself does not carry.
 */
package com.smart.browser;

import android.text.TextUtils;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.smart.entity.item.DramaSubtitles;
import com.smart.entity.item.SZItem;

import java.util.ArrayList;
import java.util.List;

/** Dramas and episodes as player items. An item's id is the episode's id. */
public class DramaItemConverter {

    /** One item per episode, in order. */
    public static List<SZItem> toSZItemList(DramaItem item, String subtitleLang) {
        List<SZItem> list = new ArrayList<>();
        // A null drama or a null episode list gives an empty list.
        if (item != null && item.dramVideoList != null) {
            for (DramaVideo video : item.dramVideoList) {
                list.add(toSZItem(video, subtitleLang));
            }
        }
        return list;
    }

    /**
     * The episode with its play URL, or its downloaded file (its local item, else a completed
     * download of it); the subtitle is the one in subtitleLang.
     */
    public static SZItem toSZItem(DramaVideo video, String subtitleLang) {
        String subtitleUrl = null;
        if (video.subtitles != null) {
            for (DramaSubtitles sub : video.subtitles) {
                // TextUtils.equals is null-safe. The first subtitle whose lang matches wins, and
                // with no match subtitleUrl stays null.
                if (TextUtils.equals(sub.lang, subtitleLang)) {
                    subtitleUrl = sub.url;
                    break;
                }
            }
        }
        DownloadIntent local = video.mLocalItem;
        if (local == null) {
            // Only a COMPLETED record counts, looked up by the episode's video_id. A paused or
            // failed download leaves the episode streaming.
            DownloadRecord record = DownloadStore.getInstance().findByVideoId(video.video_id);
            if (record != null && record.getStatus() == DownloadRecord.Status.COMPLETED) {
                local = record.getContentItem();
            }
        }
        // For example, a completed download at /sdcard/a.mp4 plays that path. A local item with an
        // empty path falls back to play_url, but is still passed on as the local item.
        String playUrl = local != null && !TextUtils.isEmpty(local.getFilePath()) ? local.getFilePath() : video.play_url;
        return new SZItem(video.id, video.title, video.cover, playUrl, video.duration, subtitleUrl, local);
    }
}
