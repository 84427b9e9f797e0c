/*
 * Pages through the trending feed. load fetches "videos" after the stored cursor, wraps each item
 * in a one-item video card, and keeps next_cursor and has_more for the next call. The static get
 * performs every request, for this class and for RelateRepository, against the base URL kept in
 * preferences. List indexes continue across pages until a refresh resets them.
 */
package com.smart.browser;

import com.smart.entity.card.SZCard;
import com.smart.entity.card.SZContentCard;
import com.smart.entity.item.SZItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the trending feed's cards, page by page, from the content server ("videos" after a cursor).
 * Each short video becomes a one-item card whose list index is its position in the feed.
 */
public class TrendingDataLoader {
    private static final int PAGE_SIZE = 10;

    private String nextCursor = "";
    private boolean hasMore = true;
    private int loadedCount;

    /** The first page on refresh, else the next one; empty once the feed has no more. */
    public synchronized List<SZCard> load(String portal, boolean refresh) throws Exception {
        // Refresh clears the paging state before the request, so a failed refresh leaves the
        // loader at the start.
        if (refresh) {
            nextCursor = "";
            hasMore = true;
            loadedCount = 0;
        }
        if (!hasMore) {
            return Collections.emptyList();
        }
        // The first call asks for "videos?count=10&cursor="; a failure throws before any state
        // below changes.
        JSONObject page = new JSONObject(get("videos?count=" + PAGE_SIZE + "&cursor=" + URLEncoder.encode(nextCursor, "UTF-8")));
        JSONArray items = page.getJSONArray("items");
        List<SZCard> cards = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            SZItem item = new SZItem(items.getJSONObject(i));
            // Counted across pages: the first item of the second full page gets "10".
            String listIndex = String.valueOf(loadedCount);
            item.setListPosition(listIndex, 0, portal);
            SZContentCard card = new SZContentCard(item.getId(), SZCard.CardStyle.VIDEO, "Fall", Collections.singletonList(item));
            card.setListIndex(listIndex, loadedCount);
            cards.add(card);
            loadedCount++;
        }
        // A missing next_cursor becomes "" and a missing has_more becomes false, which ends the
        // feed.
        nextCursor = page.optString("next_cursor");
        hasMore = page.optBoolean("has_more");
        return cards;
    }

    /** GET of a path under the content server's base URL (setting "content_base_url"). */
    public static String get(String path) throws IOException {
        String base = PrefsUtils.getString(AppContext.getContext(), PrefsUtils.KEY_CONTENT_BASE_URL, PrefsUtils.DEFAULT_CONTENT_BASE_URL);
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // getResponseCode sends the request; any status but 200 throws, e.g. "HTTP 404 for
            // videos?...".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Reads until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every throw.
            conn.disconnect();
        }
    }
}
