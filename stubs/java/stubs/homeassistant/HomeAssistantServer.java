/*
 * Runs a hand-written HTTP and websocket server on raw loopback sockets, with one daemon thread
 * per connection. Authorization codes, refresh tokens, access tokens and two entity states are
 * shared across all connections. A client must log in first, because the websocket accepts only an
 * access token issued by the token endpoint.
 */
package stubs.homeassistant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for a Home Assistant server, on loopback: the auth API (GET /auth/authorize grants the
 * one user at once and redirects with a code; POST /auth/token for the authorization_code and
 * refresh_token grants, 400 invalid_request / invalid_grant otherwise) and the websocket API
 * (/api/websocket: auth_required, auth → auth_ok / auth_invalid, then ping, get_states,
 * subscribe_events and call_service, which switches an entity and pushes state_changed events).
 * Run alone: {@code mvn -q exec:java -Dexec.mainClass=stubs.homeassistant.HomeAssistantServer -Dexec.args=8123}.
 */
public final class HomeAssistantServer {
    public static final String VERSION = "2025.1.0";

    private final ServerSocket server;
    private final Map<String, String> codes = new ConcurrentHashMap<>();      // code -> client_id
    private final Map<String, String> refreshes = new ConcurrentHashMap<>();  // refresh token -> client_id
    private final Map<String, Boolean> access = new ConcurrentHashMap<>();
    private final Map<String, String> states = new ConcurrentHashMap<>();
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    private HomeAssistantServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        states.put("light.nursery", "off");
        states.put("sensor.nursery_temperature", "21.5");
        Thread t = new Thread(this::accept, "ha-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public static HomeAssistantServer start(int port) throws IOException {
        return new HomeAssistantServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        HomeAssistantServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("Home Assistant stand-in at " + s.url());
        Thread.currentThread().join();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "ha-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            OutputStream out = sock.getOutputStream();
            String head = readHead(in);
            String[] first = head.split("\r\n")[0].split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line : head.split("\r\n")) {
                int c = line.indexOf(':');
                if (c > 0) headers.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
            }
            String path = first[1];
            String query = path.contains("?") ? path.substring(path.indexOf('?') + 1) : "";
            path = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
            // Unlike Home Assistant, which shows a login form first, the authorize request is
            // granted at once for any client and redirect URI.
            if ("GET".equals(first[0]) && "/auth/authorize".equals(path)) {
                Map<String, String> q = form(query);
                String code = UUID.randomUUID().toString().replace("-", "");
                codes.put(code, q.getOrDefault("client_id", ""));
                String to = q.get("redirect_uri") + (q.get("redirect_uri").contains("?") ? "&" : "?") + "code=" + code
                    + (q.containsKey("state") ? "&state=" + URLEncoder.encode(q.get("state"), "UTF-8") : "");
                reply(out, "302 Found", "Location: " + to + "\r\n", "text/plain", "");
            } else if ("POST".equals(first[0]) && "/auth/token".equals(path)) {
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                for (int n = 0; n < body.length; n++) body[n] = (byte) in.read();
                JSONObject r = token(form(new String(body, StandardCharsets.UTF_8)));
                reply(out, r.has("error") ? "400 Bad Request" : "200 OK", "", "application/json", r.toString());
            } else if ("GET".equals(first[0]) && "/api/websocket".equals(path) && headers.containsKey("sec-websocket-key")) {
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8)));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                websocket(in, out);
            } else {
                reply(out, "404 Not Found", "", "text/plain", "not found");
            }
        } catch (Exception ignored) {
        }
    }

    private synchronized JSONObject token(Map<String, String> f) throws Exception {
        String grant = f.getOrDefault("grant_type", ""), client = f.getOrDefault("client_id", "");
        if ("authorization_code".equals(grant)) {
            String owner = codes.remove(f.getOrDefault("code", ""));
            if (owner == null || !owner.equals(client)) {
                return new JSONObject().put("error", "invalid_request").put("error_description", "Invalid code");
            }
            String refresh = UUID.randomUUID().toString();
            refreshes.put(refresh, client);
            return issue().put("refresh_token", refresh);
        }
        if ("refresh_token".equals(grant)) {
            String owner = refreshes.get(f.getOrDefault("refresh_token", ""));
            if (owner == null || !owner.equals(client)) return new JSONObject().put("error", "invalid_grant");
            return issue();
        }
        if ("revoke".equals(f.get("action"))) {
            refreshes.remove(f.getOrDefault("token", ""));
            return new JSONObject();
        }
        return new JSONObject().put("error", "unsupported_grant_type");
    }

    private JSONObject issue() throws Exception {
        String token = UUID.randomUUID().toString();
        // Access tokens are kept forever, so they never expire after the 1800 seconds the response
        // reports, unlike in Home Assistant.
        access.put(token, true);
        return new JSONObject().put("access_token", token).put("token_type", "Bearer").put("expires_in", 1800);
    }

    private final class Subscriber {
        final OutputStream out;
        final int id;

        Subscriber(OutputStream out, int id) {
            this.out = out;
            this.id = id;
        }
    }

    private void websocket(InputStream in, OutputStream out) throws Exception {
        send(out, new JSONObject().put("type", "auth_required").put("ha_version", VERSION));
        JSONObject auth = new JSONObject(readFrame(in));
        if (!"auth".equals(auth.optString("type")) || !access.containsKey(auth.optString("access_token"))) {
            send(out, new JSONObject().put("type", "auth_invalid").put("message", "Invalid access token or password"));
            return;
        }
        send(out, new JSONObject().put("type", "auth_ok").put("ha_version", VERSION));
        try {
            // Message ids are not checked to increase, whereas Home Assistant refuses a reused or
            // smaller id.
            for (String text; (text = readFrame(in)) != null; ) {
                JSONObject m = new JSONObject(text);
                int id = m.optInt("id");
                String type = m.optString("type");
                if ("ping".equals(type)) {
                    send(out, new JSONObject().put("id", id).put("type", "pong"));
                } else if ("get_states".equals(type)) {
                    JSONArray list = new JSONArray();
                    // States carry only entity_id and state, without the attributes, context and
                    // change times that Home Assistant includes.
                    for (Map.Entry<String, String> e : states.entrySet()) list.put(state(e.getKey()));
                    send(out, result(id, true).put("result", list));
                } else if ("subscribe_events".equals(type)) {
                    // A requested event_type is ignored: each subscriber receives every
                    // state_changed event, whereas Home Assistant delivers only the type asked
                    // for.
                    subscribers.add(new Subscriber(out, id));
                    send(out, result(id, true).put("result", JSONObject.NULL));
                } else if ("call_service".equals(type)) {
                    String entity = m.optJSONObject("service_data") == null ? null
                        : m.getJSONObject("service_data").optString("entity_id", null);
                    String service = m.optString("service");
                    if (entity == null || !states.containsKey(entity)) {
                        send(out, result(id, false).put("error", new JSONObject().put("code", "not_found").put("message", "Entity not found")));
                        continue;
                    }
                    JSONObject old = state(entity);
                    // The service domain is ignored, and any service other than turn_on or
                    // turn_off toggles the entity, whereas Home Assistant looks the service up by
                    // domain and name.
                    states.put(entity, "turn_on".equals(service) ? "on" : "turn_off".equals(service) ? "off"
                        : "on".equals(states.get(entity)) ? "off" : "on");
                    send(out, result(id, true).put("result", new JSONObject()));
                    JSONObject data = new JSONObject().put("entity_id", entity).put("old_state", old).put("new_state", state(entity));
                    for (Subscriber s : subscribers) {
                        send(s.out, new JSONObject().put("id", s.id).put("type", "event")
                            .put("event", new JSONObject().put("event_type", "state_changed").put("data", data)));
                    }
                } else {
                    send(out, result(id, false).put("error", new JSONObject().put("code", "unknown_command").put("message", "Unknown command.")));
                }
            }
        } finally {
            subscribers.removeIf(s -> s.out == out);
        }
    }

    private JSONObject state(String entity) throws Exception {
        return new JSONObject().put("entity_id", entity).put("state", states.get(entity));
    }

    private static JSONObject result(int id, boolean ok) throws Exception {
        return new JSONObject().put("id", id).put("type", "result").put("success", ok);
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            m.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return m;
    }

    private static void reply(OutputStream out, String status, String extra, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\n" + extra + "Content-Type: " + type + "\r\nContent-Length: " + b.length
            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(b);
        out.flush();
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; !b.toString("ISO-8859-1").endsWith("\r\n\r\n"); ) {
            if ((c = in.read()) < 0) throw new IOException("closed");
            b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    /** Server frames are not masked. */
    private static void send(OutputStream out, JSONObject msg) throws IOException {
        byte[] d = msg.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x81);
        if (d.length < 126) f.write(d.length);
        else {
            f.write(126);
            f.write(d.length >> 8);
            f.write(d.length);
        }
        f.write(d);
        synchronized (out) {
            out.write(f.toByteArray());
            out.flush();
        }
    }

    /** A client text frame (masked, as clients must); null on close. Unmasked frames are refused. */
    private static String readFrame(InputStream in) throws IOException {
        int b0 = in.read(), b1 = in.read();
        // Only close frames are recognised; a ping or continuation frame is read as if it were a
        // text message, unlike Home Assistant, which answers pings.
        if (b0 < 0 || b1 < 0 || (b0 & 0x0f) == 0x8) return null;
        if ((b1 & 0x80) == 0) throw new IOException("unmasked client frame");
        int len = b1 & 0x7f;
        if (len == 126) len = (in.read() << 8) | in.read();
        else if (len == 127) throw new IOException("too long");
        byte[] mask = {(byte) in.read(), (byte) in.read(), (byte) in.read(), (byte) in.read()};
        byte[] d = new byte[len];
        for (int i = 0; i < len; i++) d[i] = (byte) (in.read() ^ mask[i % 4]);
        return new String(d, StandardCharsets.UTF_8);
    }
}
