/*
 * Serves a catalogue JSON over a loopback HttpServer that runs on a four-thread pool. start or
 * load parses the catalogue into a shared volatile field and fixes the media folder. listen stops
 * any earlier server before it binds, and stop leaves the catalogue and port as they are. handle
 * splits each path into segments and routes it to builders that copy catalogue objects and add the
 * field names the beans read. Every URL is built from baseUrl, so it carries the port of the last
 * start. Bad parameters or cursors answer 400, unknown short plays 404, and any other exception
 * 500.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's content server (drama feed, drama detail, related dramas, short videos,
 * the short-play SDK's feed and the media files). Every answer is computed from a catalogue JSON
 * file; a sample ships beside this class ({@link #SAMPLE}), tests write their own.
 *
 * <p>Catalogue: {@code {"media": {name: {"duration": seconds, "resolution": "480p"}},
 * "dramas": [{"id", "title", "type" (movie|series|short_tv), "categories": [..], "description",
 * "cover", "lang", "score", "view_count", "hot_count", "locked_from", "unlock_count", "countries",
 * "source_name" ("pangle" = short-play source), "source_id" (numeric for pangle),
 * "episodes": [{"id", "title", "media": name, "subtitles": [{"lang", "url": name}]}]}],
 * "videos": [{"id", "title", "cover", "categories", "media": name}]}}. Media names are files in
 * the catalogue's folder {@code media/} (for a catalogue given as JSON text: the sample's folder).
 * A "cover", "first_frame" or subtitle "url" that names a media entry becomes a {@code /file/} URL.
 *
 * <p>Endpoints (GET; JSON unless noted; errors: 400/404 with {@code {"error": msg}}). A cursor is the
 * "id" of the last item of the previous page ("" = start; unknown id = 400); count defaults to 10.
 * <ul>
 * <li>{@code /dramas?cursor=&count=&scene=} — {@code {"items": [drama], "next_cursor",
 * "has_more", "source_name"}}; the scene "browser_drama_immersive" keeps the "short_tv" dramas
 * only; source_name is the first item's source ("" when empty). A drama
 * here is {@code DramaItem(JSONObject)}'s form: the catalogue fields, "id" = "drama_id",
 * "video_num", "video_ids" (all episodes) and "video_list" holding only the first episode.</li>
 * <li>{@code /drama/{id}} — the drama with its full "video_list". An episode is {@code DramaVideo(JSONObject)}'s form: "id" =
 * "video_id", "drama_id", "number" (1-based), "title", "cover", "duration" (seconds), "play_url",
 * "item_type" "drama", "videos": [{"key", "url", "fileSize"}], "subtitles": [{"lang", "url"}].</li>
 * <li>{@code /drama/{id}/related?count=} — {@code {"items": [drama]}}: other dramas sharing a
 * category, most shared categories first, then catalogue order.</li>
 * <li>{@code /videos?cursor=&count=} — short videos {@code {"items": [video], "next_cursor",
 * "has_more"}}; a video: its catalogue fields plus "play_url", "duration", "item_type"
 * "short_video", "videos".</li>
 * <li>{@code /shortplay/feed?page=&size=} (page 1-based) — {@code {"items": [play], "has_more"}}
 * over the dramas whose source_name is "pangle"; {@code /shortplay/{id}} — one play by its numeric
 * id. A play: {"id" (long), "title", "total", "desc", "coverImage", "language", "drama_id",
 * "episodes": [{"index" (1-based), "id", "play_url", "duration", "videos"}]}.</li>
 * <li>{@code /media/{episode or video id}} — the item's media bytes (GET/HEAD, "Range: bytes=n-"
 * answers 206); {@code /file/{name}} — a media entry's bytes (covers, subtitles).</li>
 * </ul>
 */
public final class ContentServer {

    /** The sample catalogue (path relative to the project root, Maven's working directory). */
    public static final File SAMPLE = new File("stubs/server/catalog.json");

    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile int port;
    private static volatile JSONObject catalogue;
    private static volatile File mediaDir;

    private ContentServer() {
    }

    /** Loads the catalogue and serves it on 127.0.0.1:port (0 = any free port); returns the port. */
    public static synchronized int start(File catalogueFile, int wantedPort) throws IOException {
        load(catalogueFile);
        return listen(wantedPort);
    }

    /** As {@link #start(File, int)}; the string is catalogue JSON text or a catalogue path. */
    public static synchronized int start(String catalogueJsonOrPath, int wantedPort) throws IOException {
        load(catalogueJsonOrPath);
        return listen(wantedPort);
    }

    /** Swaps the catalogue of the running (or next) server. */
    public static synchronized void load(File catalogueFile) throws IOException {
        String text = new String(Files.readAllBytes(catalogueFile.toPath()), StandardCharsets.UTF_8);
        use(text, new File(catalogueFile.getAbsoluteFile().getParentFile(), "media"));
    }

    public static synchronized void load(String catalogueJsonOrPath) throws IOException {
        if (catalogueJsonOrPath.trim().startsWith("{")) {
            use(catalogueJsonOrPath, new File(SAMPLE.getAbsoluteFile().getParentFile(), "media"));
        } else {
            load(new File(catalogueJsonOrPath));
        }
    }

    private static void use(String json, File dir) throws IOException {
        try {
            catalogue = new JSONObject(json);
        } catch (Exception e) {
            throw new IOException("bad catalogue: " + e.getMessage(), e);
        }
        mediaDir = dir;
    }

    private static int listen(int wantedPort) throws IOException {
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        s.createContext("/", ContentServer::handle);
        executor = Executors.newFixedThreadPool(4);
        s.setExecutor(executor);
        s.start();
        server = s;
        port = s.getAddress().getPort();
        return port;
    }

    /** Stops serving; start again (same port allowed) to come back. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The base URL of the server ("http://127.0.0.1:port/"), the value for "content_base_url". */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Every media URL the catalogue serves (episodes and short videos) with its duration in ms. */
    public static synchronized Map<String, Integer> mediaDurationsMs() {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (JSONObject d : list(catalogue, "dramas")) {
            for (JSONObject e : list(d, "episodes")) {
                out.put(mediaUrl(e), duration(e) * 1000);
            }
        }
        for (JSONObject v : list(catalogue, "videos")) {
            out.put(mediaUrl(v), duration(v) * 1000);
        }
        return out;
    }

    /** Command line: [catalogue path] [port]; serves until killed. */
    public static void main(String[] args) throws Exception {
        int p = start(args.length > 0 ? new File(args[0]) : SAMPLE, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("content server on " + baseUrl() + " (port " + p + ")");
    }

    // ---- requests ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String[] seg = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JSONObject cat = catalogue;
            String head = seg[0];
            if (seg.length == 2 && head.equals("media")) {
                JSONObject item = findItem(cat, seg[1]);
                sendFile(ex, item == null ? null : mediaFile(item.optString("media")));
            } else if (seg.length == 2 && head.equals("file")) {
                sendFile(ex, mediaInfo(seg[1]) != null ? mediaFile(seg[1]) : null);
            } else if (seg.length == 1 && head.equals("dramas")) {
                List<JSONObject> dramas = list(cat, "dramas");
                if ("browser_drama_immersive".equals(q.get("scene"))) {
                    dramas.removeIf(d -> !"short_tv".equals(d.optString("type")));
                }
                JSONObject page = page(dramas, q, false);
                JSONArray items = page.getJSONArray("items");
                page.put("source_name", items.length() == 0 ? "" : items.getJSONObject(0).optString("source_name"));
                sendJson(ex, 200, page);
            } else if (seg.length >= 2 && head.equals("drama")) {
                JSONObject d = findById(list(cat, "dramas"), seg[1]);
                if (d == null) {
                    sendJson(ex, 404, error("no drama " + seg[1]));
                } else if (seg.length == 2) {
                    sendJson(ex, 200, drama(d, true));
                } else if (seg[2].equals("related")) {
                    sendJson(ex, 200, new JSONObject().put("items", related(cat, d, intParam(q, "count", 10))));
                } else {
                    sendJson(ex, 404, error("no route"));
                }
            } else if (seg.length == 1 && head.equals("videos")) {
                sendJson(ex, 200, page(list(cat, "videos"), q, true));
            } else if (seg.length == 2 && head.equals("shortplay")) {
                sendJson(ex, 200, shortPlays(cat, seg[1], q));
            } else {
                sendJson(ex, 404, error("no route"));
            }
        } catch (IllegalArgumentException e) {
            sendJson(ex, 400, error(e.getMessage()));
        } catch (NotFound e) {
            sendJson(ex, 404, error(e.getMessage()));
        } catch (Exception e) {
            sendJson(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** Items after the cursor's id, at most count; next_cursor is the last id of this page. */
    private static JSONObject page(List<JSONObject> all, Map<String, String> q, boolean videos) throws Exception {
        String cursor = q.getOrDefault("cursor", "");
        int count = intParam(q, "count", 10);
        int from = 0;
        if (!cursor.isEmpty()) {
            JSONObject last = findById(all, cursor);
            if (last == null) {
                throw new IllegalArgumentException("unknown cursor " + cursor);
            }
            from = all.indexOf(last) + 1;
        }
        int to = Math.min(all.size(), from + count);
        JSONArray items = new JSONArray();
        for (JSONObject o : all.subList(from, to)) {
            items.put(videos ? video(o) : drama(o, false));
        }
        return new JSONObject().put("items", items)
                .put("next_cursor", to > from ? all.get(to - 1).optString("id") : cursor)
                .put("has_more", to < all.size());
    }

    private static JSONArray related(JSONObject cat, JSONObject d, int count) throws Exception {
        List<String> mine = strings(d.optJSONArray("categories"));
        List<JSONObject> found = new ArrayList<>();
        Map<JSONObject, Integer> shared = new HashMap<>();
        for (JSONObject o : list(cat, "dramas")) {
            List<String> theirs = strings(o.optJSONArray("categories"));
            theirs.retainAll(mine);
            if (o != d && !theirs.isEmpty()) {
                found.add(o);
                shared.put(o, theirs.size());
            }
        }
        found.sort((a, b) -> shared.get(b) - shared.get(a)); // stable: catalogue order among equals
        JSONArray out = new JSONArray();
        for (JSONObject o : found.subList(0, Math.min(count, found.size()))) {
            out.put(drama(o, false));
        }
        return out;
    }

    private static JSONObject shortPlays(JSONObject cat, String what, Map<String, String> q) throws Exception {
        List<JSONObject> plays = new ArrayList<>();
        for (JSONObject d : list(cat, "dramas")) {
            if ("pangle".equalsIgnoreCase(d.optString("source_name"))) {
                plays.add(d);
            }
        }
        if (!what.equals("feed")) {
            for (JSONObject d : plays) {
                if (d.optString("source_id").equals(what)) {
                    return shortPlay(d);
                }
            }
            throw new NotFound("no short play " + what);
        }
        int size = intParam(q, "size", 20);
        int from = (intParam(q, "page", 1) - 1) * size;
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(plays.size(), from + size); i++) {
            items.put(shortPlay(plays.get(i)));
        }
        return new JSONObject().put("items", items).put("has_more", from + size < plays.size());
    }

    // ---- answers in the beans' field names ----

    private static JSONObject drama(JSONObject d, boolean allEpisodes) throws Exception {
        JSONObject out = new JSONObject(d.toString());
        out.remove("episodes");
        out.put("drama_id", d.optString("id"));
        out.put("cover", link(d.optString("cover")));
        List<JSONObject> eps = list(d, "episodes");
        out.put("video_num", eps.size());
        JSONArray ids = new JSONArray();
        JSONArray videos = new JSONArray();
        for (int i = 0; i < eps.size(); i++) {
            ids.put(eps.get(i).optString("id"));
            if (allEpisodes || i == 0) {
                videos.put(episode(d, eps.get(i), i + 1));
            }
        }
        return out.put("video_ids", ids).put("video_list", videos);
    }

    private static JSONObject episode(JSONObject d, JSONObject e, int number) throws Exception {
        JSONObject out = media(e);
        out.put("video_id", e.optString("id"));
        out.put("drama_id", d.optString("id"));
        out.put("number", number);
        out.put("item_type", "drama");
        if (!e.has("cover")) {
            out.put("cover", link(d.optString("cover")));
        }
        JSONArray subs = out.optJSONArray("subtitles");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            JSONObject s = subs.getJSONObject(i);
            s.put("url", link(s.optString("url")));
        }
        return out;
    }

    private static JSONObject video(JSONObject v) throws Exception {
        return media(v).put("item_type", "short_video");
    }

    /** Copy of an episode or video with play_url, duration, links and its one resolution. */
    private static JSONObject media(JSONObject item) throws Exception {
        JSONObject out = new JSONObject(item.toString());
        out.remove("media");
        String url = mediaUrl(item);
        out.put("play_url", url);
        out.put("duration", duration(item));
        if (out.has("cover")) {
            out.put("cover", link(out.optString("cover")));
        }
        if (out.has("first_frame")) {
            out.put("first_frame", link(out.optString("first_frame")));
        }
        JSONObject info = mediaInfo(item.optString("media"));
        JSONObject res = new JSONObject().put("key", info == null ? "" : info.optString("resolution", "480p"))
                .put("url", url).put("fileSize", mediaFile(item.optString("media")).length());
        return out.put("videos", new JSONArray().put(res));
    }

    private static JSONObject shortPlay(JSONObject d) throws Exception {
        List<JSONObject> eps = list(d, "episodes");
        JSONArray episodes = new JSONArray();
        for (int i = 0; i < eps.size(); i++) {
            episodes.put(new JSONObject().put("index", i + 1).put("id", eps.get(i).optString("id"))
                    .put("play_url", mediaUrl(eps.get(i))).put("duration", duration(eps.get(i)))
                    .put("videos", media(eps.get(i)).getJSONArray("videos")));
        }
        return new JSONObject().put("id", Long.parseLong(d.optString("source_id")))
                .put("title", d.optString("title")).put("total", eps.size())
                .put("desc", d.optString("description")).put("coverImage", link(d.optString("cover")))
                .put("language", d.optString("lang")).put("drama_id", d.optString("id"))
                .put("episodes", episodes);
    }

    // ---- helpers ----

    private static String mediaUrl(JSONObject item) {
        return baseUrl() + "media/" + item.optString("id");
    }

    private static int duration(JSONObject item) {
        JSONObject info = mediaInfo(item.optString("media"));
        return info == null ? 0 : info.optInt("duration");
    }

    /** A media entry's name becomes its /file/ URL; anything else stays as written. */
    private static String link(String value) {
        return mediaInfo(value) != null ? baseUrl() + "file/" + value : value;
    }

    private static JSONObject mediaInfo(String name) {
        JSONObject media = catalogue.optJSONObject("media");
        return media == null ? null : media.optJSONObject(name);
    }

    private static File mediaFile(String name) {
        return new File(mediaDir, name);
    }

    private static JSONObject findItem(JSONObject cat, String id) {
        for (JSONObject d : list(cat, "dramas")) {
            JSONObject e = findById(list(d, "episodes"), id);
            if (e != null) {
                return e;
            }
        }
        return findById(list(cat, "videos"), id);
    }

    private static JSONObject findById(List<JSONObject> items, String id) {
        for (JSONObject o : items) {
            if (o.optString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o == null ? null : o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optString(i));
        }
        return out;
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        try {
            int n = v == null || v.isEmpty() ? def : Integer.parseInt(v);
            if (n < 0) {
                throw new NumberFormatException();
            }
            return n;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + key + ": " + v);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", message);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** File bytes; "Range: bytes=n-" gives 206 from n; HEAD gives the headers only. */
    private static void sendFile(HttpExchange ex, File file) throws IOException {
        if (file == null || !file.isFile()) {
            sendJson(ex, 404, error("no media"));
            return;
        }
        long length = file.length();
        long from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean ranged = range != null && range.matches("bytes=\\d+-");
        if (ranged) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            if (from >= length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        String name = file.getName();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".srt") ? "text/plain; charset=utf-8" : "video/mp4");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int code = ranged ? 206 : 200;
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length - from));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = new byte[(int) (length - from)];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(bytes);
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class NotFound extends Exception {
        NotFound(String message) {
            super(message);
        }
    }
}
