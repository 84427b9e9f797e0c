/*
 * Exercises GuideContentDialog, a banner of guide entries shown from a fragment host, against a
 * local content server: inline playback of the settled page through PlayerManager, the detail and
 * h5 button actions, and the analytics and stats lines it logs. entity() fetches a drama's JSON
 * from the running server, so ContentServer.start must come before it. tearDown stops the shared
 * PlayerManager and the server so no playback carries into the next test. Logged lines are read
 * back from ShadowLog by tag.
 */
package com.smart.browser.main.contentguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvotia.dramavideo.drama.detail.ShortTVDetailActivity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.martrix.shorts.alsavex.R;
import com.smart.browser.GuideEntity;
import com.smart.browser.PlayerManager;
import com.youth.banner.Banner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import contentserver.MediaDurations;

@RunWith(RobolectricTestRunner.class)
public class GuideContentDialogTest {
    /**
     * Two dramas of one episode each, on 2-second clips, so a page's episode ends within the 3
     * seconds the first test advances.
     */
    private static final String CATALOGUE = "{\"media\":{\"clip_a.mp4\":{\"duration\":2},\"clip_b.mp4\":{\"duration\":2}},\"dramas\":["
            + "{\"id\":\"d1\",\"title\":\"One\",\"type\":\"series\",\"score\":8,\"episodes\":[{\"id\":\"e1\",\"media\":\"clip_a.mp4\"}]},"
            + "{\"id\":\"d2\",\"title\":\"Two\",\"type\":\"series\",\"score\":8,\"episodes\":[{\"id\":\"e2\",\"media\":\"clip_b.mp4\"}]}]}";

    /**
     * JUnit builds a new test instance per test, so each test gets its own host and its own queue
     * of started intents.
     */
    private final FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);

    @After
    public void tearDown() {
        PlayerManager.getInstance().stop();
        ContentServer.stop();
    }

    /**
     * With dramaId null the entry carries no drama, as the h5 tests need; otherwise the drama JSON
     * is read over HTTP from the server's drama/<id> path.
     */
    private static GuideEntity entity(String id, String action, String value, String dramaId) throws Exception {
        JSONObject o = new JSONObject().put("id", id).put("title", id).put("action_type", action).put("action_value", value);
        if (dramaId != null) {
            URL url = new URL(ContentServer.baseUrl() + "drama/" + dramaId);
            o.put("drama", new JSONObject(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8)));
        }
        return new GuideEntity(o);
    }

    private GuideContentDialog show(String type, GuideEntity... entities) throws Exception {
        GuideContentDialog dialog = new GuideContentDialog(type, Arrays.asList(entities));
        dialog.show(host.getSupportFragmentManager(), "guide");
        // 300 ms of virtual time lets the dialog settle, after which the first page's episode is
        // already the play item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return dialog;
    }

    /**
     * Idles before each check and gives up after 250 rounds of 20 ms, about five seconds, failing
     * on the final assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void settledPagePlaysItsEpisodeInlineThenTheFullPlayer() throws Exception {
        ContentServer.start(CATALOGUE, 0);
        MediaDurations.register();
        GuideContentDialog dialog = show("guide", entity("g1", "detail", null, "d1"), entity("g2", "detail", null, "d2"));
        Banner<?, ?> banner = dialog.requireView().findViewById(R.id.a80);
        assertEquals(2, banner.getAdapter().getItemCount());
        assertEquals("e1", PlayerManager.getInstance().getPlayItem().getId());

        // Moving to page 1 switches playback to e2 after the same 300 ms settle.
        banner.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("e2", PlayerManager.getInstance().getPlayItem().getId());
        assertTrue(PlayerManager.getInstance().isPlaying());
        // ViewPager2's first child is its internal RecyclerView, which gives the view holder of
        // page 1 and its video host; the host must hold exactly one child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        FrameLayout videoHost = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ayo);
        assertEquals(1, videoHost.getChildCount());

        // the episode ends: the full player opens for drama 2 and the dialog closes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog closes only after e2 ends, possibly through background work, so the test
        // polls for it.
        waitFor(() -> !dialog.isAdded());
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(ShortTVDetailActivity.class.getName(), player.getComponent().getClassName());
        // toUri(0) includes the intent's extras, so the drama id is found wherever the intent
        // carries it.
        assertTrue(player.toUri(0).contains("d2"));
    }

    @Test
    public void closedDialogReportsNoMorePlays() throws Exception {
        ContentServer.start(CATALOGUE, 0);
        MediaDurations.register();
        GuideContentDialog first = show("guide", entity("closed", "detail", null, "d1"));
        // The first entry is named closed so that any stats line it wrote after dismissal would
        // show id=closed.
        first.dismiss();
        // Clearing the log leaves only lines written after the first dialog closed.
        ShadowLog.clear();
        GuideContentDialog second = show("guide", entity("g1", "detail", null, "d1"));
        assertEquals("e1", PlayerManager.getInstance().getPlayItem().getId());
        // Only the prefix up to id=g1 is matched, so later fields in the stats line may vary.
        assertTrue(logged("StatsReporter", "guide_content_play_start {type=no_type, drama_id=no_dId, id=g1,"));
        assertFalse(logged("StatsReporter", "id=closed"));
        second.dismiss();
    }

    @Test
    public void detailButtonOpensThePlayerAndMarksTheEntryClicked() throws Exception {
        ContentServer.start(CATALOGUE, 0);
        GuideEntity entry = entity("g1", "detail", null, "d1");
        GuideContentDialog dialog = show("guide", entry);

        dialog.requireView().findViewById(R.id.ko).performClick();
        // The click's result arrives asynchronously, so the test waits for the action=play line
        // before reading the started intent.
        waitFor(() -> logged("Analytics", "click /main/guide/dialog extra= {action=play"));
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(ShortTVDetailActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.toUri(0).contains("d1"));
        // The click is recorded in three places, the entry itself, GuideContentManager and
        // GuideContentCache, the last two looked up by the id g1.
        assertTrue(entry.isClicked());
        assertTrue(GuideContentManager.getInstance().isClicked("g1"));
        assertTrue(GuideContentCache.getInstance().isClicked("g1"));
        assertFalse(dialog.isAdded());
        // Leaving through the detail button must not be reported as an exit.
        assertFalse(logged("Analytics", "action=exit"));
    }

    @Test
    public void h5ButtonOpensThePageWithThePortal() throws Exception {
        GuideContentDialog dialog = show("guide", entity("g1", "h5", "https://guide.test/p?portal=old&x=1", null));

        dialog.requireView().findViewById(R.id.ko).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The old portal parameter is dropped and portal=main_guide_dialog is appended after the
        // remaining x=1.
        assertEquals("https://guide.test/p?x=1&portal=main_guide_dialog", intent.getDataString());
    }

    @Test
    public void exitDialogClosedWithoutActionReportsExit() throws Exception {
        GuideContentDialog dialog = show("exit", entity("g1", "h5", "https://guide.test/p", null));
        // The exit type shows R.string.a19 in the v6 text view.
        assertEquals(host.getString(R.string.a19), ((TextView) dialog.requireView().findViewById(R.id.v6)).getText().toString());

        dialog.dismiss();
        // The exit line is logged on dismissal alone, with no button clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Analytics", "click /main/exit/dialog extra= {action=exit}"));
    }
}
