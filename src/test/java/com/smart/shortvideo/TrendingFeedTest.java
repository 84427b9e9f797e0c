/*
 * Launches the immersive landing activity on a three-video catalogue and uses its TrendingFragment
 * to test the feed. Tests cover autoplay, swipes, once-per-item play reporting, pausing and
 * resuming on history-tab events, and stay-time logging. They also cover the download dialog's
 * success, failure, offline and cancel paths. setUp blocks until the first video plays, so every
 * test starts with v1 playing. waitFor is public and static and is also used by the Discover and
 * history tests to poll conditions while advancing Robolectric's main looper.
 */
package com.smart.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.downloader.dramvideo.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.smart.browser.AppContext;
import com.smart.browser.DownloadIntent;
import com.smart.browser.DownloadStarter;
import com.smart.browser.DownloadStore;
import com.smart.browser.EventBus;
import com.smart.browser.MediaType;
import com.smart.browser.PlayerManager;
import com.smart.browser.PrefsUtils;
import com.smart.browser.VideoViewHolder;
import com.smart.entity.item.DLResources;
import com.smart.online.R;
import com.smart.shortvideo.trending.push.ImmersiveVideoLandingActivity;
import com.smart.shortvideo.trending.video.TrendingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import contentserver.MediaDurations;

/** The short-video feed and its landing screen, on the content server's three videos. */
@RunWith(RobolectricTestRunner.class)
public class TrendingFeedTest {
    /**
     * v2 plays a 20-second clip, while v1 and v3 share a 30-second one.
     */
    private static final String CATALOGUE = "{\"media\":{\"clip_a.mp4\":{\"duration\":30},\"clip_c.mp4\":{\"duration\":20}},"
            + "\"videos\":[{\"id\":\"v1\",\"title\":\"First clip\",\"media\":\"clip_a.mp4\"},"
            + "{\"id\":\"v2\",\"title\":\"Second clip\",\"media\":\"clip_c.mp4\"},"
            + "{\"id\":\"v3\",\"title\":\"Third clip\",\"media\":\"clip_a.mp4\"}]}";

    private ActivityController<ImmersiveVideoLandingActivity> controller;
    private TrendingFragment feed;

    @Before
    public void setUp() throws Exception {
        ContentServer.start(CATALOGUE, 0);
        MediaDurations.register();
        PrefsUtils.putString(AppContext.getContext(), PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
        // The landing activity is launched with an empty intent, and the feed is the fragment in
        // its feed_activity_container.
        controller = Robolectric.buildActivity(ImmersiveVideoLandingActivity.class, new Intent()).setup();
        feed = (TrendingFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.feed_activity_container);
        // Every test starts only after a holder is bound and v1 is playing.
        waitFor(() -> feed.currentHolder != null && PlayerManager.getInstance().isPlaying());
    }

    @After
    public void tearDown() {
        controller.destroy();
        // The player is a shared instance and is stopped after destroying the activity, so no
        // playback spills into the next test.
        PlayerManager.getInstance().stop();
        ContentServer.stop();
    }

    @Test
    public void landingShowsFeedWithFirstVideoAndNoSwipeBack() {
        assertEquals("First clip", title());
        // isSlideEnabled() being false means the landing screen does not offer swipe-back.
        assertFalse(controller.get().isSlideEnabled());
    }

    @Test
    public void feedPlaysSwipesReportsOncePerItemAndFollowsHistoryTab() {
        assertEquals("v1", PlayerManager.getInstance().getPlayItem().getId());
        // The first play reports the stay time since the page was shown, not the clock.
        String stay = ShadowLog.getLogs().stream().filter(i -> i.msg.contains("stay_time")).findFirst().get().msg;
        // The regex keeps only the digits after "duration=". For example, "... duration=1234 ..."
        // parses to 1234, which must be under 60000.
        assertTrue(stay, Long.parseLong(stay.replaceAll(".*duration=(\\d+).*", "$1")) < 60000);
        feed.viewPager.scrollToPosition(1);
        waitFor(() -> "Second clip".equals(title()) && PlayerManager.getInstance().isPlaying());
        assertEquals("v2", PlayerManager.getInstance().getPlayItem().getId());
        // Advances the looper's virtual clock by 8 seconds with no real wait, giving the delayed
        // valid_play report time to fire exactly once for v2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, countLogs("valid_play extra=v2"));
        // Back to an earlier item than the one reported: it is not reported.
        feed.viewPager.scrollToPosition(0);
        waitFor(() -> "First clip".equals(title()) && PlayerManager.getInstance().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(0, countLogs("valid_play extra=v1"));

        EventBus.getInstance().post("enter_tab_history", null);
        // The "enter_tab_history" event pauses playback synchronously, and "quit_tab_history"
        // restarts it, which is polled for below.
        assertFalse(PlayerManager.getInstance().isPlaying());
        EventBus.getInstance().post("quit_tab_history", null);
        waitFor(() -> PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void trendingTappedOnTheShortTvTabReportsTheStayTimeSinceShown() {
        // The landing screen steps aside, so the home tab's feed starts its video afresh.
        controller.pause();
        PlayerManager.getInstance().stop();
        // Clears the logs, so the stay_time message found below must come from the home tab and
        // not from the landing screen.
        ShadowLog.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.EXTRA_TAB, "m_short_tv")).setup();
        TabLayout tabs = main.get().findViewById(R.id.tabLayout);
        // Tab index 1 of the TabLayout is clicked to show the feed there.
        tabs.getTabAt(1).view.performClick();
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(i -> i.msg.contains("stay_time")));
        String stay = ShadowLog.getLogs().stream().filter(i -> i.msg.contains("stay_time")).findFirst().get().msg;
        assertTrue(stay, Long.parseLong(stay.replaceAll(".*duration=(\\d+).*", "$1")) < 60000);
        // main is local to this test and not covered by tearDown, so it is destroyed here.
        main.destroy();
    }

    @Test
    public void downloadShowsProgressThenCompletedAndDeleteRemovesFile() {
        clickDownload();
        // Success is shown by the "Download succeeded" toast, and the dialog stays available for
        // the status check.
        waitFor(() -> feed.downloadDialog != null && "Download succeeded".equals(ShadowToast.getTextOfLatestToast()));
        // The file path comes from v1's download record.
        File file = new File(DownloadStore.getInstance().findByVideoId("v1").getContentItem().getFilePath());
        assertTrue(file.exists());
        TextView status = feed.downloadDialog.getView().findViewById(R.id.dl_status);
        assertEquals("Completed", status.getText().toString());

        // Deleting from the dialog must remove the file from disk as well as toasting.
        feed.downloadDialog.getView().findViewById(R.id.dl_delete).performClick();
        waitFor(() -> "Download deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(file.exists());
    }

    @Test
    public void failedDownloadSaysSoAndClosesTheDialog() {
        // With the server stopped before the click, the download request cannot succeed.
        ContentServer.stop();
        clickDownload();
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feed.downloadDialog != null && feed.downloadDialog.isShowing());
        // Unlike the cancel path, a failed download leaves v1's record in the store, so it is
        // deleted here with the third argument set to true.
        DownloadStore.getInstance().deleteRecords(null, Collections.singletonList(DownloadStore.getInstance().findByVideoId("v1")), true);
    }

    @Test
    public void downloadWithoutNetworkToastsAndStartsNothing() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, connectivity reports no network. The click only toasts and
        // creates no record for v1.
        shadowOf(cm).setActiveNetworkInfo(null);
        clickDownload();
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
        assertNull(DownloadStore.getInstance().findByVideoId("v1"));
    }

    @Test
    public void leavingDuringDownloadCancelsItAndDeletesTheRecord() throws Exception {
        // ServerSocket(0) binds a free local port but never accepts or answers, so a request to it
        // stays pending until the socket closes at the end of this block.
        try (ServerSocket stalled = new ServerSocket(0)) {
            // The downloader runs one task at a time: a stalled one keeps v1 waiting.
            String url = "http://127.0.0.1:" + stalled.getLocalPort() + "/x";
            // Queues the stalled task ahead of v1, so v1 is still unfinished when the activity
            // pauses.
            DownloadStarter.start(AppContext.getContext(), new DownloadIntent("x", url, "x.mp4", MediaType.VIDEO), new DLResources("x", url), "");
            clickDownload();
            waitFor(() -> feed.downloadDialog != null && feed.downloadDialog.isShowing());
            // Pausing the landing activity cancels v1's download and closes the dialog, and its
            // record is then removed asynchronously.
            controller.pause();
            assertEquals("Download canceled", ShadowToast.getTextOfLatestToast());
            assertFalse(feed.downloadDialog != null && feed.downloadDialog.isShowing());
            waitFor(() -> DownloadStore.getInstance().findByVideoId("v1") == null);
        }
    }

    private void clickDownload() {
        feed.currentHolder.itemView.findViewById(R.id.feed_download).performClick();
        // Idles so that the click's dialog or toast has been posted before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        // Returns null while no holder is bound, so polling conditions can call it safely before
        // the feed is ready.
        return feed.currentHolder == null ? null : ((VideoViewHolder) feed.currentHolder).titleView.getText().toString();
    }

    /**
     * Counts every log message that contains the text, so a duplicate report would give 2 and fail
     * an equality check against 1.
     */
    private static int countLogs(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }

    public static void waitFor(BooleanSupplier condition) {
        // Uses one 10-second wall-clock deadline for the whole wait, checked only when the
        // condition is false.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round advances the main looper by 50 ms of virtual time so posted and delayed
            // work runs. It also sleeps 20 ms of real time so background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into an AssertionError, so the test fails rather than
                // continuing with the condition unmet.
                throw new AssertionError(e);
            }
        }
    }
}
