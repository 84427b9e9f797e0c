/*
 * Robolectric tests of PGShortPlayDetailActivity, run end to end against the local content server.
 * PlayStats or launchFromDrama starts the activity, and open() builds it from the Intent that this
 * call left on the shadow application. The tests then drive the player controls, the catalog
 * sheet, the resolution picker, the unlock dialogs and EventBus messages, and poll fields such as
 * playingIndex through waitFor. drama and catalog build the JSON the server serves, and the stream
 * fragment tests reuse them. serve must run before any drama is loaded because it points
 * PrefsUtils at the server; tearDown destroys every activity open() built and then stops the
 * server.
 */
package com.dorvotia.dramavideo.pangle.feedlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.shortplay.api.ShortPlayFragment;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.pangle.feedlist.playhistory.PlayHistory;
import com.downloader.dramvideo.R;
import com.google.android.material.tabs.TabLayout;
import com.smart.browser.DramaHistoryFactory;
import com.smart.browser.EventBus;
import com.smart.browser.PlayHistoryRepo;
import com.smart.browser.PlayStats;
import com.smart.browser.PrefsUtils;
import com.smart.browser.RelateRepository;
import com.ss.ttvideoengine.Resolution;

import contentserver.ContentServer;
import contentserver.MediaDurations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The short-play detail page as PlayStats opens it, on the content server. */
@RunWith(RobolectricTestRunner.class)
public class PGShortPlayDetailActivityTest {
    /**
     * Builds episodes id-1 to id-N that all play clip_a.mp4, with the given source id, category
     * and locked_from, and unlock_count 1. For example, drama("p1", 501, "Love", 12, 13) yields
     * episodes p1-1 to p1-12 and source_id "501", which PlayStats.openPlayer later finds by the
     * number 501.
     */
    public static String drama(String id, long sourceId, String cat, int episodes, int lockedFrom) {
        StringBuilder eps = new StringBuilder();
        for (int i = 1; i <= episodes; i++) {
            // Puts a comma before every episode but the first, so the episodes array stays valid
            // JSON.
            eps.append(i > 1 ? "," : "").append("{\"id\":\"").append(id).append('-').append(i).append("\",\"media\":\"clip_a.mp4\"}");
        }
        return "{\"id\":\"" + id + "\",\"title\":\"Play " + id + "\",\"score\":8,\"type\":\"short_tv\",\"categories\":[\"" + cat
                + "\"],\"source_name\":\"pangle\",\"source_id\":\"" + sourceId + "\",\"locked_from\":" + lockedFrom
                + ",\"unlock_count\":1,\"episodes\":[" + eps + "]}";
    }

    /**
     * Declares clip_a.mp4 with a 3-second duration, the only media that drama() refers to.
     */
    public static String catalog(String... dramas) {
        return "{\"media\":{\"clip_a.mp4\":{\"duration\":3}},\"dramas\":[" + String.join(",", dramas) + "]}";
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds each controller that open() builds, so tearDown can pause, stop and destroy it and no
     * player outlives its test.
     */
    final List<ActivityController<?>> started = new ArrayList<>();

    void serve(String catalog) throws Exception {
        ContentServer.start(catalog, 0);
        PrefsUtils.putString(app, PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
        MediaDurations.register();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        ContentServer.stop();
    }

    /**
     * Runs up to 500 rounds of 10 ms sleep plus 100 ms of looper time, which is about 5 seconds of
     * wall time and 50 seconds of simulated time. That is enough for several 3-second clips to
     * end. The condition is checked once more after the loop, so success in the last round still
     * passes.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    PGShortPlayDetailActivity open() {
        // getNextStartedActivity consumes the pending Intent, so each launch can be opened only
        // once, and the Intent must be for the detail activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PGShortPlayDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PGShortPlayDetailActivity> c = Robolectric.buildActivity(PGShortPlayDetailActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    static PGShortPlayDetailActivity.PlayerControlView control(PGShortPlayDetailActivity a) {
        return a.playerControlViews.get(a.playerControlViews.size() - 1);
    }

    static RecyclerView catalogList(PGShortPlayDetailActivity a) throws InterruptedException {
        // Waits for any earlier sheet to be gone first, so the second wait can only be satisfied
        // by the sheet this click opens.
        waitFor(() -> a.shortPlayFragment.getChildFragmentManager().findFragmentByTag("catalog") == null);
        control(a).findViewById(R.id.N0).performClick();
        waitFor(() -> a.shortPlayFragment.getChildFragmentManager().findFragmentByTag("catalog") != null);
        RecyclerView list = ((PGDramaCatalogFragment) a.shortPlayFragment.getChildFragmentManager()
                .findFragmentByTag("catalog")).requireView().findViewById(R.id.i);
        // The sheet's list is measured and laid out by hand at 1000 by 4000 so that
        // findViewHolderForAdapterPosition can return its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Episodes are 1-based and adapter positions are 0-based, so episode 7 is position 6. The list
     * is scrolled and laid out again so that row is bound before the click, and the method returns
     * only once the player reports that episode.
     */
    static void tapEpisode(PGShortPlayDetailActivity a, RecyclerView list, int episode) throws InterruptedException {
        list.scrollToPosition(episode - 1);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(episode - 1).itemView.performClick();
        waitFor(() -> a.playingIndex == episode);
    }

    @Test
    public void playsCatalogCollectLikeShareResolutionHistoryAndNextDrama() throws Exception {
        // Three dramas in the same category; p3 is listed before p2, so skipping p3 because of its
        // history is what makes p2 (502) the next drama.
        serve(catalog(drama("p1", 501, "Love", 12, 13), drama("p3", 503, "Love", 2, 0), drama("p2", 502, "Love", 3, 0)));
        DramaItem item = RelateRepository.loadDetail("p1");
        // p3 was watched before: the next drama skips it
        DramaDatabase.DaoHolder.instance.getHistoryDao().insert(DramaHistoryFactory.historyItem(RelateRepository.loadDetail("p3"), "503"));
        PlayStats.INSTANCE.startPlay(app, item, "test", null, false);
        PGShortPlayDetailActivity a = open();
        // Waits until episode 1 is playing and play history has counted some seconds.
        waitFor(() -> a.playingIndex == 1 && a.playHistory.seconds > 0);
        assertEquals("12集 - Play p1", ((TextView) control(a).findViewById(R.id.S1)).getText().toString());

        RecyclerView list = catalogList(a);
        assertEquals(12, list.getAdapter().getItemCount());
        tapEpisode(a, list, 7);

        control(a).findViewById(R.id.o).performClick();
        control(a).findViewById(R.id.C0).performClick();
        // Both the collect and the like are written asynchronously, so the test polls their DAOs
        // for p1.
        waitFor(() -> DramaDatabase.DaoHolder.instance.getCollectDao().exists("p1")
                && DramaDatabase.DaoHolder.instance.getLikeDao().exists("p1"));
        // Clearing the log means only the share log from this click is searched; it must report
        // status=save and like=like, which reflect the collect and like just stored.
        ShadowLog.clear();
        control(a).findViewById(R.id.p1).performClick();
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("/PGShortDetail/X/Share")));
        String share = ShadowLog.getLogs().stream().filter(l -> l.msg.contains("/PGShortDetail/X/Share")).findFirst().get().msg;
        assertTrue(share, share.contains("status=save") && share.contains("like=like"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        // The picker needs the resolution list, so the test waits for it. Returning index 0 must
        // set ShortPlayFragment's private resolution field, read through reflection, to
        // supportResolutions[0].
        waitFor(() -> a.supportResolutions != null);
        control(a).findViewById(R.id.B0).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ChooseResolutionDialogActivity.class.getName(), pick.getComponent().getClassName());
        Resolution chosen = a.supportResolutions[0];
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("index", 0));
        Field res = ShortPlayFragment.class.getDeclaredField("resolution");
        res.setAccessible(true);
        assertEquals(chosen, res.get(a.shortPlayFragment));

        // leaving and coming back through the history route resumes at episode 7
        a.finish();
        // Reopening through the "history" route for source 501 must resume at episode 7, the
        // episode tapped before a finished.
        PlayStats.INSTANCE.openPlayer(true, app, 501, "Play p1", 12, "", "", "", "history", "p1", "", false);
        PGShortPlayDetailActivity b = open();
        waitFor(() -> b.playingIndex == 7);

        // Tapping the last of the 12 episodes leads, once the related list has loaded, to p2 (502)
        // starting at episode 1; p3 is passed over because of the history row inserted above.
        tapEpisode(b, catalogList(b), 12);
        waitFor(() -> !b.dramaRelateList.isEmpty());
        waitFor(() -> b.shortPlay.id == 502 && b.playingIndex == 1);
    }

    /**
     * Idling after the click lets the button's handler and anything it posts run before the next
     * step.
     */
    static void closeDialog(int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedEpisodeUnlocksThroughTheRewardedAd() throws Exception {
        // u1 has 34 episodes, locked from 31. The replace works because drama() writes exactly
        // "unlock_count":1, and it raises the count to 2.
        serve(catalog(drama("u1", 601, "War", 34, 31).replace("\"unlock_count\":1", "\"unlock_count\":2")));
        PlayStats.INSTANCE.startPlay(app, RelateRepository.loadDetail("u1"), "test", null, false);
        PGShortPlayDetailActivity a = open();
        waitFor(() -> a.playingIndex == 1);
        tapEpisode(a, catalogList(a), 30);
        // the sheet opens on episode 30: first tab, row of position 29
        RecyclerView list = catalogList(a);
        PGDramaCatalogFragment sheet = (PGDramaCatalogFragment) a.shortPlayFragment.getChildFragmentManager().findFragmentByTag("catalog");
        assertEquals(0, ((TabLayout) sheet.requireView().findViewById(R.id.C1)).getSelectedTabPosition());
        // Position 30 is episode 31, the first locked episode; its H0 view must be visible.
        assertEquals(android.view.View.VISIBLE, list.findViewHolderForAdapterPosition(30).itemView.findViewById(R.id.H0).getVisibility());
        sheet.dismiss();

        // episode 30 ends; 31 is locked: the ad unlocks 31 and 32 and 31 plays
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        closeDialog(DialogInterface.BUTTON_POSITIVE);
        closeDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> a.playingIndex == 31);
        assertEquals(32, a.dramaItem.displayUnlockEpisodeNum);

        // 33 is past the unlocked range: refusing the ad keeps 31
        ShadowAlertDialog.reset();
        RecyclerView again = catalogList(a);
        // Position 32 is episode 33, one past the unlocked range.
        again.findViewHolderForAdapterPosition(32).itemView.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        closeDialog(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(31, a.playingIndex);
    }

    @Test
    public void openedWithNoShortPlayFinishesAndIsDestroyed() {
        // The Intent has no short_play extra; create alone must finish the activity, and destroy
        // releases it since started does not track it.
        ActivityController<PGShortPlayDetailActivity> c = Robolectric.buildActivity(PGShortPlayDetailActivity.class,
                new Intent(app, PGShortPlayDetailActivity.class)).create();
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test
    public void dramaLaunchStartsEpisodeOneFromItsStartNotFromAnotherEpisodesSavedSecond() throws Exception {
        // h1 is source 801. The saved history for "801" points at index 5, second 2, but a plain
        // startPlay must still open at episode 1, second 0.
        serve(catalog(drama("h1", 801, "Love", 8, 9)));
        PlayHistory saved = new PlayHistory();
        saved.playId = "801";
        saved.index = 5;
        saved.seconds = 2;
        PlayHistoryRepo.savePlayHistory(app, saved);
        PlayStats.INSTANCE.startPlay(app, RelateRepository.loadDetail("h1"), "test", null, false);
        PGShortPlayDetailActivity a = open();
        // Checked straight after setup, before the looper advances, so the values are the ones the
        // launch set.
        assertEquals(1, a.playIndex);
        assertEquals(0, a.playSeconds);
    }

    @Test
    public void subscriptionKeepsThePlayingEpisodeAndWaitsForTheDramaItem() throws Exception {
        // v1 has 5 episodes; episode 3 is tapped so that the subscription event would visibly move
        // playback if it restarted anything.
        serve(catalog(drama("v1", 901, "War", 5, 6)));
        DramaItem item = RelateRepository.loadDetail("v1");
        PlayStats.INSTANCE.startPlay(app, item, "test", null, false);
        PGShortPlayDetailActivity a = open();
        waitFor(() -> a.playingIndex == 1);
        tapEpisode(a, catalogList(a), 3);
        // nothing was blocked: the episode on screen plays on
        EventBus.getInstance().post("subscribe_success", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, a.playingIndex);

        // opened from the stream, with no drama item
        PGShortPlayDetailActivity.launchFromDrama(app, "pangle_stream", item.generateShortPlay(), null);
        // The Intent from launchFromDrama carries no drama item, so dramaItem must still be null
        // after the subscription event.
        PGShortPlayDetailActivity b = open();
        EventBus.getInstance().post("subscribe_success", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, b.dramaItem);
    }
}
