/*
 * Robolectric tests that host DramaListAdapter in a RecyclerView and check four things: each bean
 * type gets its own holder; clicks inside rows reach the host callback with the expected action
 * code, data and position; download status and filter selections render; and beans with missing
 * fields still bind. show builds a fresh activity and adapter for each call and records every
 * callback into events, which last() reads. setUp starts the content server and clears the
 * DramaFilterSelection singleton before each test, and tearDown stops the server. waitFor polls a
 * condition while advancing the paused main looper, because posted work only runs when the test
 * idles that looper.
 */
package com.dorvotia.dramavideo.list.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaBean;
import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.list.holder.DramaCategoryL3Holder;
import com.dorvotia.dramavideo.list.holder.DramaCategoryTopHolder;
import com.dorvotia.dramavideo.list.holder.DramaItemHolder;
import com.dorvotia.dramavideo.list.holder.DramaTileHolder;
import com.downloader.dramvideo.R;
import com.smart.base.holder.BaseRecyclerViewHolder;
import com.smart.browser.DownloadLauncher;
import com.smart.browser.DownloadRecord;
import com.smart.browser.DownloadStore;
import com.smart.browser.DramaCategory;
import com.smart.browser.DramaFilterSelection;
import com.smart.browser.DramaTileItem;
import com.smart.browser.DramaTypeConfig;
import com.smart.browser.EventBus;
import com.smart.browser.ItemSelectionCallback;

import contentserver.ContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The tall 2400dp screen lets the list lay out every row the tests use, since
 * findViewHolderForAdapterPosition returns null for rows that are not laid out; a shorter screen
 * could make row(3) and the grid lookups return null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h2400dp")
public class DramaListAdapterTest {
    /** Events the rows sent to the host: {action, data, position}. */
    private final List<Object[]> events = new ArrayList<>();
    /**
     * Set by show and read by row, so every test must call show before looking up rows.
     */
    private RecyclerView list;

    /**
     * Builds the smallest drama JSON the tests need: the id doubles as the title, the score is 8,
     * and there is one episode whose video id is the drama id plus "-1" and whose play URL points
     * at the content server. For example, "s1" gives video "s1-1", which the download test looks
     * up in DownloadStore; because it reads baseUrl, call it only after the server has started.
     */
    static JSONObject dramaJson(String id) throws Exception {
        JSONObject episode = new JSONObject().put("video_id", id + "-1").put("play_url", ContentServer.baseUrl() + "media/" + id + "-1");
        return new JSONObject().put("drama_id", id).put("title", id).put("score", 8).put("video_list", new JSONArray().put(episode));
    }

    /**
     * Gives the condition up to 10 seconds of wall time. Each pass sleeps 10 ms so background
     * threads can progress, then runs 20 ms of main-looper time so posted and delayed callbacks
     * fire. The deadline is checked before each sleep, so a condition that is already true returns
     * at once.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Hosts a DramaListAdapter over rows in a RecyclerView of a plain activity. */
    void show(DramaBean... rows) {
        // A new activity per call means a second show replaces list, and holders from the earlier
        // list can no longer be reached through row().
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        DramaListAdapter adapter = new DramaListAdapter(null);
        // Both callback kinds are stored in the same three-slot shape; onItemClick has no
        // position, so -1 fills the slot and last()[2] only means something after onItemAction.
        adapter.setItemClickListener(new ItemSelectionCallback<DramaBean>() {
            @Override
            public void onItemClick(BaseRecyclerViewHolder<DramaBean> holder, int action) {
                events.add(new Object[]{action, holder.getData(), -1});
            }

            @Override
            public void onItemAction(BaseRecyclerViewHolder<DramaBean> holder, int position, Object data, int action) {
                events.add(new Object[]{action, data, position});
            }
        });
        adapter.updateData(Arrays.asList(rows), true);
        list.setAdapter(adapter);
        a.setContentView(list);
        // Runs the pending layout so holders exist before the test queries positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView.ViewHolder row(int pos) {
        return list.findViewHolderForAdapterPosition(pos);
    }

    /**
     * Throws IndexOutOfBoundsException when no event has been recorded yet.
     */
    Object[] last() {
        return events.get(events.size() - 1);
    }

    @Before
    public void setUp() throws Exception {
        ContentServer.start(ContentServer.SAMPLE, 0);
        DramaFilterSelection s = DramaFilterSelection.getInstance();
        // The chained assignment nulls all four ids, so the filter test starts from no selection
        // and sees the pick that show itself makes.
        s.categoryId = s.countryId = s.sortId = s.yearId = null;
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void rowsShowAndSendTheirEvents() throws Exception {
        // Four dramas, so the item count of the nested grid shows that every item reaches the
        // grid.
        JSONArray four = new JSONArray().put(dramaJson("a")).put(dramaJson("b")).put(dramaJson("c")).put(dramaJson("d"));
        // The assertions below expect type "L3" to bind a DramaCategoryL3Holder and "TOP" to bind
        // a DramaCategoryTopHolder.
        DramaCategory l3 = DramaCategory.parse(new JSONObject().put("type", "L3").put("id", "top_movie").put("title", "Hot").put("items", four));
        DramaCategory top = DramaCategory.parse(new JSONObject().put("type", "TOP").put("items",
                new JSONArray().put(dramaJson("t1")).put(dramaJson("t2"))));
        DramaTileItem tile = new DramaTileItem();
        tile.iconRes = R.drawable.u;
        tile.title = "Follow";
        // The argument order fixes the positions checked below: 0 L3, 1 TOP, 2 plain DramaItem, 3
        // tile.
        show(l3, top, new DramaItem(dramaJson("m1")), tile);

        assertTrue(row(0) instanceof DramaCategoryL3Holder);
        assertTrue(row(1) instanceof DramaCategoryTopHolder);
        assertTrue(row(2) instanceof DramaItemHolder);
        assertTrue(row(3) instanceof DramaTileHolder);
        assertEquals("Follow", ((TextView) row(3).itemView.findViewById(R.id.tv_tile_name)).getText().toString());

        // Clicking position 2 of the grid in the L3 row must report action 301, with the very same
        // l3.items.get(2) instance (assertSame checks identity, not equality).
        RecyclerView grid = row(0).itemView.findViewById(R.id.c1);
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(301, last()[0]);
        assertSame(l3.items.get(2), last()[1]);
        row(0).itemView.findViewById(R.id.E).performClick();
        assertEquals(102, last()[0]);

        // On the TOP row, the click is expected to report action 101 through onItemAction, with
        // the second top item and position 1.
        row(1).itemView.findViewById(R.id.g0).performClick();
        assertEquals(101, last()[0]);
        assertSame(top.items.get(1), last()[1]);
        assertEquals(1, last()[2]);
    }

    @Test
    public void downloadedDramaShowsCompletedPlaysAndRefreshesOnlyItsRow() throws Exception {
        DramaItem done = new DramaItem(dramaJson("s1"));
        DramaItem other = new DramaItem(dramaJson("m2"));
        // Runs a real download of s1's only episode and waits until DownloadStore marks it
        // COMPLETED before showing the list, so the row binds against a finished record.
        DownloadLauncher.startDownload(RuntimeEnvironment.getApplication(), done.getDramaVideo(), "test");
        waitFor(() -> DownloadStore.getInstance().findByVideoId("s1-1") != null
                && DownloadStore.getInstance().findByVideoId("s1-1").getStatus() == DownloadRecord.Status.COMPLETED);
        show(done, other);
        TextView doneText = row(0).itemView.findViewById(R.id.tv_download_status);
        TextView otherText = row(1).itemView.findViewById(R.id.tv_download_status);
        // The status texts may fill in after bind, so the test waits instead of asserting at once.
        waitFor(() -> "Completed".contentEquals(doneText.getText()) && "Download".contentEquals(otherText.getText()));

        // The same button reports different action codes by state: 121 for the completed drama and
        // 120 for the one not downloaded.
        row(0).itemView.findViewById(R.id.btn_download).performClick();
        assertEquals(121, last()[0]);
        row(1).itemView.findViewById(R.id.btn_download).performClick();
        assertEquals(120, last()[0]);

        // Both labels are overwritten so that a rebind can be seen. The event names only m2-1, so
        // row 1 must be refreshed back to "Download" while row 0 keeps "stale".
        doneText.setText("stale");
        otherText.setText("stale");
        EventBus.getInstance().post("drama_down_status_change", "m2-1");
        waitFor(() -> "Download".contentEquals(otherText.getText()));
        assertEquals("stale", doneText.getText().toString());
    }

    @Test
    public void filterPickStoresSelectsAndResyncsTheOtherRowOnlyWhenOnline() throws Exception {
        // Each of the four lists gets two options, key+"0" named "All" and key+"1" named after the
        // key; for "countries" that gives countries0 and countries1.
        JSONObject cfg = new JSONObject();
        for (String key : new String[]{"categories", "countries", "sorts", "years"}) {
            cfg.put(key, new JSONArray().put(new JSONObject().put("id", key + "0").put("name", "All"))
                    .put(new JSONObject().put("id", key + "1").put("name", key)));
        }
        // Two filter rows that share the DramaFilterSelection singleton, so a pick in one must
        // show up in the other.
        show(new DramaTypeConfig(cfg), new DramaTypeConfig(cfg));
        DramaFilterSelection sel = DramaFilterSelection.getInstance();
        // Showing the rows already stores the first option, countries0, in the singleton that
        // setUp cleared.
        assertEquals("countries0", sel.countryId);

        RecyclerView country = row(0).itemView.findViewById(R.id.H);
        country.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the posted event and the rebinds run before the selection state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("countries1", sel.countryId);
        TextView picked = country.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_type_name);
        assertTrue(picked.isSelected());
        assertSame(Typeface.DEFAULT_BOLD, picked.getTypeface());
        TextView old = country.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type_name);
        assertFalse(old.isSelected());
        assertSame(Typeface.DEFAULT, old.getTypeface());
        // The other filter row hears "drama_category_change" and re-syncs its bars.
        RecyclerView otherCountry = row(1).itemView.findViewById(R.id.H);
        assertTrue(otherCountry.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_type_name).isSelected());
        assertFalse(otherCountry.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_type_name).isSelected());

        // With no active network info, the ConnectivityManager shadow reports the device as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView category = row(0).itemView.findViewById(R.id.I);
        // Offline, a click on option 1 must only show the toast: categoryId stays categories0 and
        // option 1 stays unselected.
        category.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals("categories0", sel.categoryId);
        assertFalse(category.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_type_name).isSelected());
    }

    @Test
    public void dramaWithoutScoreParsesAndShowsNoScore() throws Exception {
        JSONObject json = dramaJson("n1");
        // Without "score" the bean must still parse, and the row must bind with an empty score
        // text.
        json.remove("score");
        show(new DramaItem(json));
        assertEquals("", ((TextView) row(0).itemView.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void dramaWithoutVideosShowsAndItsDownloadButtonsSendNothing() throws Exception {
        // The same videoless drama is used as a standalone row and as the first grid item, so both
        // download paths are tested with no video.
        JSONObject bare = dramaJson("e1");
        bare.remove("video_list");
        DramaCategory l3 = DramaCategory.parse(new JSONObject().put("type", "L3").put("id", "top_tv").put("title", "Hot")
                .put("items", new JSONArray().put(bare).put(dramaJson("a"))));
        show(new DramaItem(bare), l3);
        assertEquals("e1", ((TextView) row(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        // The event count is taken before the clicks; an equal count afterwards proves neither
        // click reached the callback.
        int sent = events.size();
        row(0).itemView.findViewById(R.id.btn_download).performClick();
        RecyclerView grid = row(1).itemView.findViewById(R.id.c1);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.k0).performClick();
        assertEquals(sent, events.size());
        // A status change for the other grid drama while a videoless one is bound; this line has
        // no assertion after it, so the test passes only if handling the event does not throw.
        EventBus.getInstance().post("drama_down_status_change", "a-1");
    }

    @Test
    public void topRowLoadsTheCoverOfEachFilledSlot() throws Exception {
        // Only one slot is filled, and its cover is served by the content server; the ImageView
        // must hold a drawable once the row binds.
        DramaCategory top = DramaCategory.parse(new JSONObject().put("type", "TOP").put("items",
                new JSONArray().put(dramaJson("t1").put("cover", ContentServer.baseUrl() + "file/cover_blue.png"))));
        show(top);
        assertNotNull(((ImageView) row(0).itemView.findViewById(R.id.a0)).getDrawable());
    }
}
