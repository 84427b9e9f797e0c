/*
 * Extends DownloadIntent with a VideoSource that pairs the chosen subtitle URL with the full
 * subtitle list. The item is always created as a video download.
 */
package com.smart.browser;

import com.smart.entity.item.DramaSubtitles;

import java.util.List;

/**
 * A downloaded online video (a drama episode) with the subtitles it was downloaded with.
 */
public class OnlineVideoItem extends DownloadIntent {

    private final VideoSource source;

    public OnlineVideoItem(String id, String url, String fileName, VideoSource source) {
        // The media type is fixed to VIDEO, so this class cannot create a picture or file item.
        super(id, url, fileName, MediaType.VIDEO);
        this.source = source;
    }

    /**
     * Declared as Object, so callers must cast to VideoSource to reach the subtitles; the value is
     * null when null was passed in.
     */
    public Object getSource() {
        return source;
    }

    public static class VideoSource {
        private final String subtitleUrl;
        private final List<DramaSubtitles> subtitles;

        public VideoSource(String subtitleUrl, List<DramaSubtitles> subtitles) {
            this.subtitleUrl = subtitleUrl;
            // Only the reference is stored, so later changes the caller makes to the list show
            // through here.
            this.subtitles = subtitles;
        }

        /** The URL of the subtitle chosen for this download. */
        public String getSubtitleUrl() {
            return subtitleUrl;
        }

        public List<DramaSubtitles> getSubtitles() {
            return subtitles;
        }
    }
}
