/*
 * Robolectric checks of MainActivity's m_short_tv tab: a ViewPager2 of PlayerViewHolder cards fed
 * by ContentServer. The public static helpers (catalog, startServer, waitFor, card, plays) are
 * shared with other test classes. startServer must run before any activity opens, because it
 * points the PrefsUtils content base URL at the server and registers media durations. main holds
 * the open activity so tearDown can destroy it before the server stops.
 */
package com.dorvotia.dramavideo.drama.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.drama.detail.ShortTVDetailActivity;
import com.dorvotia.dramavideo.drama.ui.viewholder.PlayerViewHolder;
import com.downloader.dramvideo.MainActivity;
import com.downloader.dramvideo.R;
import com.smart.browser.PrefsUtils;
import com.smart.browser.VideoPlayerView;

import contentserver.ContentServer;
import contentserver.MediaDurations;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** J2: the launcher's m_short_tv tab, its drama feed and the card actions, against the content server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class DramaFeedTest {
    /** short_tv dramas s1..s12 ("Drama 1".."Drama 12"), two episodes each; the feed pages 10 at a time. */
    public static String catalog(String extraDramas) {
        StringBuilder d = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Drama i has episodes si-1 on clip_a.mp4 and si-2 on clip_c.mp4; for example, i = 3
            // gives s3, "Drama 3", s3-1 and s3-2.
            d.append(i > 1 ? "," : "").append("{\"id\":\"s").append(i).append("\",\"title\":\"Drama ").append(i)
                    .append("\",\"type\":\"short_tv\",\"score\":8,\"episodes\":[{\"id\":\"s").append(i).append("-1\",\"media\":\"clip_a.mp4\"},{\"id\":\"s")
                    .append(i).append("-2\",\"media\":\"clip_c.mp4\"}]}");
        }
        // extraDramas is placed right after s12 inside the dramas array, so any non-empty value
        // must begin with a comma. The media map gives the clips durations of 30 and 20.
        return "{\"media\":{\"clip_a.mp4\":{\"duration\":30},\"clip_c.mp4\":{\"duration\":20},\"sub_en.srt\":{}},\"dramas\":[" + d + extraDramas + "]}";
    }

    public static void startServer(String catalogue) throws Exception {
        ContentServer.start(catalogue, 0);
        // The app reads its content location from this pref, so the server's base URL is stored
        // there before any feed loads.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
        MediaDurations.register();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each sleeping 10 ms for background threads and then running 20 ms of
        // main-looper time. A final check fails with "timed out" if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static PlayerViewHolder card(ViewPager2 pager, int position) {
        // Child 0 of a ViewPager2 is its internal RecyclerView; the holder is null when that
        // position is not bound.
        return (PlayerViewHolder) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    /** The card shows the one player view and has hidden its cover (the player reported playing). */
    public static boolean plays(ViewPager2 pager, int position) {
        PlayerViewHolder c = card(pager, position);
        return c != null && c.getBinding().videoContainer.getChildAt(0) instanceof VideoPlayerView
                && c.getBinding().coverImage.getVisibility() == View.GONE;
    }

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        startServer(catalog(""));
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        ContentServer.stop();
    }

    private ViewPager2 openFeed() throws Exception {
        // EXTRA_TAB selects the feed tab at launch, and the feed counts as open only once card 0
        // plays.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, "m_short_tv")).setup();
        assertEquals("m_short_tv", main.get().getCurrentTab());
        ViewPager2 pager = main.get().findViewById(R.id.player_list);
        waitFor(() -> plays(pager, 0));
        return pager;
    }

    @Test
    public void feedListsDramasPlaysTheFirstPagesNearTheEndAndGuidesOnce() throws Exception {
        ViewPager2 pager = openFeed();
        // The first page holds 10 of the 12 dramas.
        assertEquals(10, pager.getAdapter().getItemCount());
        assertEquals("Drama 1 · 2 episodes", card(pager, 0).getBinding().playListTitle.getText().toString());
        waitFor(() -> main.get().findViewById(R.id.play_guide) != null);

        // Position 5 does not fetch more, so the count stays 10 even after 500 ms of looper time.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(10, pager.getAdapter().getItemCount());
        // Position 6 triggers the next page, adding s11 and s12 for 12 in all.
        pager.setCurrentItem(6, false);
        waitFor(() -> pager.getAdapter().getItemCount() == 12 && plays(pager, 6));

        // After a fresh launch the guide is not shown again, and the feed starts over at its first
        // page of 10.
        main.pause().stop().destroy();
        ViewPager2 again = openFeed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(main.get().findViewById(R.id.play_guide));
        assertEquals(10, again.getAdapter().getItemCount());
    }

    @Test
    public void feedShowsTheErrorWhileTheServerIsDownAndRetryFillsIt() throws Exception {
        // The port is kept so the server can return on the same address already stored in prefs.
        int port = URI.create(ContentServer.baseUrl()).getPort();
        ContentServer.stop();
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, "m_short_tv")).setup();
        waitFor(() -> main.get().findViewById(R.id.error_layout) != null
                && main.get().findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        ContentServer.start(catalog(""), port);
        // Retry reloads the feed; once card 0 plays, the error layout is hidden.
        main.get().findViewById(R.id.error_layout).findViewById(R.id.retry_btn).performClick();
        ViewPager2 pager = main.get().findViewById(R.id.player_list);
        waitFor(() -> plays(pager, 0));
        assertEquals(View.GONE, main.get().findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void feedListsTheShortTvDramasOnlyWhileDiscoverListsAll() throws Exception {
        // Plain %s specifiers count past the explicit %1$s, so format(d, "m1", "movie") gives id
        // m1, title m1, type movie and episode m1-1.
        String d = "{\"id\":\"%s\",\"title\":\"%1$s\",\"type\":\"%s\",\"score\":8,\"episodes\":[{\"id\":\"%1$s-1\",\"media\":\"clip_a.mp4\"}]}";
        startServer("{\"media\":{\"clip_a.mp4\":{\"duration\":30}},\"dramas\":[" + String.format(d, "m1", "movie") + ","
                + String.format(d, "t1", "short_tv") + "," + String.format(d, "t2", "short_tv") + "]}");
        ViewPager2 pager = openFeed();
        // Only the two short_tv dramas, t1 and t2, enter the feed, while the m_drama discover list
        // shows all three.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertTrue(card(pager, 0).getBinding().playListTitle.getText().toString().startsWith("t1 "));
        main.get().showTab("m_drama");
        waitFor(() -> main.get().findViewById(R.id.discover_drama_list) != null
                && ((RecyclerView) main.get().findViewById(R.id.discover_drama_list)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void cardActionsSaveLikeShareAndOpenThePlaylist() throws Exception {
        ViewPager2 pager = openFeed();
        PlayerViewHolder c = card(pager, 0);
        DramaDatabase.DaoHolder db = DramaDatabase.DaoHolder.instance;

        // collectIcon and collectText toggle the same saved state, and likeIcon toggles the like.
        // Each change is confirmed by polling the DAO.
        c.getBinding().collectIcon.performClick();
        waitFor(() -> db.getCollectDao().exists("s1"));
        c.getBinding().collectText.performClick();
        waitFor(() -> !db.getCollectDao().exists("s1"));
        c.getBinding().likeIcon.performClick();
        waitFor(() -> db.getLikeDao().exists("s1"));
        c.getBinding().likeIcon.performClick();
        waitFor(() -> !db.getLikeDao().exists("s1"));

        // Share starts a chooser wrapping an ACTION_SEND whose text is the drama title.
        c.getBinding().shareIcon.performClick();
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Drama 1", send.getStringExtra(Intent.EXTRA_TEXT));

        // The playlist bar opens ShortTVDetailActivity for the card's drama, s1.
        c.getBinding().playListBg.performClick();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(ShortTVDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1", detail.getStringExtra("short_tv_id"));
    }
}
