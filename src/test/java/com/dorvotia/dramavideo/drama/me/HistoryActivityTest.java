/*
 * Robolectric checks of HistoryActivity, whose intent extra type selects My List (0), History (1)
 * or Likes (2), as the asserted titles show. Rows are written straight into the DramaDatabase
 * DAOs, and the activity sorts them onto tab pages: movies on tab 0, series on tab 1 and short_tv
 * on tab 2, each with a chip in tab_list. Helpers find a page by the pager's fragment tag and
 * count its cards only while the list is visible. waitFor pumps the main looper, since rows and
 * downloads arrive asynchronously. Cases that download start ContentServer.SAMPLE so media URLs
 * resolve.
 */
package com.dorvotia.dramavideo.drama.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvotia.dramavideo.activity.DramaPlayerActivity;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.dialog.CollectSuccessDialog;
import com.dorvotia.dramavideo.db.bean.HistoryItem;
import com.downloader.dramvideo.R;
import com.smart.browser.DownloadLauncher;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStore;
import com.smart.browser.DramaHistoryFactory;

import contentserver.ContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Builds a drama with one episode, id + "-1", at the given play_url. The title equals the id,
     * so a card can be matched by its text.
     */
    static DramaItem drama(String id, String type, String playUrl) throws Exception {
        JSONObject episode = new JSONObject().put("video_id", id + "-1").put("play_url", playUrl);
        return new DramaItem(new JSONObject().put("drama_id", id).put("title", id).put("type", type).put("score", 7.5)
                .put("video_list", new JSONArray().put(episode)));
    }

    /**
     * Unlike DramaFeedTest.waitFor, this gives up on a 10-second wall-clock deadline. Each round
     * sleeps 10 ms for background threads and advances the main looper by 20 ms.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static HistoryActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    /** The page at pos, or null before the pager has created it. */
    static View page(HistoryActivity a, int pos) {
        Fragment tabs = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // "f" + pos is the tag FragmentStateAdapter gives a page fragment when item ids equal
        // positions. Before the page exists the lookup returns null.
        Fragment f = tabs == null ? null : tabs.getChildFragmentManager().findFragmentByTag("f" + pos);
        return f == null ? null : f.getView();
    }

    /** Cards the page at pos shows, -1 while it has none to show. */
    static int cards(HistoryActivity a, int pos) {
        View page = page(a, pos);
        RecyclerView list = page == null ? null : page.findViewById(R.id.video_list);
        // Returns -1 rather than 0 while the list is hidden behind the empty state, so a wait for
        // a count cannot pass on an empty page.
        return list == null || list.getVisibility() != View.VISIBLE ? -1 : list.getAdapter().getItemCount();
    }

    static View chip(HistoryActivity a, int pos) {
        // Reads the chip as the child at pos of tab_list, so it relies on every chip being laid
        // out.
        return ((RecyclerView) a.findViewById(R.id.tab_list)).getChildAt(pos);
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void historyCardResumesItsVideoAndItsIconDownloadsTheFirstEpisode() throws Exception {
        ContentServer.start(ContentServer.SAMPLE, 0);
        DramaDatabase.DaoHolder.instance.getHistoryDao().insert(
                DramaHistoryFactory.historyItem(drama("s1", "movie", ContentServer.baseUrl() + "media/s1-1"), "s1-3"));
        HistoryActivity a = start(1);
        waitFor(() -> cards(a, 0) == 1);
        RecyclerView list = page(a, 0).findViewById(R.id.video_list);
        list.getChildAt(0).performClick();
        // Tapping the card opens DramaPlayerActivity at the stored last video s1-3, not at the
        // first episode.
        Intent played = shadowOf(a).getNextStartedActivity();
        assertEquals(DramaPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("s1-3", played.getStringExtra("enter_video_id"));

        // R.id.k0 on the card downloads the drama's first episode, s1-1, until DownloadStore
        // reports it COMPLETED.
        list.getChildAt(0).findViewById(R.id.k0).performClick();
        waitFor(() -> DownloadStore.getInstance().findByVideoId("s1-1") != null
                && DownloadStore.getInstance().findByVideoId("s1-1").getStatus() == DownloadRecord.Status.COMPLETED);
    }

    @Test
    public void collectShowsEachTypeOnItsTabByChipOrSwipe() throws Exception {
        // Two movies land on tab 0 (2 cards) and the one short_tv on tab 2 (1 card).
        for (String[] d : new String[][]{{"m1", "movie"}, {"m2", "movie"}, {"t1", "short_tv"}}) {
            DramaDatabase.DaoHolder.instance.getCollectDao().insert(DramaHistoryFactory.collectItem(drama(d[0], d[1], "")));
        }
        HistoryActivity a = start(0);
        waitFor(() -> cards(a, 0) == 2);
        assertEquals("My List", ((TextView) a.findViewById(R.id.title_view)).getText().toString());
        // The clear button stays hidden on My List.
        assertEquals(View.GONE, a.findViewById(R.id.clear_view).getVisibility());

        chip(a, 2).performClick();
        waitFor(() -> cards(a, 2) == 1);
        // Choosing a chip selects its R.id.v0 and deselects the chip that was selected before.
        assertTrue(chip(a, 2).findViewById(R.id.v0).isSelected());
        assertFalse(chip(a, 0).findViewById(R.id.v0).isSelected());

        // A swipe selects the page and its chip.
        ViewPager2 pager = (ViewPager2) page(a, 2).getParent().getParent().getParent();
        // Moving the pager directly must move the chip selection with it.
        pager.setCurrentItem(0);
        waitFor(() -> chip(a, 0).findViewById(R.id.v0).isSelected() && !chip(a, 2).findViewById(R.id.v0).isSelected());
        pager.setCurrentItem(2);
        waitFor(() -> chip(a, 2).findViewById(R.id.v0).isSelected() && cards(a, 2) == 1);
    }

    @Test
    public void historyClearEmptiesOnlyTheCurrentTab() throws Exception {
        for (String[] d : new String[][]{{"s1", "series"}, {"s2", "series"}, {"m1", "movie"}}) {
            // A null resume video is accepted. The two series go to tab 1 and the movie to tab 0.
            DramaDatabase.DaoHolder.instance.getHistoryDao().insert(DramaHistoryFactory.historyItem(drama(d[0], d[1], ""), null));
        }
        HistoryActivity a = start(1);
        assertEquals("History", ((TextView) a.findViewById(R.id.title_view)).getText().toString());
        waitFor(() -> cards(a, 0) == 1);
        chip(a, 1).performClick();
        waitFor(() -> cards(a, 1) == 2);

        // Clear acts only on the current tab 1. It deletes both series rows, leaving m1 in the
        // database and on tab 0.
        a.findViewById(R.id.clear_view).performClick();
        waitFor(() -> page(a, 1).findViewById(R.id.empty_icon).getVisibility() == View.VISIBLE);
        // Once its rows are gone, the page swaps the list for empty_icon.
        assertEquals(View.GONE, page(a, 1).findViewById(R.id.video_list).getVisibility());
        List<HistoryItem> left = DramaDatabase.DaoHolder.instance.getHistoryDao().getAll();
        assertEquals(1, left.size());
        assertEquals("m1", left.get(0).getId());
        assertEquals(1, cards(a, 0));
    }

    @Test
    public void savedBannerTapOpensMyList() throws Exception {
        HistoryActivity host = start(2);
        // The saved banner is hosted by a Likes activity, yet tapping its R.id.bg opens
        // HistoryActivity with type 0, which is My List.
        CollectSuccessDialog.Companion.show(host.getSupportFragmentManager(), false);
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag("CollectSuccessDialog") != null);
        ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("CollectSuccessDialog"))
                .requireDialog().findViewById(R.id.bg).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("type", -1));
    }

    @Test
    public void likeWithoutLikesShowsTheEmptyState() throws Exception {
        HistoryActivity a = start(2);
        // page() may be null before the pager creates it, so that is checked before empty_icon is
        // read.
        waitFor(() -> page(a, 0) != null && page(a, 0).findViewById(R.id.empty_icon).getVisibility() == View.VISIBLE);
        assertEquals("Likes", ((TextView) a.findViewById(R.id.title_view)).getText().toString());
        assertEquals(View.GONE, page(a, 0).findViewById(R.id.video_list).getVisibility());
    }

    @Test
    public void collectCellRecycledToADramaWithoutVideosDropsTheOldVideosStatus() throws Exception {
        ContentServer.start(ContentServer.SAMPLE, 0);
        DramaItem s1 = drama("s1", "movie", ContentServer.baseUrl() + "media/s1-1");
        // s1-1 is downloaded to COMPLETED before the collect row exists, so the card's first bind
        // already sees the finished download.
        DownloadLauncher.startDownload(RuntimeEnvironment.getApplication(), s1.getDramaVideo(), "test");
        waitFor(() -> DownloadStore.getInstance().findByVideoId("s1-1") != null
                && DownloadStore.getInstance().findByVideoId("s1-1").getStatus() == DownloadRecord.Status.COMPLETED);
        DramaDatabase.DaoHolder.instance.getCollectDao().insert(DramaHistoryFactory.collectItem(s1));
        HistoryActivity a = start(0);
        waitFor(() -> cards(a, 0) == 1);
        RecyclerView list = page(a, 0).findViewById(R.id.video_list);
        // A completed download shows drawable n on the card's k0 icon.
        waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.k0)).getDrawable()).getCreatedFromResId() == R.drawable.n);

        DramaDatabase.DaoHolder.instance.getCollectDao().insert(DramaHistoryFactory.collectItem(
                new DramaItem(new JSONObject().put("drama_id", "m2").put("title", "m2").put("type", "movie"))));
        // Adding m2, which has no video_list, and then deleting s1 leaves one card, so the same
        // cell is rebound from s1 to m2.
        DramaDatabase.DaoHolder.instance.getCollectDao().delete("s1");
        waitFor(() -> cards(a, 0) == 1 && "m2".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.y0)).getText()));
        // The rebound cell must show drawable i and not carry over s1's completed status.
        assertEquals(R.drawable.i, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.k0)).getDrawable()).getCreatedFromResId());
    }
}
