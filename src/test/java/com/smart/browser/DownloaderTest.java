/*
 * Drives the download path end to end against a local content server: episodes are started through
 * DownloadLauncher, watched through a DownloadStarter listener and the drama_down_status_change
 * event, and checked through DownloadStore records, the file in app storage and the status query.
 * Listener and bus callbacks append to the shared lists events, completed and posted, which the
 * test polls with waitFor. tearDown unregisters both callbacks and stops the server so that no
 * later test receives these callbacks or finds the server still running.
 */
package com.smart.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;

import com.dorvotia.dramavideo.bean.DramaVideo;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Each entry reads "<id> <isNew> <code>", with the code empty when there is no error, for
     * example "dl1 true " for a fresh success or "nope false 404".
     */
    private final List<String> completed = new ArrayList<>();
    private final List<Object> posted = new ArrayList<>();
    private final MediaEventListener bus = (key, data) -> posted.add(data);
    private final DownloadEvents.Listener listener = new DownloadEvents.Listener() {
        @Override
        public void onDownloadChanged(DownloadRecord record) {
            events.add("changed " + record.getContentItem().getId() + " " + record.getStatus());
        }

        @Override
        public void onDownloadCompleted(DownloadRecord record, boolean isNew, DownloadError error) {
            completed.add(record.getContentItem().getId() + " " + isNew + " " + (error == null ? "" : error.getCode()));
        }
    };

    @After
    public void tearDown() {
        DownloadStarter.removeListener(listener);
        EventBus.getInstance().unregister("drama_down_status_change", bus);
        ContentServer.stop();
    }

    /**
     * Checks the condition every 10 ms and idles the main looper in between so callbacks posted
     * there run; it fails with "timed out" once 10 seconds pass.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static DramaVideo episode(String id) {
        DramaVideo v = new DramaVideo();
        v.video_id = id;
        v.play_url = ContentServer.baseUrl() + "media/" + id;
        return v;
    }

    @SuppressWarnings("unchecked")
    private static Pair<DownloadRecord.Status, String>[] query(DramaVideo v) throws InterruptedException {
        Pair<DownloadRecord.Status, String>[] answer = new Pair[1];
        boolean[] called = {false};
        DownloadLauncher.queryDownloadStatus(v, p -> {
            answer[0] = p;
            called[0] = true;
        });
        waitFor(() -> called[0]);
        return answer;
    }

    @Test
    public void downloadsIntoAppStorageCancelsAndAnswersStatus() throws Exception {
        // All three episodes use the same clip, so each downloaded file can be compared byte for
        // byte with stubs/server/media/clip_a.mp4.
        ContentServer.start("{\"media\":{\"clip_a.mp4\":{\"duration\":3}},\"dramas\":[{\"id\":\"d\",\"episodes\":["
                + "{\"id\":\"dl1\",\"media\":\"clip_a.mp4\"},{\"id\":\"dl2\",\"media\":\"clip_a.mp4\"},"
                + "{\"id\":\"dl3\",\"media\":\"clip_a.mp4\"}]}]}", 0);
        Context app = RuntimeEnvironment.getApplication();
        DownloadStarter.addListener(listener);
        EventBus.getInstance().register("drama_down_status_change", bus);

        // A download completes into app storage, with listener calls and the event.
        DramaVideo v1 = episode("dl1");
        DownloadLauncher.startDownload(app, v1, "test");
        waitFor(() -> !completed.isEmpty());
        assertEquals("dl1 true ", completed.get(0));
        assertTrue(events.get(0).startsWith("changed dl1"));
        assertTrue(posted.contains("dl1"));
        DownloadRecord r1 = DownloadStore.getInstance().findByUrl(v1.play_url);
        assertEquals(DownloadRecord.Status.COMPLETED, r1.getStatus());
        File file = new File(r1.getContentItem().getFilePath());
        // The downloaded file must lie under the app's getFilesDir() directory.
        assertTrue(file.getPath().startsWith(app.getFilesDir().getPath()));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/media/clip_a.mp4").toPath()), Files.readAllBytes(file.toPath()));

        // The status query answers and fills downloadStatusPair.
        assertEquals(DownloadRecord.Status.COMPLETED, query(v1)[0].first);
        // The query also stores on the video a pair of the status's int value and the file path.
        assertEquals(new Pair<>(DownloadRecord.Status.COMPLETED.getValue(), file.getPath()), v1.downloadStatusPair);

        // A canceled download leaves no record and no file; downloads run in order, so dl3's end
        // means dl2's task is over.
        DramaVideo v2 = episode("dl2");
        DownloadLauncher.startDownload(app, v2, "test");
        // The record is looked up right after startDownload returns, so it is deleted before dl3
        // is even queued.
        DownloadRecord r2 = DownloadStore.getInstance().findByVideoId("dl2");
        DownloadStore.getInstance().deleteRecords(null, Collections.singletonList(r2), true);
        DownloadLauncher.startDownload(app, episode("dl3"), "test");
        // A count of 2 with dl3 second shows that the canceled dl2 never reported a completion.
        waitFor(() -> completed.size() == 2);
        assertEquals("dl3 true ", completed.get(1));
        assertNull(DownloadStore.getInstance().findByVideoId("dl2"));
        assertFalse(new File(r2.getContentItem().getFilePath()).exists());
        // A stale pair is planted so the test can show that the query clears it when no record
        // exists.
        v2.downloadStatusPair = new Pair<>(3, "stale");
        assertNull(query(v2)[0]);
        assertNull(v2.downloadStatusPair);

        // A missing media ends in ERROR with the HTTP code.
        DownloadLauncher.startDownload(app, episode("nope"), "test");
        waitFor(() -> completed.size() == 3);
        assertEquals("nope false 404", completed.get(2));
        assertEquals(DownloadRecord.Status.ERROR, DownloadStore.getInstance().findByVideoId("nope").getStatus());
    }
}
