/*
 * Robolectric tests of DramaPlayerActivity. Each test runs against a local ContentServer started
 * with a small JSON catalog. A test opens the page through PlayStats as the feed does, or with a
 * content-id intent, then uses waitFor to poll until the views or the PlayerManager singleton
 * reach the expected state. waitFor gives background threads real time and runs the main looper.
 * Every started controller is recorded, so tearDown can drain pending callbacks, destroy the
 * activities, stop playback and stop the server before the next test.
 */
package com.dorvotia.dramavideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.drama.me.HistoryActivity;
import com.dorvotia.dramavideo.player.holder.DramaPlayDownResHolder;
import com.dorvotia.dramavideo.player.holder.DramaPlayHorizontalListHolder;
import com.dorvotia.dramavideo.player.holder.DramaPlayRelateHolder;
import com.dorvotia.dramavideo.player.holder.DramaPlayerHeaderHolder;
import com.downloader.dramvideo.MainActivity;
import com.downloader.dramvideo.R;
import com.smart.browser.AppContext;
import com.smart.browser.DownloadLauncher;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStore;
import com.smart.browser.PlayStats;
import com.smart.browser.PlayerEventAdapter;
import com.smart.browser.PlayerManager;
import com.smart.browser.PrefsUtils;
import com.smart.browser.RelateRepository;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/** The drama detail page, opened as PlayStats opens it, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DramaPlayerActivityTest {
    /**
     * Builds one series as JSON with ids id-1..id-n whose media alternate: odd episodes use
     * clip_a.mp4 and even ones clip_c.mp4. Example: drama("r3", ..., 2) gives r3-1 on clip_a and
     * r3-2 on clip_c; with 0 episodes the list is empty.
     */
    private static String drama(String id, String title, String cats, int episodes) {
        StringBuilder eps = new StringBuilder();
        for (int i = 1; i <= episodes; i++) {
            eps.append(i > 1 ? "," : "").append("{\"id\":\"").append(id).append('-').append(i)
                    .append("\",\"title\":\"Episode ").append(i).append("\",\"media\":\"clip_").append(i % 2 == 0 ? 'c' : 'a').append(".mp4\"}");
        }
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"type\":\"series\",\"categories\":[" + cats
                + "],\"countries\":[\"KR\"],\"description\":\"About " + title + ".\",\"score\":8.4,\"episodes\":[" + eps + "]}";
    }

    /**
     * clip_a lasts 30 and clip_c 20 (seconds, as the end-of-episode test shows). d5 has five
     * episodes in Romance and Family, r1 and r3 each share one of those categories, and r2
     * (Action) shares none.
     */
    private static final String CATALOG = "{\"media\":{\"clip_a.mp4\":{\"duration\":30},\"clip_c.mp4\":{\"duration\":20}},\"dramas\":["
            + drama("d5", "Harbor Lights", "\"Romance\",\"Family\"", 5) + "," + drama("r1", "Spring Rain", "\"Romance\"", 1) + ","
            + drama("r2", "Iron Fist", "\"Action\"", 1) + "," + drama("r3", "Home Again", "\"Family\"", 2) + "]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in start order; tearDown walks each back through its lifecycle, and tests use
     * index 0 to pause and resume the page.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The port the server actually listens on, so later restarts reuse it and the base URL saved
     * in prefs still reaches it.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        port = ContentServer.start(CATALOG, 0);
        // Saved before any page opens, so every content request of the app goes to this server.
        PrefsUtils.putString(app, PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
        MediaDurations.register();
    }

    @After
    public void tearDown() throws InterruptedException {
        // background loads still running would call back into the next test's main looper
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs only after the drain above, so late callbacks land on activities that still exist.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        // PlayerManager is a singleton that outlives the test, so playback is stopped here
        // explicitly.
        PlayerManager.getInstance().stop();
        ContentServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each a 10 ms real sleep and 20 ms of looper time: about 5 s of wall
        // time and 10 s of simulated time. The sleep lets network and database threads finish, and
        // idleFor runs what they posted plus any delayed task that falls due.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The condition is checked once more, so a state reached in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** d5 as a list shows it: its first episode only. */
    private static DramaItem feedItem() throws Exception {
        // The related list is loaded on the test thread, straight from the running server.
        for (DramaBean b : RelateRepository.loadRelate("r1").items) {
            if ("d5".equals(((DramaItem) b).drama_id)) {
                return (DramaItem) b;
            }
        }
        throw new AssertionError("d5 not related to r1");
    }

    private FragmentActivity open(DramaItem item, String quitAction) {
        // startPlay only queues an intent in the shadow application; the test checks its target
        // and then launches the activity itself.
        PlayStats.INSTANCE.startPlay(app, item, "test", null, false);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DramaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // quit_action is null in most tests; only the finish test passes a value.
        return start(DramaPlayerActivity.class, intent.putExtra("quit_action", quitAction));
    }

    private FragmentActivity start(Class<DramaPlayerActivity> type, Intent intent) {
        ActivityController<DramaPlayerActivity> c = Robolectric.buildActivity(type, intent);
        started.add(c);
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its first load has already begun when this returns.
        return c.setup().get();
    }

    /**
     * Looks only at attached children of list c1, so a row not laid out counts as absent; waitFor
     * treats null as not loaded yet. The 2000dp-tall screen set on the class keeps the detail rows
     * on screen together.
     */
    private static <T> T row(FragmentActivity a, Class<T> type) {
        RecyclerView list = a.findViewById(R.id.c1);
        for (int i = 0; i < list.getChildCount(); i++) {
            Object holder = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(holder)) {
                return type.cast(holder);
            }
        }
        return null;
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null for a position not laid out, so callers wait
        // for it first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean playing(String url) {
        PlayerManager pm = PlayerManager.getInstance();
        // Requires both a running player and the exact item URL, so an earlier episode still
        // playing does not count.
        return pm.isPlaying() && pm.getPlayItem() != null && url.equals(pm.getPlayItem().getPlayUrl());
    }

    @Test
    public void showsDetailPlaysEpisodeOneAndTheTappedEpisode() throws Exception {
        FragmentActivity a = open(feedItem(), null);
        // Episode 1 starts on its own; its URL is the base URL plus media/ plus the episode id.
        waitFor(() -> row(a, DramaPlayRelateHolder.class) != null && playing(ContentServer.baseUrl() + "media/d5-1"));
        DramaPlayerHeaderHolder header = row(a, DramaPlayerHeaderHolder.class);
        assertEquals("Harbor Lights", header.titleView.getText().toString());
        // Built from the country code KR and the two categories, joined with "/".
        assertEquals("South Korea/Romance/Family", header.tagsView.getText().toString());
        assertEquals("About Harbor Lights.", header.descriptionView.getText().toString());
        assertEquals("8.4", header.scoreView.getText().toString());
        DramaPlayDownResHolder slots = row(a, DramaPlayDownResHolder.class);
        // The first three slots show episodes 1 to 3 of the five.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, slots.itemContainers[i].getVisibility());
            assertEquals("Episode " + (i + 1), slots.titleViews[i].getText().toString());
        }
        List<String> related = new ArrayList<>();
        for (DramaItem d : row(a, DramaPlayRelateHolder.class).relateAdapter.getData()) {
            related.add(d.title);
        }
        // r1 and r3 appear in catalog order; r2, with no shared category, and d5 itself do not.
        assertEquals("[Spring Rain, Home Again]", related.toString());

        RecyclerView strip = row(a, DramaPlayHorizontalListHolder.class).itemView.findViewById(R.id.c1);
        // One strip item per episode; position 2 is episode 3, whose URL ends in d5-3.
        assertEquals(5, strip.getAdapter().getItemCount());
        item(strip, 2).performClick();
        waitFor(() -> playing(ContentServer.baseUrl() + "media/d5-3") && item(strip, 2).findViewById(R.id.o0).isSelected());
        assertFalse(item(strip, 0).findViewById(R.id.o0).isSelected());
    }

    @Test
    public void pausingThePagePausesItsVideoAndResumingPlaysItOn() throws Exception {
        open(feedItem(), null);
        String url = ContentServer.baseUrl() + "media/d5-1";
        waitFor(() -> playing(url));
        started.get(0).pause();
        // Checked at once, without waitFor, so pausing has to stop the player synchronously.
        assertFalse(PlayerManager.getInstance().isPlaying());
        started.get(0).resume();
        waitFor(() -> playing(url));
    }

    /** Opens drama d5's page with the content server stopped and waits until its load has failed. */
    private FragmentActivity openWhileTheServerIsDown() throws Exception {
        // Stopped before the launch, so the first detail request fails.
        ContentServer.stop();
        // Opens by content id with portal_from push, the entry path that does not go through
        // PlayStats.
        Intent intent = new Intent(app, DramaPlayerActivity.class).putExtra("content_id", "d5").putExtra("portal_from", "push");
        FragmentActivity a = start(DramaPlayerActivity.class, intent);
        waitFor(() -> a.findViewById(R.id.a1).getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void retryLoadsThePageOnceTheServerIsBack() throws Exception {
        FragmentActivity a = openWhileTheServerIsDown();
        assertEquals(View.VISIBLE, a.findViewById(R.id.Q).getVisibility());

        // Restarted on the same port, so the stored base URL is valid again before f1 is clicked.
        ContentServer.start(CATALOG, port);
        a.findViewById(R.id.f1).performClick();
        waitFor(() -> a.findViewById(R.id.Q).getVisibility() == View.GONE && row(a, DramaPlayerHeaderHolder.class) != null);
    }

    @Test
    public void collectTogglesTheSavedDrama() throws Exception {
        FragmentActivity a = open(feedItem(), null);
        waitFor(() -> row(a, DramaPlayerHeaderHolder.class) != null);
        View header = row(a, DramaPlayerHeaderHolder.class).itemView;
        ImageView icon = header.findViewById(R.id.o);
        // The first tap on q saves the drama: the icon o switches to drawable x and the collect
        // DAO then holds d5.
        header.findViewById(R.id.q).performClick();
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.x);
        assertTrue(DramaDatabase.DaoHolder.instance.getCollectDao().exists("d5"));
        // The banner lives in the child fragment manager of the fragment in container U, under the
        // tag "CollectSuccessDialog".
        DialogFragment banner = (DialogFragment) a.getSupportFragmentManager().findFragmentById(R.id.U)
                .getChildFragmentManager().findFragmentByTag("CollectSuccessDialog");
        banner.getView().findViewById(R.id.bg).performClick();
        // The click opens HistoryActivity directly, without waiting.
        assertEquals(HistoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A second tap removes it again: a toast, drawable w, and no d5 in the DAO.
        header.findViewById(R.id.q).performClick();
        waitFor(() -> "Successfully Removed!".equals(ShadowToast.getTextOfLatestToast())
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.w);
        assertFalse(DramaDatabase.DaoHolder.instance.getCollectDao().exists("d5"));
    }

    @Test
    public void shareStartsASendChooser() throws Exception {
        FragmentActivity a = open(feedItem(), null);
        waitFor(() -> row(a, DramaPlayerHeaderHolder.class) != null);
        row(a, DramaPlayerHeaderHolder.class).itemView.findViewById(R.id.r1).performClick();
        // The chooser starts synchronously on the click and wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void downloadsSelectedEpisodesAndPlaysADownloadedSlot() throws Exception {
        FragmentActivity a = open(feedItem(), null);
        waitFor(() -> row(a, DramaPlayDownResHolder.class) != null);
        row(a, DramaPlayerHeaderHolder.class).itemView.findViewById(R.id.A).performClick();
        // A on the header opens the episode sheet, which is found again by its tag.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DramaDownSelectDialog") != null);
        View sheet = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DramaDownSelectDialog")).getView();
        RecyclerView episodes = sheet.findViewById(R.id.c1);
        waitFor(() -> episodes.findViewHolderForAdapterPosition(3) != null);
        // Positions 1 and 3 are episodes 2 and 4, chosen before i0 is clicked.
        item(episodes, 1).performClick();
        item(episodes, 3).performClick(); // episode 4: no slot of its own
        sheet.findViewById(R.id.i0).performClick();

        DramaPlayDownResHolder slots = row(a, DramaPlayDownResHolder.class);
        DownloadStore store = DownloadStore.getInstance();
        // Both records have to reach COMPLETED, and slot 1 (episode 2) has to show string f.
        waitFor(() -> store.findByVideoId("d5-2") != null && store.findByVideoId("d5-2").getStatus() == DownloadRecord.Status.COMPLETED
                && store.findByVideoId("d5-4") != null && store.findByVideoId("d5-4").getStatus() == DownloadRecord.Status.COMPLETED
                && app.getString(R.string.f).contentEquals(slots.statusTexts[1].getText()));
        String path = store.findByVideoId("d5-2").getContentItem().getFilePath();
        // Both files have to exist with content, and the one for d5-2 has to sit under the app's
        // data directory.
        assertTrue(path.startsWith(app.getFilesDir().getParent()) && new File(path).length() > 0);
        assertTrue(new File(store.findByVideoId("d5-4").getContentItem().getFilePath()).length() > 0);
        // Slot 0 (episode 1, not downloaded) keeps string c.
        assertEquals(app.getString(R.string.c), slots.statusTexts[0].getText().toString());

        row(a, DramaPlayerHeaderHolder.class).itemView.findViewById(R.id.A).performClick();
        waitFor(() -> {
            // The fragment and its view are looked up again on each poll, because the reopened
            // sheet may not have its view yet.
            DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DramaDownSelectDialog");
            RecyclerView list = d == null || d.getView() == null ? null : d.getView().findViewById(R.id.c1);
            return list != null && list.findViewHolderForAdapterPosition(3) != null
                    && shadowOf(((ImageView) item(list, 3).findViewById(R.id.m0)).getDrawable()).getCreatedFromResId() == R.drawable.d
                    && shadowOf(((ImageView) item(list, 1).findViewById(R.id.m0)).getDrawable()).getCreatedFromResId() == R.drawable.d;
        });

        // Registers 20000 for the local file, matching the 20-second clip_c that episode 2 uses.
        MediaDurations.register(path, 20000);
        // Slot 1 is expected to play the downloaded file path, not the server URL.
        slots.clickViews[1].performClick();
        waitFor(() -> playing(path));
    }

    @Test
    public void relatedCardOpensThatDramasPage() throws Exception {
        FragmentActivity a = open(feedItem(), null);
        waitFor(() -> row(a, DramaPlayRelateHolder.class) != null);
        RecyclerView grid = row(a, DramaPlayRelateHolder.class).itemView.findViewById(R.id.c1);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Drops intents queued earlier, so the next call returns the one started by this click.
        shadowOf(app).clearNextStartedActivities();
        item(grid, 0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The card passes its drama through AppContext under the key given in data_key; card 0 is
        // r1.
        assertEquals("r1", ((DramaItem) AppContext.get(next.getStringExtra("data_key"))).drama_id);
        FragmentActivity b = start(DramaPlayerActivity.class, next);
        waitFor(() -> row(b, DramaPlayerHeaderHolder.class) != null);
        assertEquals("Spring Rain", row(b, DramaPlayerHeaderHolder.class).titleView.getText().toString());
    }

    @Test
    public void resumingAfterTheEpisodeEndedPlaysItAgain() throws Exception {
        open(feedItem(), null);
        String url = ContentServer.baseUrl() + "media/d5-1";
        waitFor(() -> playing(url));
        started.get(0).pause();
        started.get(0).resume();
        waitFor(() -> playing(url));
        // Runs past the 30-second length, so the player has stopped by the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // clip_a ends
        assertFalse(PlayerManager.getInstance().isPlaying());
        started.get(0).pause();
        started.get(0).resume();
        // Pausing and resuming after the end has to start the same episode again.
        waitFor(() -> playing(url));
    }

    @Test
    public void aPlayHeldWhilePausedRunsOnceAndLaterResumesPlayOn() throws Exception {
        FragmentActivity a = openWhileTheServerIsDown();
        ContentServer.start(CATALOG, port);
        a.findViewById(R.id.f1).performClick();
        started.get(0).pause(); // the detail arrives while the page is paused
        // The load completes while the page is paused, and nothing may start playing.
        waitFor(() -> a.findViewById(R.id.a1).getVisibility() == View.GONE);
        assertFalse(PlayerManager.getInstance().isPlaying());
        String url = ContentServer.baseUrl() + "media/d5-1";
        started.get(0).resume();
        waitFor(() -> playing(url));

        AtomicLong position = new AtomicLong();
        // Records the last position the player reports, in milliseconds.
        PlayerEventAdapter progress = new PlayerEventAdapter() {
            @Override
            public void onProgress(long at, long duration) {
                position.set(at);
            }
        };
        PlayerManager.getInstance().addPlayListener(progress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        long before = position.get();
        // After 5 s of looper time the position has to be at least 4000.
        assertTrue(before >= 4000);
        started.get(0).pause();
        started.get(0).resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PlayerManager.getInstance().removePlayListener(progress);
        assertTrue(playing(url));
        // Restarted from the start, it would be near 1000 after the 1 s played; it has to be above
        // the earlier value of 4000 or more.
        assertTrue(position.get() > before); // played on, not from the start
    }

    @Test
    public void downloadIconOfARelatedDramaWithNoEpisodeDoesNothing() throws Exception {
        // "]}]}" appears only at the very end of the catalog, so the replace appends r0, a Romance
        // drama with no episodes, as a fifth drama.
        ContentServer.load(CATALOG.replace("]}]}", "]}," + drama("r0", "Coming Soon", "\"Romance\"", 0) + "]}"));
        FragmentActivity a = open(feedItem(), null);
        waitFor(() -> row(a, DramaPlayRelateHolder.class) != null);
        RecyclerView grid = row(a, DramaPlayRelateHolder.class).itemView.findViewById(R.id.c1);
        List<DramaItem> related = row(a, DramaPlayRelateHolder.class).relateAdapter.getData();
        int r0 = -1;
        for (int i = 0; i < related.size(); i++) {
            // Keeps the index of the last r0 match, or -1 if r0 is not related.
            r0 = "r0".equals(related.get(i).drama_id) ? i : r0;
        }
        // Copied into an effectively final variable for the lambda; if r0 was never found, waitFor
        // times out.
        int at = r0;
        waitFor(() -> at >= 0 && grid.findViewHolderForAdapterPosition(at) != null);
        item(grid, at).findViewById(R.id.k0).performClick();
        // Tapping k0 on r0's card must neither crash nor close the page.
        assertFalse(a.isFinishing());
    }

    @Test
    public void scrollingTheEpisodeSheetMarksOnlyDownloadedRowsDone() throws Exception {
        // Adds d30 with 30 episodes, enough that the episode sheet has to scroll.
        ContentServer.load(CATALOG.replace("]}]}", "]}," + drama("d30", "Long Road", "\"Action\"", 30) + "]}"));
        MediaDurations.register();
        FragmentActivity a = start(DramaPlayerActivity.class,
                new Intent(app, DramaPlayerActivity.class).putExtra("content_id", "d30").putExtra("portal_from", "push"));
        waitFor(() -> row(a, DramaPlayerHeaderHolder.class) != null);
        DramaItem d30 = RelateRepository.loadDetail("d30");
        // Downloads episode 1 directly, without the sheet, and waits until it is completed.
        DownloadLauncher.startDownload(app, d30.dramVideoList.get(0), "test");
        DownloadStore store = DownloadStore.getInstance();
        waitFor(() -> store.findByVideoId("d30-1") != null && store.findByVideoId("d30-1").getStatus() == DownloadRecord.Status.COMPLETED);

        row(a, DramaPlayerHeaderHolder.class).itemView.findViewById(R.id.A).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DramaDownSelectDialog") != null);
        RecyclerView episodes = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DramaDownSelectDialog")).getView().findViewById(R.id.c1);
        // Before scrolling, row 0 (episode 1) has to show drawable d.
        waitFor(() -> episodes.findViewHolderForAdapterPosition(0) != null
                && shadowOf(((ImageView) item(episodes, 0).findViewById(R.id.m0)).getDrawable()).getCreatedFromResId() == R.drawable.d);
        episodes.scrollBy(0, 100000);
        episodes.scrollBy(0, -100000); // episode 1 is bound again and its status asked again
        episodes.scrollBy(0, 100000);  // before the answer comes, its row shows a later episode
        // Lets the late status answer and its callbacks run before the rows are checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < episodes.getChildCount(); i++) {
            View row = episodes.getChildAt(i);
            // Every attached row has to be for a later episode, so none of them may show episode
            // 1's downloaded mark.
            assertTrue(episodes.getChildAdapterPosition(row) > 0);
            assertEquals(R.drawable.a, shadowOf(((ImageView) row.findViewById(R.id.m0)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void finishWithStartAppQuitActionOpensTheLauncherOnDrama() throws Exception {
        MainActivity.running = false; // the launcher is not open (another test class may have left it set)
        // qa_start_app is passed as quit_action, so finishing the page has to start MainActivity
        // on the m_drama tab.
        FragmentActivity a = open(feedItem(), "qa_start_app");
        a.finish();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m_drama", next.getStringExtra(MainActivity.EXTRA_TAB));
    }
}
