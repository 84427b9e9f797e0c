/*
 * Pages through the "dramas" endpoint by cursor: each request asks for PAGE_SIZE items after
 * nextCursor, runs through TaskRunner, and on success appends the items and stores the returned
 * cursor and has_more. The loading flag and hasMore together gate loadPage, so the scroll listener
 * may call it on every scroll event without starting a second request.
 */
package com.smart.discover.drama;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.dramavideo.bean.DramaItem;
import com.smart.browser.AppLogger;
import com.smart.browser.PlayStats;
import com.smart.browser.TaskRunner;
import com.smart.browser.TrendingDataLoader;
import com.smart.online.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The "Drama" page of Discover: the content server's dramas, a page more each time the list reaches
 * its end. A tap opens the drama's player.
 */
public class DiscoverDramaFragment extends Fragment {
    private static final int PAGE_SIZE = 20;

    private DramaAdapter adapter;
    /**
     * Empty asks for the first page; the value is URL-encoded into the query.
     */
    private String nextCursor = "";
    private boolean hasMore = true;
    private boolean loading;

    public static Fragment newInstance() {
        return new DiscoverDramaFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_drama_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.discover_drama_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DramaAdapter(getContext());
        adapter.setOnItemClickListener(item -> PlayStats.INSTANCE.startPlay(getContext(), item, "discover", null, false));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // True when the list cannot scroll further down, which also holds for a list too
                // short to scroll.
                if (!rv.canScrollVertically(1)) {
                    loadPage();
                }
            }
        });
        // Reset with each new view, so a recreated view starts again from the first page with its
        // new adapter.
        nextCursor = "";
        hasMore = true;
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        TaskRunner.exec(new TaskRunner.TaskCallback() {
            // Filled in execute and read in callback; these fields carry the result between the
            // two.
            final List<DramaItem> items = new ArrayList<>();
            String cursor;
            boolean more;

            @Override
            public void execute() throws Exception {
                // getJSONArray throws when "items" is missing, so such a page adds no items.
                JSONObject page = new JSONObject(TrendingDataLoader.get("dramas?count=" + PAGE_SIZE + "&cursor=" + URLEncoder.encode(nextCursor, "UTF-8")));
                JSONArray array = page.getJSONArray("items");
                for (int i = 0; i < array.length(); i++) {
                    items.add(new DramaItem(array.getJSONObject(i)));
                }
                // optString gives "" and optBoolean false for missing fields, so a response
                // without has_more ends the paging.
                cursor = page.optString("next_cursor");
                more = page.optBoolean("has_more");
            }

            @Override
            public void callback(Exception error) {
                loading = false;
                // On failure cursor and hasMore are kept, so the next scroll to the end asks for
                // the same page again.
                if (error != null) {
                    AppLogger.log("DiscoverDrama", "load failed: " + error);
                    return;
                }
                nextCursor = cursor;
                hasMore = more;
                // A view destroyed while loading is not touched, though the cursor has already
                // moved on.
                if (getView() != null) {
                    adapter.addItems(items);
                }
            }
        });
    }
}
