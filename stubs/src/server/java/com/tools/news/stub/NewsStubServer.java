// Stand-in for the news API server (http://api.newsapp.example/api/mh/*.php), which can't be had: a small local HTTP
// server following shared/NOTES.md §3. Seed data: stub/seed.json; placeholder media: stub/media/ (class path).
package com.tools.news.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the app's API paths from the seed data it loads at start and keeps what clients post while it runs; any
 * other path on any host is answered with the media file of that name, else 404. Each request is logged.
 */
public class NewsStubServer {
    private final HttpServer server;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final JSONArray home;
    /** Posts and videos (one id space, "cls" is the classification id), comments of both, jokes. */
    private final List<Map<String, Object>> items, comments, jokes;
    private final Map<String, Map<String, String>> users = new HashMap<>();
    private int nextCommentId = 1;

    private NewsStubServer(int port) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
        home = seed.getJSONArray("home");
        items = table(seed, "posts");
        List<Map<String, Object>> videos = table(seed, "videos");
        for (Map<String, Object> v : videos) { // a video listed among posts shows as a post too
            v.put("time", v.get("ptime"));
            v.put("source", v.get("videosource"));
            v.put("thumbnails", v.get("cover"));
            v.put("content", v.get("mp4_url"));
        }
        items.addAll(videos);
        comments = table(seed, "comments");
        jokes = table(seed, "jokes");
        Map<Object, Object> classNames = new HashMap<>();
        for (String group : new String[] {"热点", "趣味"}) {
            JSONArray classes = classes(group);
            for (int i = 0; i < classes.length(); i++) {
                classNames.put(classes.optJSONObject(i).opt("id"), classes.optJSONObject(i).opt("name"));
            }
        }
        for (Map<String, Object> item : items) { // style is the name of the item's classification
            item.put("style", classNames.get(item.get("cls")));
            item.put("commentNumber", String.valueOf(where(comments, "commentid", item.get("commentid")).size()));
        }
        for (Map<String, Object> c : comments) {
            nextCommentId = Math.max(nextCommentId, num(c, "id") + 1);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts a server on port (0: a free port). */
    public static NewsStubServer start(int port) {
        try {
            return new NewsStubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad seed.json", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The request lines so far: method, path and the query/form fields. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) {
        NewsStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("NewsStubServer listening on 127.0.0.1:" + stub.port());
    }

    private synchronized void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> fields = form(ex.getRequestURI().getRawQuery());
        fields.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        StringBuilder line = new StringBuilder(ex.getRequestMethod()).append(' ').append(path);
        for (Map.Entry<String, String> f : fields.entrySet()) {
            line.append(' ').append(f.getKey()).append('=').append(f.getValue());
        }
        log.add(line.toString());
        System.out.println("stub: " + line);
        String name = path.substring(path.lastIndexOf('/') + 1);
        Object data = path.startsWith("/api/mh/") ? api(name, fields) : null;
        byte[] body;
        String type;
        if (data != null) {
            body = json(data).toString().replace("{{self}}", "http://localhost:" + port()).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            body = name.isEmpty() ? null : resource("media/" + name);
            type = name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to an API call, null for an unknown one. */
    private Object api(String name, Map<String, String> q) {
        switch (name) {
        case "getMakeComplaintsHomePage.php":
            return home;
        case "getNewsClassification.php":
            return classes("热点");
        case "getMakeComplatintsVideoClassification.php":
            return classes("趣味");
        case "getClassificationMakeComplaintsInfo.php":
        case "getClassificationMakeComplaintsVideo.php":
            return page(where(items, "cls", q.get("id")), q);
        case "getMakeComplaintsInfo.php":
            return where(items, "commentid", q.get("commentid"));
        case "getMakeComplaintsComment.php":
        case "getMakeComplaintsCommentVideo.php":
            return page(where(comments, "commentid", q.get("commentid")), q);
        case "getTimeComment.php":
        case "getDateComment.php":
        case "getComment.php":
            return page(withTopComment(name), q);
        case "getJokesAll.php":
            return page(jokes, q);
        case "setMakeComplaintsUserComment.php":
            return result(comment(q));
        case "setMakeComplaintsUserInfo.php":
            users.put(q.get("unionid"), q);
            return result(true);
        case "getMakeComplaintsCommentLikes.php":
        case "getMakeComplaintsCommentVideoLikes.php":
            return result(increase(comments, q.get("id"), "agree_count"));
        case "getPraiseJokes.php":
            return result(increase(jokes, q.get("id"), "commend"));
        default:
            return null;
        }
    }

    /**
     * 吐槽's lists: posts with comments, each with its most agreed comment as "user". getTimeComment (8点档): those
     * published at 20 o'clock; getDateComment: newest first; getComment (hot): most agreed comment first.
     */
    private List<Map<String, Object>> withTopComment(String name) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Map<String, Object> top = null;
            for (Map<String, Object> c : where(comments, "commentid", item.get("commentid"))) {
                if (top == null || num(c, "agree_count") > num(top, "agree_count")) {
                    top = c;
                }
            }
            if (top == null || item.containsKey("mp4_url")
                    || name.equals("getTimeComment.php") && !item.get("time").toString().contains(" 20:")) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(item);
            row.put("user", top);
            list.add(row);
        }
        Comparator<Map<String, Object>> order = name.equals("getComment.php")
                ? Comparator.comparingInt(r -> -num((Map<?, ?>) r.get("user"), "agree_count"))
                : Comparator.comparing(r -> r.get("time").toString(), Comparator.reverseOrder());
        list.sort(order);
        return list;
    }

    /** Stores a posted comment first for its post or video; false for an unknown id or an empty text. */
    private boolean comment(Map<String, String> q) {
        List<Map<String, Object>> found = where(items, "commentid", q.get("commentid"));
        String text = q.get("reply_content");
        if (found.isEmpty() || text == null || text.isEmpty()) {
            return false;
        }
        Map<String, Object> item = found.get(0);
        Map<String, String> user = users.getOrDefault(q.get("unionid"), Collections.<String, String>emptyMap());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", String.valueOf(nextCommentId++));
        c.put("commentid", item.get("commentid"));
        c.put("mb_nick_name", user.getOrDefault("mb_nick_name", user.getOrDefault("nickname", "网友")));
        c.put("mb_head_url", user.getOrDefault("mb_head_url", user.getOrDefault("headimgurl", "")));
        c.put("reply_content", text);
        c.put("agree_count", "0");
        c.put("pub_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comments.add(0, c);
        item.put("commentNumber", String.valueOf(num(item, "commentNumber") + 1));
        return true;
    }

    /** Adds one to the field of the entry with that id; false for an unknown id. */
    private static boolean increase(List<Map<String, Object>> list, String id, String field) {
        List<Map<String, Object>> found = where(list, "id", id);
        for (Map<String, Object> m : found) {
            m.put(field, String.valueOf(num(m, field) + 1));
        }
        return !found.isEmpty();
    }

    private static List<Object> result(boolean ok) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", ok ? "0" : "1");
        return Collections.<Object>singletonList(m);
    }

    /** The classifications of a group of the home page: 热点's are post classifications, 趣味's video ones. */
    private JSONArray classes(String group) {
        for (int i = 0; i < home.length(); i++) {
            if (home.optJSONObject(i).optString("name").equals(group)) {
                return home.optJSONObject(i).optJSONArray("classification");
            }
        }
        return new JSONArray();
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> list, String key, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> m : list) {
            if (m.get(key).equals(value)) {
                found.add(m);
            }
        }
        return found;
    }

    /** Items page*limit .. page*limit+limit-1; all without page and limit. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Map<String, String> q) {
        if (q.get("page") == null || q.get("limit") == null) {
            return list;
        }
        int limit = Integer.parseInt(q.get("limit"));
        int from = Math.min(Integer.parseInt(q.get("page")) * limit, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + limit, list.size())));
    }

    private static int num(Map<?, ?> m, String key) {
        return Integer.parseInt(m.get(key).toString());
    }

    /** A seed table: {"defaults":{..},"fields":[..],"rows":[[..],..]}, rows shorter than fields take the defaults. */
    private static List<Map<String, Object>> table(JSONObject seed, String name) throws JSONException {
        JSONObject t = seed.getJSONObject(name);
        JSONArray fields = t.getJSONArray("fields");
        JSONArray rows = t.getJSONArray("rows");
        JSONObject defaults = t.getJSONObject("defaults");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int r = 0; r < rows.length(); r++) {
            JSONArray row = rows.getJSONArray(r);
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < row.length(); i++) {
                m.put(fields.getString(i), row.get(i));
            }
            for (Iterator<String> keys = defaults.keys(); keys.hasNext();) {
                String key = keys.next();
                m.putIfAbsent(key, defaults.get(key));
            }
            list.add(m);
        }
        return list;
    }

    /** Decoded fields of a query string or form body (a field that isn't valid %-encoding is kept as it came). */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null) {
            return fields;
        }
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return fields;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** A file under stub/ on the class path, null if there is none. */
    private static byte[] resource(String name) throws IOException {
        try (InputStream in = NewsStubServer.class.getResourceAsStream("/stub/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** The JSON value of maps, lists and plain values; the internal "cls" key is left out. */
    private static Object json(Object v) {
        if (v instanceof Map) {
            Map<Object, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!e.getKey().equals("cls")) {
                    m.put(e.getKey(), json(e.getValue()));
                }
            }
            return new JSONObject(m);
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object o : (List<?>) v) {
                a.put(json(o));
            }
            return a;
        }
        return v;
    }
}
