/*
 * Covers the online history screen in two ways: entries recorded by real feed plays, and entries
 * inserted straight into the database. It checks that cards are listed newest first, that short
 * videos use a three-column grid while series use single rows, and that the next page loads on
 * scroll. open() launches OnlineHistoryActivity for one card type. list() waits for the list to
 * hold a given row count, and newIntent() switches the open screen to another card type.
 */
package com.smart.history;

import static com.smart.shortvideo.TrendingFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.db.bean.OnlineHistoryItem;
import com.downloader.dramvideo.MainActivity;
import com.smart.browser.AppContext;
import com.smart.browser.PlayerManager;
import com.smart.browser.PrefsUtils;
import com.smart.discover.DiscoverTabFragment;
import com.smart.discover.DiscoverTabFragmentNew;
import com.smart.online.R;
import com.smart.shortvideo.trending.video.TrendingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import contentserver.MediaDurations;

/** The online history screen: what the short-video feed played, by card type, page by page. */
@RunWith(RobolectricTestRunner.class)
public class OnlineHistoryActivityTest {
    /**
     * Only the first test builds main, so tearDown checks it for null before destroying it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Every test calls open(), so history is always set by the time tearDown runs.
     */
    private ActivityController<OnlineHistoryActivity> history;

    @After
    public void tearDown() {
        if (main != null) {
            main.destroy();
        }
        history.destroy();
        PlayerManager.getInstance().stop();
        ContentServer.stop();
    }

    @Test
    public void feedPlaysAreListedNewestFirstInAGridAndSeriesInRows() throws Exception {
        // v4 is never scrolled to or played, so three cards are expected, not four.
        ContentServer.start("{\"media\":{\"clip_a.mp4\":{\"duration\":30}},\"videos\":["
                + "{\"id\":\"v1\",\"title\":\"First clip\",\"media\":\"clip_a.mp4\"},{\"id\":\"v2\",\"title\":\"Second clip\",\"media\":\"clip_a.mp4\"},"
                + "{\"id\":\"v3\",\"title\":\"Third clip\",\"media\":\"clip_a.mp4\"},{\"id\":\"v4\",\"title\":\"Unplayed\",\"media\":\"clip_a.mp4\"}]}", 0);
        MediaDurations.register();
        // The base URL must be stored before MainActivity is built, so the feed loads from this
        // server.
        PrefsUtils.putString(AppContext.getContext(), PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, "m_drama")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DiscoverTabFragmentNew discover = (DiscoverTabFragmentNew) main.get().getSupportFragmentManager().findFragmentByTag("m_drama");
        discover.indicator.findViewById(R.id.g2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DiscoverTabFragment video = (DiscoverTabFragment) discover.adapter.getItem(discover.viewPager.getCurrentItem());
        TrendingFragment feed = (TrendingFragment) video.getChildFragmentManager().findFragmentById(R.id.discover_video_container);
        // Scrolls the feed to positions 0, 1 and 2 in turn. Each step waits until the player is
        // playing v1, v2 and then v3, so each play is recorded in that order.
        for (int i = 0; i < 3; i++) {
            feed.viewPager.scrollToPosition(i);
            // The id is held in a fresh local on every pass so the lambda below can capture it.
            String id = "v" + (i + 1);
            waitFor(() -> PlayerManager.getInstance().isPlaying() && id.equals(PlayerManager.getInstance().getPlayItem().getId()));
        }

        RecyclerView list = open("SHORT_VIDEO", 3);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The newest play comes first, which reverses the order the clips were played.
        assertEquals(List.of("Third clip", "Second clip", "First clip"), titles(list));

        // The last constructor argument grows with i (1000, 1001, 1002), and the list shows
        // "Series 2" first.
        store("series", 3);
        // The new intent with card type SERIES switches the same activity to series entries.
        history.newIntent(new Intent().putExtra(OnlineSZItemHistoryTabFragment.KEY_CARD_TYPE, "SERIES"));
        list = list(3);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Series 2", "Series 1", "Series 0"), titles(list));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        int size = OnlineSZItemHistoryTabFragment.PAGE_SIZE;
        // Stores two more than one page. For example, if PAGE_SIZE were 20, it would store 22
        // entries and expect 21 rows first and 22 after the scroll.
        store("series", size + 2);
        RecyclerView list = open("SERIES", size + 1);
        // Scrolling to position PAGE_SIZE brings the last row into view, which is expected to
        // trigger loading the next page.
        list.scrollToPosition(size);
        waitFor(() -> list.getAdapter().getItemCount() == size + 2);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    private RecyclerView open(String type, int rows) {
        history = Robolectric.buildActivity(OnlineHistoryActivity.class,
                new Intent().putExtra(OnlineSZItemHistoryTabFragment.KEY_CARD_TYPE, type)).setup();
        return list(rows);
    }

    /** The list once it holds this many rows (cards plus footer). */
    private RecyclerView list(int rows) {
        // Idles so that a launch or new intent has attached the fragment in container e0 before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.get().getSupportFragmentManager().findFragmentById(R.id.e0).getView().findViewById(R.id.online_history_list);
        // Also waits for at least one laid-out child, because titles() reads rows from the
        // children, not the adapter.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    private static void store(String type, int count) {
        for (int i = 0; i < count; i++) {
            // Goes straight through the DAO, bypassing the feed, so the screen's paging can be
            // tested on its own.
            DramaDatabase.DaoHolder.instance.getOnlineHistoryDao().insert(new OnlineHistoryItem("s" + i, type, "Series " + i, "", "", 60, 1000 + i));
        }
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the titles of laid-out children in on-screen order, which is what the order
        // assertions compare.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.online_history_title)).getText().toString());
        }
        return titles;
    }
}
