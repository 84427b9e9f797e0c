/*
 * Robolectric checks of ShortTVDetailActivity against the content server, fed DramaFeedTest's
 * catalog plus the locked drama t1. open() lets PlayStats.startPlay issue its intent from a
 * throwaway host and then builds the detail activity from that captured intent. Each controller is
 * kept in started so tearDown destroys it before the server stops. Helpers reach the detail
 * fragment's child sheets by tag ("catalog", "subtitle") and their rows by adapter position.
 * Because loading, binding and playback finish on the main looper, every check polls through
 * DramaFeedTest.waitFor.
 */
package com.dorvotia.dramavideo.drama.detail;

import static com.dorvotia.dramavideo.drama.ui.DramaFeedTest.card;
import static com.dorvotia.dramavideo.drama.ui.DramaFeedTest.plays;
import static com.dorvotia.dramavideo.drama.ui.DramaFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.db.bean.HistoryItem;
import com.dorvotia.dramavideo.drama.ui.DramaFeedTest;
import com.dorvotia.dramavideo.drama.viewmodel.ShortTVViewModel;
import com.downloader.dramvideo.MainActivity;
import com.downloader.dramvideo.R;
import com.smart.browser.AppContext;
import com.smart.browser.DownloadStore;
import com.smart.browser.DramaHistoryFactory;
import com.smart.browser.DramaRequest;
import com.smart.browser.LoadState;
import com.smart.browser.PlayStats;
import com.smart.browser.TrendingDataLoader;
import com.smart.browser.activity.DramaHistoryActivity;

import contentserver.ContentServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J6: the short-TV detail player opened as PlayStats opens it, its catalog, unlock flow and sheets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class ShortTVDetailTest {
    /**
     * Holds every activity a test built here; tearDown pauses, stops and destroys each one, so no
     * player keeps running into the next test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // t1: 10 episodes, episodes 4.. locked, a reward unlocks 2; each episode has two subtitle tracks.
        StringBuilder eps = new StringBuilder();
        // Builds episodes t1-1 to t1-10, writing the separating comma only for i > 1 so the JSON
        // array stays valid.
        for (int i = 1; i <= 10; i++) {
            eps.append(i > 1 ? "," : "").append("{\"id\":\"t1-").append(i).append("\",\"media\":\"clip_a.mp4\",\"subtitles\":")
                    .append("[{\"lang\":\"en\",\"url\":\"sub_en.srt\"},{\"lang\":\"es\",\"url\":\"sub_en.srt\"}]}");
        }
        // The leading comma in the extra string places t1 after s12 inside the catalog's dramas
        // array.
        DramaFeedTest.startServer(DramaFeedTest.catalog(",{\"id\":\"t1\",\"title\":\"Locked Tale\",\"type\":\"short_tv\",\"score\":8,"
                + "\"locked_from\":4,\"unlock_count\":2,\"episodes\":[" + eps + "]}"));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        // The server is stopped only after the activities above are destroyed, so nothing still
        // loading hits a closed server.
        ContentServer.stop();
    }

    /**
     * A null videoId goes into startPlay unchanged, and a null quitAction is still put as the
     * quit_action extra. The intent's target is asserted before the activity is built from it.
     */
    private ShortTVDetailActivity open(String videoId, String quitAction) throws Exception {
        DramaItem item = new DramaItem(new JSONObject(TrendingDataLoader.get("drama/t1")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayStats.INSTANCE.startPlay(host, item, "test", videoId, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ShortTVDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShortTVDetailActivity> c = Robolectric.buildActivity(ShortTVDetailActivity.class, intent.putExtra("quit_action", quitAction));
        started.add(c);
        return c.setup().get();
    }

    private static Fragment detail(FragmentActivity a) {
        // R.id.U holds the detail fragment; the sheets it opens are registered in that fragment's
        // child manager.
        return a.getSupportFragmentManager().findFragmentById(R.id.U);
    }

    private static DialogFragment sheet(FragmentActivity a, String tag) {
        Fragment f = detail(a).getChildFragmentManager().findFragmentByTag(tag);
        // Returns null both when the tag is unknown and when a sheet is still registered but no
        // longer added, so waitFor can detect a dismissed sheet.
        return f != null && f.isAdded() ? (DialogFragment) f : null;
    }

    private static RecyclerView.ViewHolder row(DialogFragment sheet, int listId, int position) {
        // Null until the RecyclerView has laid out that position, which is why callers wait for a
        // non-null row before using it.
        return ((RecyclerView) sheet.getDialog().findViewById(listId)).findViewHolderForAdapterPosition(position);
    }

    /** Opens the episode catalog from the playing card's playlist bar; true for each locked episode. */
    private static boolean[] catalogLocks(FragmentActivity a, ViewPager2 pager, int playing) throws Exception {
        card(pager, playing).getBinding().playListBg.performClick();
        // Waiting for row 9 ensures all ten rows are bound before their lock icons are read.
        waitFor(() -> sheet(a, "catalog") != null && row(sheet(a, "catalog"), R.id.i, 9) != null);
        boolean[] locked = new boolean[10];
        // A visible R.id.H0 on a row marks that episode as locked.
        for (int i = 0; i < 10; i++) {
            locked[i] = row(sheet(a, "catalog"), R.id.i, i).itemView.findViewById(R.id.H0).getVisibility() == View.VISIBLE;
        }
        return locked;
    }

    @Test
    public void playsTheLastUnlockedEpisodeAndUnlocksWithARewardedAd() throws Exception {
        // t1-5 is episode 5, behind the lock that starts at episode 4. The player therefore falls
        // back to position 2, which is episode 3, the last unlocked one.
        ShortTVDetailActivity a = open("t1-5", null);
        ViewPager2 pager = a.findViewById(R.id.player_list);
        waitFor(() -> plays(pager, 2));
        assertEquals(2, pager.getCurrentItem());

        boolean[] locked = catalogLocks(a, pager, 2);
        for (int i = 0; i < 10; i++) {
            // Position i holds episode i + 1, so positions 3 to 9 (episodes 4 to 10) must show the
            // lock.
            assertEquals("episode " + (i + 1), i >= 3, locked[i]);
        }
        // Tapping locked episode 6 at position 5 brings up the ad dialog instead of playing that
        // episode.
        row(sheet(a, "catalog"), R.id.i, 5).itemView.performClick();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        assertEquals(a.getString(R.string.player_ad_label), shadowOf(ad).getMessage().toString());
        // Accepting the ad unlocks unlock_count 2 more episodes, so 3 + 2 = 5 are open. Playback
        // then moves to position 3, which is episode 4.
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> pager.getCurrentItem() == 3 && plays(pager, 3));
        // The unlock is persisted: t1's history row now holds unlockEpisodeNum 5.
        HistoryItem history = DramaDatabase.DaoHolder.instance.getHistoryDao().getAll().get(0);
        assertEquals("t1", history.getId());
        assertEquals(5, history.getDramaItem().unlockEpisodeNum);
        locked = catalogLocks(a, pager, 3);
        // After the unlock, episode 5 (position 4) is open and episode 6 (position 5) is still
        // locked.
        assertTrue(!locked[4] && locked[5]);
        // An episode that is already unlocked plays straight away, with no dialog.
        row(sheet(a, "catalog"), R.id.i, 4).itemView.performClick();
        waitFor(() -> pager.getCurrentItem() == 4 && plays(pager, 4));
    }

    @Test
    public void downloadAndSubtitleSheetsAndBackToTheLauncher() throws Exception {
        // With no video id, playback starts at position 0. quit_action qa_start_app makes the back
        // button return to the launcher.
        ShortTVDetailActivity a = open(null, "qa_start_app");
        ViewPager2 pager = a.findViewById(R.id.player_list);
        waitFor(() -> plays(pager, 0));

        card(pager, 0).getBinding().downloadIcon.performClick();
        // The download sheet is registered under the same "catalog" tag as the episode list.
        waitFor(() -> sheet(a, "catalog") != null);
        DialogFragment download = sheet(a, "catalog");
        // Select all, then confirm: the sheet closes and every one of the ten episodes gets a
        // DownloadStore record.
        download.getDialog().findViewById(R.id.select_all_icon).performClick();
        download.getDialog().findViewById(R.id.item_btn).performClick();
        waitFor(() -> sheet(a, "catalog") == null);
        for (int i = 1; i <= 10; i++) {
            assertTrue("t1-" + i, DownloadStore.getInstance().findByVideoId("t1-" + i) != null);
        }

        card(pager, 0).getBinding().subtitleIcon.performClick();
        // Every t1 episode lists two subtitle tracks, en and es, so the sheet shows two rows.
        // Waiting for row 1 ensures both are bound.
        waitFor(() -> sheet(a, "subtitle") != null && row(sheet(a, "subtitle"), R.id.w1, 1) != null);
        DialogFragment subtitles = sheet(a, "subtitle");
        assertEquals(2, ((RecyclerView) subtitles.getDialog().findViewById(R.id.w1)).getAdapter().getItemCount());
        View es = row(subtitles, R.id.w1, 1).itemView;
        assertEquals("es", ((TextView) es.findViewById(R.id.H1)).getText().toString());
        // Picking es updates the activity-scoped ShortTVViewModel's subtitles before the sheet
        // finishes dismissing.
        es.performClick();
        assertEquals("es", new ViewModelProvider(a).get(ShortTVViewModel.class).getSubtitles().getValue().lang);
        waitFor(() -> sheet(a, "subtitle") == null);

        // With qa_start_app, back starts MainActivity on the m_short_tv tab, and
        // AppContext.remove("discover_tab") yields 0.
        a.findViewById(R.id.back_view).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m_short_tv", next.getStringExtra(MainActivity.EXTRA_TAB));
        assertEquals(0, AppContext.remove("discover_tab"));
    }

    @Test
    public void historyCardTapOpensTheShortTvPlayer() throws Exception {
        DramaItem item = new DramaItem(new JSONObject(TrendingDataLoader.get("drama/s2")));
        // s2 is a short_tv drama from DramaFeedTest's catalog; its history row records s2-2 as the
        // video to resume.
        DramaDatabase.DaoHolder.instance.getHistoryDao().insert(DramaHistoryFactory.historyItem(item, "s2-2"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DramaHistoryActivity.companion.start(host, "test", "type_history");
        // DramaHistoryActivity is built from the intent that companion.start issued, the same way
        // a real launch would reach it.
        ActivityController<DramaHistoryActivity> c = Robolectric.buildActivity(DramaHistoryActivity.class, shadowOf(host).getNextStartedActivity());
        started.add(c);
        RecyclerView grid = c.setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // The tap starts the player asynchronously, so the intent is peeked until it exists and
        // only then consumed.
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ShortTVDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("s2", intent.getStringExtra("short_tv_id"));
        assertEquals("s2-2", intent.getStringExtra("video_id"));
        // The player is addressed by drama id and resume video id only; no short_tv_item_id is
        // sent.
        assertNull(intent.getStringExtra("short_tv_item_id"));
    }

    @Test
    public void loadWithoutSourceOrRequestLeavesLaterLoadsFree() throws Exception {
        ShortTVViewModel vm = new ViewModelProvider(Robolectric.buildActivity(FragmentActivity.class).setup().get()).get(ShortTVViewModel.class);
        // A load with neither source nor request must not block later loads. The next
        // loadData(true) is accepted and runs through to NoMore.
        vm.load(null, null);
        vm.setRequest(new DramaRequest("t1", null));
        assertTrue(vm.loadData(true));
        waitFor(() -> vm.getLoadState().getValue() == LoadState.NoMore);
    }
}
