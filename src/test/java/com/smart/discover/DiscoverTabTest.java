/*
 * Opens the launcher on its Discover tab against a local catalogue. It checks which page comes
 * first, that the Drama list fills from the server, and that switching to the Video page starts
 * the short-video feed and logs page_switch events. setUp starts the server and stores its URL
 * before any activity is built. open() creates MainActivity and returns the Discover fragment.
 * feed() digs the TrendingFragment out of the current page, and tearDown releases the activity,
 * the shared player, the AppContext key and the server.
 */
package com.smart.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.smart.shortvideo.TrendingFeedTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.downloader.dramvideo.MainActivity;
import com.smart.browser.AppContext;
import com.smart.browser.PlayerManager;
import com.smart.browser.PrefsUtils;
import com.smart.browser.VideoViewHolder;
import com.smart.online.R;
import com.smart.shortvideo.trending.video.TrendingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


import contentserver.ContentServer;
import contentserver.MediaDurations;

/** The Discover tab of the launcher: the Drama list and the Video feed. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
    /**
     * Two dramas, a series and a movie, give the Drama list its two rows. Two videos feed the
     * Video page, and every entry plays the same 30-second clip.
     */
    private static final String CATALOGUE = "{\"media\":{\"clip_a.mp4\":{\"duration\":30}},"
            + "\"dramas\":[{\"id\":\"d1\",\"title\":\"Harbor Lights\",\"type\":\"series\",\"score\":7,\"episodes\":[{\"id\":\"d1-1\",\"title\":\"Ep 1\",\"media\":\"clip_a.mp4\"}]},"
            + "{\"id\":\"d2\",\"title\":\"Night Shift\",\"type\":\"movie\",\"score\":6,\"episodes\":[{\"id\":\"d2-1\",\"title\":\"Night Shift\",\"media\":\"clip_a.mp4\"}]}],"
            + "\"videos\":[{\"id\":\"v1\",\"title\":\"First clip\",\"media\":\"clip_a.mp4\"},{\"id\":\"v2\",\"title\":\"Second clip\",\"media\":\"clip_a.mp4\"}]}";

    @Before
    public void setUp() throws Exception {
        ContentServer.start(CATALOGUE, 0);
        MediaDurations.register();
        // The base URL must be in prefs before MainActivity is built, because the tab loads its
        // catalogue from it.
        PrefsUtils.putString(AppContext.getContext(), PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
    }

    /**
     * Set only by open(). tearDown destroys it unconditionally, so every test here must call
     * open().
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.destroy();
        // PlayerManager is a process-wide instance, so it is stopped explicitly rather than left
        // to the activity teardown.
        PlayerManager.getInstance().stop();
        // Removes the "discover_tab" entry that the second test puts in AppContext, so it cannot
        // change which page another test opens first.
        AppContext.remove("discover_tab");
        ContentServer.stop();
    }

    @Test
    public void dramaFirstListsCatalogueAndVideoTitleSwitchesToFeed() {
        DiscoverTabFragmentNew discover = open();
        assertEquals("Drama", discover.adapter.getPageTitle(0));
        assertEquals(0, discover.viewPager.getCurrentItem());
        RecyclerView list = discover.getView().findViewById(R.id.discover_drama_list);
        // Waits until the adapter holds both catalogue dramas, since loading finishes
        // asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(hasRowTitled(list, "Harbor Lights") && hasRowTitled(list, "Night Shift"));

        // Clicking the g2 indicator view moves to the Video page. The feed is found only after it
        // has a current holder and the player is playing.
        discover.indicator.findViewById(R.id.g2).performClick();
        TrendingFragment feed = feed(discover);
        waitFor(() -> feed.currentHolder != null && PlayerManager.getInstance().isPlaying());
        assertEquals("First clip", ((VideoViewHolder) feed.currentHolder).titleView.getText().toString());
        // The check matches a prefix of the logged page_switch message, so any further fields
        // after "to=shorts" do not matter.
        assertTrue(logged("page_switch {from=drama, to=shorts"));

        discover.indicator.findViewById(R.id.W).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("page_switch {from=shorts, to=drama"));
    }

    @Test
    public void videoDefaultTabComesFirstAndDiscoverTabVideoOpensIt() {
        // Both the stored default tab and the AppContext "discover_tab" value say "video". With
        // these, page 0's title becomes "Video" instead of "Drama".
        PrefsUtils.putString(AppContext.getContext(), "discover_default_tab", "video");
        AppContext.put("discover_tab", "video");
        DiscoverTabFragmentNew discover = open();
        assertEquals("Video", discover.adapter.getPageTitle(0));
        assertEquals("Video", ((TextView) discover.indicator.findViewById(R.id.W)).getText().toString());
        assertEquals(0, discover.viewPager.getCurrentItem());
        TrendingFragment feed = feed(discover);
        waitFor(() -> feed.currentHolder != null && PlayerManager.getInstance().isPlaying());
    }

    private DiscoverTabFragmentNew open() {
        // EXTRA_TAB "m_drama" selects the tab, and the same string is the tag the fragment is
        // found under below.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, "m_drama")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (DiscoverTabFragmentNew) main.get().getSupportFragmentManager().findFragmentByTag("m_drama");
    }

    private static TrendingFragment feed(DiscoverTabFragmentNew discover) {
        // Idles first so a page switch that has just been clicked has attached its fragment before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the page fragment at the pager's current position and reads the feed from that
        // page's child fragment container.
        DiscoverTabFragment video = (DiscoverTabFragment) discover.adapter.getItem(discover.viewPager.getCurrentItem());
        return (TrendingFragment) video.getChildFragmentManager().findFragmentById(R.id.discover_video_container);
    }

    private static boolean hasRowTitled(RecyclerView list, String title) {
        // Only rows currently laid out as children are searched, which is enough for the two-row
        // list here.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.x2);
            if (title.equals(t.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A substring match over every captured log message, whatever its tag or level.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
