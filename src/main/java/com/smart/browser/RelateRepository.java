package com.smart.browser;

import com.dorvotia.dramavideo.bean.DramaItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Drama detail and related dramas from the content server (setting "content_base_url"). Blocking:
 * call on a worker thread; failures throw.
 */
public class RelateRepository {

    /** The drama with its full episode list ("video_list"). */
    public static DramaItem loadDetail(String contentId) throws Exception {
        return new DramaItem(new JSONObject(get("drama/" + URLEncoder.encode(contentId, "UTF-8"))));
    }

    /** Other dramas sharing a category with this one. */
    public static RelateData loadRelate(String contentId) throws Exception {
        JSONArray items = new JSONObject(get("drama/" + URLEncoder.encode(contentId, "UTF-8") + "/related")).getJSONArray("items");
        RelateData data = new RelateData();
        for (int i = 0; i < items.length(); i++) {
            data.items.add(new DramaItem(items.getJSONObject(i)));
        }
        return data;
    }

    private static String get(String path) throws IOException {
        String base = PrefsUtils.getString(AppContext.getContext(), PrefsUtils.KEY_CONTENT_BASE_URL, PrefsUtils.DEFAULT_CONTENT_BASE_URL);
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }
}
