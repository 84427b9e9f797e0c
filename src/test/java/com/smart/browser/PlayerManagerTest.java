/*
 * Checks one PlayerManager playback cycle: play() puts a VideoPlayerView in the container and
 * reports the episode's video_id; at the media's end the manager posts the drama on
 * play_media_complete; stop() empties the container and clears the current id. The duration is
 * registered up front for the episode's URL, so the virtual clock decides when the episode ends.
 */
package com.smart.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.bean.DramaVideo;
import com.smart.entity.item.SZItem;

import contentserver.MediaDurations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {
    @Test
    public void playsEpisodeInContainerAndPostsCompletion() {
        // The 2000 ms registered here is what makes the 3-second clock advance below reach the end
        // of the episode.
        MediaDurations.register("http://127.0.0.1:1/media/e2", 2000);
        DramaItem drama = new DramaItem();
        DramaVideo video = new DramaVideo();
        video.id = "e2";
        video.video_id = "v2";
        drama.dramVideoList.add(video);
        SZItem item = new SZItem("e2", "Episode 2", "", "http://127.0.0.1:1/media/e2", 2, null, null);
        List<Object> completed = new ArrayList<>();
        EventBus.getInstance().register("play_media_complete", (key, data) -> completed.add(data));
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        PlayerManager.getInstance().play(drama, container, Collections.singletonList(item), item, "", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlayerManager.getInstance().isPlaying());
        assertTrue(container.getChildAt(0) instanceof VideoPlayerView);
        // v2 is the video_id of the DramaVideo whose id equals the SZItem's id e2, not the
        // SZItem's own id.
        assertEquals("v2", PlayerManager.getInstance().getCurrentVideoId());

        // Advancing the virtual clock by 3 s passes the 2 s duration, so playback ends and the
        // completion event is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(PlayerManager.getInstance().isPlaying());
        assertEquals(1, completed.size());
        // The event's payload is the very DramaItem passed to play, not the SZItem.
        assertSame(drama, completed.get(0));

        PlayerManager.getInstance().stop();
        assertEquals(0, container.getChildCount());
        assertNull(PlayerManager.getInstance().getCurrentVideoId());
    }
}
