// Stand-in for the app's backend API (the real server is not here): a small HTTP server on
// 127.0.0.1 serving the requests the widgets make, from records it keeps in memory.
// Paths for walks, diapers and note "seen" are the app's guesses (see WalkToggleTask, DiaperSaver, WidgetFollowUpTask).
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackendServer {
    public final String token;
    private final HttpServer http;
    /** Records by kind ("sleeps", "breast", ...), each by id, in arrival order. */
    public final Map<String, Map<String, JSONObject>> records = new HashMap<>();
    /** Every request seen: "METHOD /path?query". */
    public final List<String> log = new ArrayList<>();
    public final List<JSONObject> faults = new ArrayList<>();
    /** While true every request except /fault is answered 503 (the server is "down"). */
    public volatile boolean down;

    public BackendServer(int port, String token) throws Exception {
        this.token = token;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Map<String, JSONObject> table(String kind) {
        return records.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private void handle(HttpExchange ex) {
        int code = 500;
        String reply = "";
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] in = read(ex.getRequestBody());
            JSONObject body = in.length == 0 ? null : new JSONObject(new String(in, StandardCharsets.UTF_8));
            synchronized (this) {
                log.add(method + " " + ex.getRequestURI());
                if ("/fault".equals(path)) {
                    faults.add(body);
                    code = 204;
                } else if (down) {
                    code = 503;
                } else if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    code = 401;
                } else {
                    Object[] r = route(method, path, q, body, "1".equals(ex.getRequestHeaders().getFirst("X-Merge")));
                    code = (Integer) r[0];
                    reply = r[1] == null ? "" : r[1].toString();
                }
            }
        } catch (Exception e) {
            code = 400;
            reply = "{\"code\":\"err.badRequest\"}";
        }
        try {
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, code == 204 || out.length == 0 ? -1 : out.length);
            if (out.length > 0 && code != 204) try (OutputStream o = ex.getResponseBody()) { o.write(out); }
            ex.close();
        } catch (Exception ignored) {
        }
    }

    private Object[] route(String m, String path, Map<String, String> q, JSONObject b, boolean merge) throws Exception {
        String[] seg = path.substring(1).split("/");
        String kind = seg[0];
        String id = seg.length > 1 ? seg[1] : null;
        String baby = q.getOrDefault("baby", "");
        if ("GET".equals(m) && "dashboard".equals(kind)) return ok(dashboard(baby));
        if ("GET".equals(m) && "health".equals(kind) && "events".equals(id)) {
            JSONArray rows = new JSONArray();
            for (JSONObject e : table("health").values())
                if (baby.equals(e.optString("baby")) && q.getOrDefault("kind", "med").equals(e.optString("kind"))) rows.put(e);
            return ok(rows);
        }
        if ("GET".equals(m) && "health".equals(kind) && "meds".equals(id)) {
            Map<String, JSONObject> last = new LinkedHashMap<>();
            for (JSONObject e : table("health").values())
                if (baby.equals(e.optString("baby")) && "med".equals(e.optString("kind")))
                    last.put(e.optString("medName").trim().toLowerCase(), new JSONObject().put("medName", e.optString("medName")).put("at", e.optString("at")));
            return ok(new JSONArray(last.values()));
        }
        if ("POST".equals(m) && "me".equals(kind) && "break".equals(id)) {
            table("breaks").put(String.valueOf(table("breaks").size() + 1), b);
            return ok(new JSONObject().put("sent", 1).put("again", false));
        }
        if ("sleeps".equals(kind)) return sleeps(m, id, b, baby, merge);
        if ("breast".equals(kind)) return breast(m, id, b, baby, merge);
        String table = "me".equals(kind) ? "mood" : kind;
        if ("POST".equals(m) && "notes".equals(kind) && seg.length == 3) {
            JSONObject note = table("notes").computeIfAbsent(id, k -> new JSONObject());
            return ok(note.put("id", id).put("seen", true));
        }
        if ("POST".equals(m) && id == null || "POST".equals(m) && "mood".equals(id) || "POST".equals(m) && "events".equals(id)) {
            if (table(table).containsKey(b.getString("id"))) return ok(null); // a resent write
            table(table).put(b.getString("id"), b.put("baby", baby));
            return new Object[] {201, null};
        }
        JSONObject rec = id == null ? null : table(table).get(id);
        if (rec == null) return new Object[] {404, null};
        if ("PATCH".equals(m)) { merge(rec, b); return ok(null); }
        if ("DELETE".equals(m)) { table(table).remove(id); return ok(null); }
        return new Object[] {405, null};
    }

    private Object[] sleeps(String m, String id, JSONObject b, String baby, boolean merge) throws Exception {
        Map<String, JSONObject> t = table("sleeps");
        if ("POST".equals(m)) {
            if (t.containsKey(b.getString("id"))) return ok(null);
            JSONObject open = open(t, baby);
            if ("after-wake".equals(id)) {
                JSONObject after = t.get(b.optString("afterSleepId"));
                if (after == null) return new Object[] {404, new JSONObject().put("code", "err.sleepMissing")};
                if (after.isNull("endedAt")) return new Object[] {409, new JSONObject().put("code", "err.sleepWakePending")};
                for (JSONObject s : t.values())
                    if (baby.equals(s.optString("baby")) && at(s.optString("startedAt")) > at(after.optString("endedAt")))
                        return new Object[] {409, new JSONObject().put("code", "err.sleepWakeConflict")};
            }
            if (open != null && b.isNull("endedAt")) {
                if (!merge) return new Object[] {409, new JSONObject().put("code", "err.sleepOpen")};
                return ok(new JSONObject().put("merged", new JSONObject().put("id", open.getString("id")).put("startedAt", open.getString("startedAt"))));
            }
            JSONObject s = new JSONObject().put("id", b.getString("id")).put("startedAt", b.getString("startedAt"))
                .put("endedAt", b.opt("endedAt") == null ? JSONObject.NULL : b.get("endedAt")).put("baby", baby);
            t.put(s.getString("id"), s);
            return new Object[] {201, null};
        }
        JSONObject s = id == null ? null : t.get(id);
        if (s == null) return new Object[] {404, null};
        if ("DELETE".equals(m)) { t.remove(id); return ok(null); }
        if ("PATCH".equals(m)) { s.put("endedAt", b.getString("endedAt")); return ok(null); }
        return new Object[] {405, null};
    }

    private Object[] breast(String m, String id, JSONObject b, String baby, boolean merge) throws Exception {
        Map<String, JSONObject> t = table("breast");
        if (id == null) {
            if (t.containsKey(b.getString("id"))) return ok(null);
            JSONObject open = open(t, baby);
            if (open != null && merge && b.has("startedAt"))
                return ok(new JSONObject().put("merged", new JSONObject().put("id", open.getString("id")).put("startedAt", open.getString("startedAt"))));
            JSONObject f = new JSONObject(b.toString()).put("baby", baby);
            // A completed feeding (at + durationMs) has no open end.
            f.put("endedAt", b.has("at") ? b.get("at") : JSONObject.NULL);
            if (!f.has("startedAt") && b.has("at")) f.put("startedAt", Instant.ofEpochMilli(at(b.getString("at")) - b.optLong("durationMs")).toString());
            t.put(f.getString("id"), f);
            return new Object[] {201, null};
        }
        JSONObject f = t.get(id);
        if (f == null) return new Object[] {404, null};
        if ("finish".equals(b.optString("action"))) f.put("endedAt", b.getString("at"));
        if ("switch".equals(b.optString("action"))) f.put("side", b.optString("side", f.optString("side")));
        return ok(null);
    }

    private JSONObject dashboard(String baby) throws Exception {
        JSONObject d = new JSONObject();
        JSONObject lastSleep = null;
        for (JSONObject s : table("sleeps").values())
            if (baby.equals(s.optString("baby")) && (lastSleep == null || at(s.optString("startedAt")) >= at(lastSleep.optString("startedAt")))) lastSleep = s;
        if (lastSleep != null) d.put("sleep", new JSONObject().put("id", lastSleep.get("id")).put("startedAt", lastSleep.get("startedAt")).put("endedAt", lastSleep.get("endedAt")));
        JSONObject lastFeed = null;
        String lastAt = null;
        for (JSONObject f : table("feedings").values()) if (baby.equals(f.optString("baby")) && (lastAt == null || at(f.optString("at")) > at(lastAt))) { lastFeed = new JSONObject().put("kind", "bottle").put("at", f.getString("at")); lastAt = f.getString("at"); }
        for (JSONObject f : table("breast").values()) {
            String start = f.optString("startedAt");
            if (baby.equals(f.optString("baby")) && (lastAt == null || at(start) > at(lastAt))) {
                lastFeed = new JSONObject().put("kind", "breast").put("at", start).put("startAt", start).put("endedAt", f.get("endedAt"));
                lastAt = start;
            }
        }
        if (lastFeed != null) d.put("lastFeeding", lastFeed).put("feedFrom", "end");
        JSONObject walk = open(table("walks"), baby);
        d.put("walk", walk == null ? JSONObject.NULL : walk);
        return d;
    }

    private static JSONObject open(Map<String, JSONObject> t, String baby) {
        for (JSONObject r : t.values()) if (baby.equals(r.optString("baby")) && r.isNull("endedAt") && r.has("startedAt")) return r;
        return null;
    }

    private static void merge(JSONObject into, JSONObject from) throws Exception {
        for (java.util.Iterator<String> k = from.keys(); k.hasNext(); ) { String key = k.next(); into.put(key, from.get(key)); }
    }

    private static long at(String iso) {
        try { return Instant.parse(iso).toEpochMilli(); } catch (Exception e) { return -1; }
    }

    private static Object[] ok(Object reply) {
        return new Object[] {200, reply};
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** Runs the server: args [port] [token]; prints its base URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8787, args.length > 1 ? args[1] : "dev-token");
        System.out.println(s.base());
        Thread.currentThread().join();
    }
}
