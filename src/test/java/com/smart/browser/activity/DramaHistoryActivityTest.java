/*
 * Opens DramaHistoryActivity for the like, collect and history types over the DramaDatabase DAOs
 * and checks the title, the empty image, the three-column grid and, for history, the show event
 * and the episode a card opens. open() goes through the companion's start() on a host activity, so
 * every test uses the intent the app itself builds. Loading runs on other threads, so each test
 * waits with await() until the empty image turns GONE before reading the grid.
 */
package com.smart.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.db.DramaDatabase;
import com.dorvotia.dramavideo.pangle.feedlist.playhistory.PlayHistory;
import com.downloader.dramvideo.R;
import com.smart.browser.AppContext;
import com.smart.browser.DramaHistoryFactory;
import com.smart.browser.PlayHistoryRepo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DramaHistoryActivityTest {

    /**
     * Builds the item from JSON, setting only drama_id, title and type.
     */
    static DramaItem drama(String id, String title) throws Exception {
        return new DramaItem(new JSONObject().put("drama_id", id).put("title", title).put("type", "drama"));
    }

    static DramaHistoryActivity open(String type) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DramaHistoryActivity.companion.start(host, "test", type);
        // getNextStartedActivity takes the intent that start() recorded on the host's shadow;
        // nothing is really launched until it is passed to buildActivity.
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DramaHistoryActivity.class, started).setup().get();
    }

    /** Runs the main looper until the condition holds (Room and TaskRunner work on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of about 10 ms, roughly two seconds; the assertTrue after the loop
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<String> gridTitles(DramaHistoryActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // A fixed 1080x1920 measure and layout make the RecyclerView create children for its
        // items; without them getChildCount() would be 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only attached children are read, so an item laid out off screen would be missing
            // from the list.
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void likeScreenShowsTheLikedDramasInAThreeColumnGrid() throws Exception {
        DramaDatabase.DaoHolder.instance.getLikeDao().insert(DramaHistoryFactory.likeItem(drama("d1", "Alpha")));
        DramaDatabase.DaoHolder.instance.getLikeDao().insert(DramaHistoryFactory.likeItem(drama("d2", "Beta")));

        DramaHistoryActivity activity = open("type_like");
        View empty = activity.findViewById(R.id.empty_img);
        // The empty image turning GONE is the sign that loaded rows reached the adapter.
        await(() -> empty.getVisibility() == View.GONE);

        assertEquals(activity.getString(R.string.a5c), ((TextView) activity.findViewById(R.id.base_title_text)).getText().toString());
        List<String> titles = gridTitles(activity);
        assertEquals(2, titles.size());
        assertTrue(titles.contains("Alpha") && titles.contains("Beta"));
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void collectScreenIsEmptyThenFollowsANewCollect() throws Exception {
        DramaHistoryActivity activity = open("type_collect");
        View empty = activity.findViewById(R.id.empty_img);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.a5d), ((TextView) activity.findViewById(R.id.base_title_text)).getText().toString());

        // The row is inserted after the screen is open, so the screen must pick it up without
        // being reopened.
        DramaDatabase.DaoHolder.instance.getCollectDao().insert(DramaHistoryFactory.collectItem(drama("d9", "Gamma")));
        await(() -> empty.getVisibility() == View.GONE);
        assertEquals(List.of("Gamma"), gridTitles(activity));
    }

    @Test
    public void recreatedHistoryScreenStillShowsTheWatchedDramas() throws Exception {
        DramaDatabase.DaoHolder.instance.getHistoryDao().insert(DramaHistoryFactory.historyItem(drama("d3", "Delta"), "v1"));
        // A liked drama is also stored so the test can show the history screen lists only history
        // rows.
        DramaDatabase.DaoHolder.instance.getLikeDao().insert(DramaHistoryFactory.likeItem(drama("d4", "Liked")));
        // open() supplies the real intent; recreate() then tears down and rebuilds the activity,
        // and the rebuilt instance must still load the history.
        DramaHistoryActivity activity = Robolectric.buildActivity(DramaHistoryActivity.class, open("type_history").getIntent()).setup().recreate().get();
        View empty = activity.findViewById(R.id.empty_img);
        await(() -> empty.getVisibility() == View.GONE);
        assertEquals(List.of("Delta"), gridTitles(activity));
    }

    /** A watched drama whose saved episode lies past its episode list, and one whose source id is not a number. */
    @Test
    public void historyCardsReportTheirShowAndOpenTheirDrama() throws Exception {
        // The drama has two video_ids and a source_id, src-5, that is not a number.
        DramaItem item = new DramaItem(new JSONObject().put("drama_id", "d5").put("title", "Echo").put("type", "drama")
                .put("source_id", "src-5").put("video_ids", new JSONArray().put("v1").put("v2")));
        DramaDatabase.DaoHolder.instance.getHistoryDao().insert(DramaHistoryFactory.historyItem(item, "v2"));
        PlayHistory saved = new PlayHistory();
        saved.playId = "d5";
        saved.index = 5;
        // The saved index 5 lies past the two-episode list; the card must still report and open
        // v2, the episode stored in the history row.
        PlayHistoryRepo.savePlayHistory(AppContext.getContext(), saved);

        DramaHistoryActivity activity = open("type_history");
        View empty = activity.findViewById(R.id.empty_img);
        await(() -> empty.getVisibility() == View.GONE);
        assertEquals(List.of("Echo"), gridTitles(activity));
        // The show line is logged under the Analytics tag for page /Me/Recent/detail and carries
        // the card's episode id.
        await(() -> ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.startsWith("show /Me/Recent/detail") && l.msg.contains("video_id=v2")));

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The start may arrive after background work, so it is awaited; peek leaves the intent in
        // place for the get on the next line.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("v2", shadowOf(activity).getNextStartedActivity().getStringExtra("video_id"));
    }
}
