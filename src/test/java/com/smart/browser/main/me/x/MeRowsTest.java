/*
 * Binds the Me screen's drama and ranking sections, each on a freshly inflated me_drama_section
 * layout, and checks their cards, labels and where a tap leads. section() adds the layout to a
 * FrameLayout set as the activity's content, so clicks start activities from a real Activity.
 * laidOut() measures and lays out a grid so its cards exist as children. Taps are read back as
 * started intents through the activity's shadow, polled with TrendingFeedTest's waitFor.
 */
package com.smart.browser.main.me.x;

import static com.smart.shortvideo.TrendingFeedTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.dorvotia.dramavideo.pangle.feedlist.playhistory.PlayHistory;
import com.downloader.dramvideo.R;
import com.smart.browser.AppContext;
import com.smart.browser.PlayHistoryRepo;
import com.smart.browser.RankingDramaItem;
import com.smart.browser.activity.DramaHistoryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeRowsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    private View section() {
        View view = LayoutInflater.from(activity).inflate(R.layout.me_drama_section, parent, false);
        parent.addView(view);
        activity.setContentView(parent);
        return view;
    }

    private static RecyclerView laidOut(RecyclerView grid) {
        // The width is exactly 1080 while the height is at most 1920, so the grid takes only the
        // height its rows need, and layout then uses that measured height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    private static DramaItem drama(String id) throws Exception {
        return new DramaItem(new JSONObject().put("drama_id", id).put("title", "T" + id));
    }

    @Test
    public void dramaSectionBindsOneCardPerDramaAndMoreOpensHistory() throws Exception {
        DramaContentsViewHolder holder = new DramaContentsViewHolder(section());
        holder.bind(new MeSection.DramaSection("Continue", Arrays.asList(drama("1"), drama("2"), drama("3"))));

        RecyclerView grid = laidOut(holder.recyclerView);
        assertEquals(3, grid.getChildCount());
        // Cards keep the list order: child 1 is drama 2, titled T2.
        assertEquals("T2", ((TextView) grid.getChildAt(1).findViewById(R.id.bmp)).getText().toString());
        assertEquals("Continue", holder.titleView.getText().toString());

        holder.moreButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DramaHistoryActivity.class.getName(), started.getComponent().getClassName());
        // More opens the history screen with the type_history extra.
        assertEquals("type_history", started.getStringExtra("type"));
    }

    @Test
    public void rankingCardsShowPopularityLabels() {
        RankingDramasViewHolder holder = new RankingDramasViewHolder(section());
        // Counts of 1,500,000 and 2,300 render as 1.5 M and 2.3 K: one decimal place and a space
        // before the unit.
        List<RankingDramaItem> items = Arrays.asList(
                new RankingDramaItem("r1", "d1", "One", null, 1_500_000L, null, null, null, 10, null, null),
                new RankingDramaItem("r2", "d2", "Two", null, 2_300L, null, null, null, 10, null, null));
        holder.bind(new MeSection.RankingSection("Top", items));

        RecyclerView grid = laidOut(holder.recyclerView);
        assertEquals("1.5 M", ((TextView) grid.getChildAt(0).findViewById(R.id.bme)).getText().toString());
        assertEquals("2.3 K", ((TextView) grid.getChildAt(1).findViewById(R.id.bme)).getText().toString());
    }

    /** Taps the first card and returns the episode the drama opened on. */
    private String openedVideo(RecyclerView grid) {
        laidOut(grid).getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, so a later call to this helper
        // sees only its own tap.
        return shadowOf(activity).getNextStartedActivity().getStringExtra("video_id");
    }

    private static void savedEpisode(String dramaId, int index) {
        PlayHistory saved = new PlayHistory();
        saved.playId = dramaId;
        saved.index = index;
        PlayHistoryRepo.savePlayHistory(AppContext.getContext(), saved);
    }

    /** Saved episodes past the card's episode list, and source ids that are not numbers. */
    @Test
    public void dramaAndRankingCardsOpenTheirDrama() throws Exception {
        // Index 3 lies past the two-entry video_ids list and src-1 is not a number; the card must
        // still open the first episode, e1.
        savedEpisode("1", 3);
        DramaContentsViewHolder drama = new DramaContentsViewHolder(section());
        drama.bind(new MeSection.DramaSection("Continue", Arrays.asList(new DramaItem(new JSONObject().put("drama_id", "1")
                .put("title", "T1").put("source_id", "src-1").put("video_ids", new JSONArray().put("e1").put("e2"))))));
        assertEquals("e1", openedVideo(drama.recyclerView));

        // The ranking card is looked up by drama id d2 and gets the same out-of-range index, with
        // src-2 as a source id that is not a number.
        savedEpisode("d2", 3);
        RankingDramasViewHolder ranking = new RankingDramasViewHolder(section());
        ranking.bind(new MeSection.RankingSection("Top", Arrays.asList(
                new RankingDramaItem("r2", "d2", "Two", null, 10L, "src-2", null, Arrays.asList("e1", "e2"), 2, null, null))));
        assertEquals("e1", openedVideo(ranking.recyclerView));
    }
}
