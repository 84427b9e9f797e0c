/*
 * Passes each served media URL, with its duration in milliseconds, to
 * ShadowMediaPlayer.addMediaInfo, using zero as the second MediaInfo argument.
 */
package contentserver;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

/**
 * Stands in for video decoding: tells Robolectric's ShadowMediaPlayer the duration of every media
 * URL the running {@link ContentServer} serves, so the app's MediaPlayer can "play" them. The
 * shadow forgets this after each test: call {@link #register()} in each test (after the server
 * started) and in the manual start.
 */
public final class MediaDurations {

    private MediaDurations() {
    }

    /** Registers each episode's and short video's play_url (setDataSource(String) and (Context, Uri)). */
    public static void register() {
        for (Map.Entry<String, Integer> e : ContentServer.mediaDurationsMs().entrySet()) {
            register(e.getKey(), e.getValue());
        }
    }

    /** One source (a media URL or a downloaded file's path) with its duration in ms. */
    public static void register(String source, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}
