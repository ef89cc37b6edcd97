/*
 * Logins are stored per server base URL in private shared preferences as a JSON record of access
 * token, refresh token, absolute expiry time and client id; refresh and connect read that record
 * and reject with no_login without it. Discovery collects results for a fixed time on the main
 * looper, token exchanges run one at a time on a single-thread executor, and the websocket is read
 * on its own thread. Only one websocket is kept: connect closes the previous one, and the socket
 * and its output stream are shared fields that the reader, send and close all check. Frames are
 * written whole under a lock on the output stream, so ping replies, the auth message and page
 * messages do not interleave.
 */
package tech.elvedor.mybaby;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home Assistant on the local network: finds servers over mDNS (_home-assistant._tcp), logs in with
 * an authorization code (the page runs /auth/authorize and hands over the code), refreshes the
 * access token, and keeps one websocket (/api/websocket) whose messages are passed to the page.
 */
@CapacitorPlugin(name = "HomeAssistant")
public class HomeAssistantPlugin extends Plugin {

    /**
     * Preferences file holding one JSON login record per server, keyed by the URL exactly as
     * base() returns it.
     */
    private static final String PREFS = "mybaby.ha";
    // How long discovery listens before it answers.
    private static final long DISCOVER_MS = 4000;

    /**
     * Main-looper handler used for the discovery timeout and for handing login results back to the
     * main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    // Token requests run one after another off the plugin thread.
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * The current websocket and its output stream are volatile because the reader thread, plugin
     * calls and closeSocket all read and replace them.
     */
    private volatile Socket socket;
    private volatile OutputStream socketOut;

    static Handler mainHandler(HomeAssistantPlugin plugin) {
        return plugin.main;
    }

    /** The server's own address from its TXT record: internal, then base, then external URL; null when none. */
    static String pickUrl(Map<String, byte[]> attrs) {
        // The first non-empty value wins in this order; for example an empty internal_url with
        // base_url set yields base_url.
        for (String key : new String[] {"internal_url", "base_url", "external_url"}) {
            byte[] v = attrs.get(key);
            if (v != null && v.length > 0) return new String(v, StandardCharsets.UTF_8);
        }
        return null;
    }

    /** The name the user gave the home, or "" when the record has none. */
    static String locationName(Map<String, byte[]> attrs) {
        byte[] v = attrs.get("location_name");
        return v == null ? "" : new String(v, StandardCharsets.UTF_8);
    }

    @PluginMethod
    public void discover(PluginCall call) {
        NsdManager nsd = (NsdManager) getContext().getSystemService(Context.NSD_SERVICE);
        // Map keys are answered as URLs and values as names, so a server resolved twice under the
        // same URL appears once, in first-insertion order.
        LinkedHashMap<String, String> found = new LinkedHashMap<>();
        ArrayDeque<NsdServiceInfo> queue = new ArrayDeque<>();
        // Held in an array so this lambda and the discovery listener share one flag.
        boolean[] resolving = {false};
        // An array so the lambda can refer to itself and hand itself to each resolve listener.
        Runnable[] next = new Runnable[1];
        // One resolve at a time: each resolved or failed service runs next[0] for the following one.
        next[0] = () -> {
            NsdServiceInfo s = queue.poll();
            // An empty queue clears the flag, so the next discovered service has to start the
            // chain again.
            if (s == null) {
                resolving[0] = false;
                return;
            }
            resolving[0] = true;
            nsd.resolveService(s, new NsdResolveListener(this, next, found));
        };
        NsdDiscoveryListener listener = new NsdDiscoveryListener(this, queue, resolving, next);
        nsd.discoverServices("_home-assistant._tcp", NsdManager.PROTOCOL_DNS_SD, listener);
        // After DISCOVER_MS the delayed task runs on the main looper with the manager, listener,
        // call and collected map; the call is not answered before then.
        main.postDelayed(new com.getcapacitor.ActionRunnable(nsd, listener, call, found), DISCOVER_MS);
    }

    /** Ends discovery and answers {servers: [{url, name}]}. */
    public static void stopDiscovery(NsdManager nsd, NsdDiscoveryListener listener, PluginCall call, LinkedHashMap found) {
        try {
            nsd.stopServiceDiscovery(listener);
        } catch (IllegalArgumentException notStarted) {
            // Discovery never started (its failure is ignored), so there is nothing to stop.
        }
        JSArray servers = new JSArray();
        // The raw map means each entry is cast; entries go out in insertion order.
        for (Object e : found.entrySet()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
            JSObject o = new JSObject();
            o.put("url", entry.getKey());
            o.put("name", entry.getValue());
            servers.put(o);
        }
        JSObject res = new JSObject();
        res.put("servers", servers);
        call.resolve(res);
    }

    @PluginMethod
    public void login(PluginCall call) {
        // A trailing slash is dropped so the same server maps to one stored record.
        String url = base(call.getString("url", null));
        String code = call.getString("code", null);
        String clientId = call.getString("clientId", null);
        // An empty url counts as missing, since base returns null for it.
        if (url == null || code == null || clientId == null) {
            call.reject("url, code and clientId are required", "bad_args", null, null);
            return;
        }
        // The token exchange does network I/O, so it runs on the io executor rather than the
        // plugin thread.
        io.execute(new com.getcapacitor.LabeledActionRunnable(this, url, code, clientId, call, 3));
    }

    /** POST /auth/token with the authorization code; the tokens are stored on the main thread. */
    public static void exchangeAuthCode(HomeAssistantPlugin plugin, String url, String code, String clientId, PluginCall call) {
        try {
            // Both values are form-encoded; token() returns the server's JSON error body, so an
            // error field here means the server refused the code.
            JSONObject r = token(url, "grant_type=authorization_code&code=" + enc(code) + "&client_id=" + enc(clientId));
            if (r.has("error")) {
                call.reject("login failed", r.getString("error"), null, null);
                return;
            }
            // Packed as strings for the main-thread task; expires_in defaults to 1800 seconds when
            // absent, and the client id is kept for later refreshes.
            String[] tokens = {r.getString("access_token"), r.getString("refresh_token"),
                String.valueOf(r.optLong("expires_in", 1800)), clientId};
            plugin.main.post(new HomeAssistantTask(plugin, url, call, tokens));
        } catch (IOException | JSONException e) {
            // Network failures and malformed replies, including a missing access_token or
            // refresh_token, are all reported as unreachable.
            call.reject("server unreachable", "unreachable", null, null);
        }
    }

    /** Stores {access, refresh, expiresAt, clientId} under the server URL and answers the access token. */
    static void finishLogin(HomeAssistantPlugin plugin, String url, PluginCall call, String[] tokens) {
        // expiresAt is an absolute wall-clock time: with expires_in 1800 it is now plus 1,800,000
        // ms.
        long expiresIn = Long.parseLong(tokens[2]);
        try {
            JSONObject rec = new JSONObject().put("access", tokens[0]).put("refresh", tokens[1])
                .put("expiresAt", System.currentTimeMillis() + expiresIn * 1000).put("clientId", tokens[3]);
            // apply writes to disk asynchronously, but a following record() read already sees the
            // new value.
            plugin.prefs().edit().putString(url, rec.toString()).apply();
        } catch (JSONException e) {
            call.reject("login failed", "bad_reply", e, null);
            return;
        }
        JSObject res = new JSObject();
        res.put("url", url);
        res.put("accessToken", tokens[0]);
        res.put("expiresIn", expiresIn);
        call.resolve(res);
    }

    @PluginMethod
    public void refresh(PluginCall call) {
        String url = base(call.getString("url", null));
        // A missing record reads as not logged in.
        JSONObject rec = url == null ? null : record(url);
        if (rec == null) {
            call.reject("not logged in", "no_login", null, null);
            return;
        }
        // Only the refresh token and client id are passed; refreshToken rereads the record after
        // the exchange.
        io.execute(new HomeAssistantTask(this, new String[] {rec.optString("refresh"), rec.optString("clientId")}, url, call));
    }

    /** POST /auth/token with the refresh token. invalid_grant drops the login, so the page logs in again. */
    static void refreshToken(HomeAssistantPlugin plugin, String url, PluginCall call, String[] tokens) {
        try {
            JSONObject r = token(url, "grant_type=refresh_token&refresh_token=" + enc(tokens[0]) + "&client_id=" + enc(tokens[1]));
            if (r.has("error")) {
                // Only invalid_grant removes the stored login; any other error leaves it in place
                // for a later attempt.
                if ("invalid_grant".equals(r.optString("error"))) plugin.prefs().edit().remove(url).apply();
                call.reject("refresh failed", r.optString("error"), null, null);
                return;
            }
            // The record is reread rather than rebuilt so its other fields are kept; if it was
            // removed meanwhile, a new one is made from the tokens used. The refresh token itself
            // is never replaced here.
            JSONObject rec = plugin.record(url);
            if (rec == null) rec = new JSONObject().put("refresh", tokens[0]).put("clientId", tokens[1]);
            long expiresIn = r.optLong("expires_in", 1800);
            rec.put("access", r.getString("access_token")).put("expiresAt", System.currentTimeMillis() + expiresIn * 1000);
            plugin.prefs().edit().putString(url, rec.toString()).apply();
            JSObject res = new JSObject();
            res.put("accessToken", r.getString("access_token"));
            res.put("expiresIn", expiresIn);
            call.resolve(res);
        } catch (IOException | JSONException e) {
            call.reject("server unreachable", "unreachable", null, null);
        }
    }

    @PluginMethod
    public void connect(PluginCall call) {
        String url = base(call.getString("url", null));
        JSONObject rec = url == null ? null : record(url);
        if (rec == null) {
            call.reject("not logged in", "no_login", null, null);
            return;
        }
        // Any earlier websocket is closed first, so its reader ends and only one connection
        // remains.
        closeSocket();
        Socket s;
        try {
            // An https URL gets a TLS socket from the default factory and anything else a plain
            // socket; neither is connected yet.
            s = url.startsWith("https:") ? SSLSocketFactory.getDefault().createSocket() : new Socket();
        } catch (IOException e) {
            call.reject("server unreachable", "unreachable", null, null);
            return;
        }
        socket = s;
        // The socket exists before the reader starts, so close() can end it from any thread.
        new Thread(new com.getcapacitor.LabeledActionRunnable(this, url, s, call, rec.optString("access")), "ha-websocket").start();
    }

    /**
     * The websocket reader: handshake, auth with the access token (auth_required → auth → auth_ok),
     * then every server message is passed to the page as a "message" event until the socket closes.
     */
    public static void openWebSocket(HomeAssistantPlugin plugin, String url, Socket sock, PluginCall call, String token) {
        // Set once the call is resolved or rejected, so later failures do not answer it twice and
        // the closed event is sent only after an answer.
        boolean answered = false;
        try {
            Uri u = Uri.parse(url);
            boolean tls = "https".equals(u.getScheme());
            // An explicit port wins, else 443 for https and 80 otherwise; the same port goes into
            // the Host header.
            int port = u.getPort() > 0 ? u.getPort() : tls ? 443 : 80;
            sock.connect(new InetSocketAddress(u.getHost(), port), 5000);
            OutputStream out = sock.getOutputStream();
            InputStream in = sock.getInputStream();
            // Sixteen random bytes, base64-encoded, form the handshake key; the server must echo
            // the accept value derived from it.
            byte[] nonce = new byte[16];
            new SecureRandom().nextBytes(nonce);
            String key = Base64.encodeToString(nonce, Base64.NO_WRAP);
            out.write(("GET /api/websocket HTTP/1.1\r\nHost: " + u.getHost() + ":" + port
                + "\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Key: " + key
                + "\r\nSec-WebSocket-Version: 13\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            String head = readHead(in);
            // Anything but a 101 response containing the expected accept value counts as a failed
            // connection and lands in the catch.
            if (!head.startsWith("HTTP/1.1 101") || !head.contains(accept(key))) throw new IOException("no websocket");
            // From here send() can write; before this point it reports not_connected.
            plugin.socketOut = out;
            // Each complete text message is parsed as JSON; a message that is not JSON ends the
            // loop through the catch.
            for (String text; (text = readFrame(in, out)) != null; ) {
                JSONObject msg = new JSONObject(text);
                String type = msg.optString("type");
                if ("auth_required".equals(type)) {
                    // The auth reply goes through the synchronized send, sharing its lock with
                    // page sends.
                    plugin.send(new JSONObject().put("type", "auth").put("access_token", token).toString());
                } else if ("auth_ok".equals(type)) {
                    answered = true;
                    JSObject res = new JSObject();
                    res.put("connected", true);
                    res.put("version", msg.optString("ha_version"));
                    // The call is answered once auth succeeds, and the loop keeps reading so later
                    // messages become events.
                    call.resolve(res);
                } else if ("auth_invalid".equals(type)) {
                    answered = true;
                    call.reject(msg.optString("message", "auth invalid"), "auth_invalid", null, null);
                    // A rejected token ends the connection.
                    break;
                } else {
                    JSObject ev = new JSObject();
                    ev.put("message", JSObject.fromJSONObject(msg));
                    plugin.notifyListeners("message", ev);
                }
            }
        } catch (IOException | JSONException e) {
            // An error after the call was answered is a disconnect, reported by the closed event
            // in finally.
            if (!answered) call.reject("server unreachable", "unreachable", null, null);
        } finally {
            try {
                sock.close();
            } catch (IOException ignored) {
            }
            // The fields are cleared only while they still refer to this socket, so a newer
            // connection opened meanwhile keeps its own.
            if (plugin.socket == sock) {
                plugin.socket = null;
                plugin.socketOut = null;
            }
            if (answered) plugin.notifyListeners("closed", new JSObject());
        }
    }

    @PluginMethod
    public void send(PluginCall call) {
        JSObject message = call.getObject("message", null);
        if (message == null) {
            call.reject("message is required", "bad_args", null, null);
            return;
        }
        // Null until the handshake has completed, and again after any close.
        if (socketOut == null) {
            call.reject("not connected", "not_connected", null, null);
            return;
        }
        try {
            send(message.toString());
            call.resolve();
        } catch (IOException e) {
            call.reject("send failed", "not_connected", null, null);
        }
    }

    @PluginMethod
    public void close(PluginCall call) {
        closeSocket();
        call.resolve();
    }

    @Override
    protected void handleOnDestroy() {
        closeSocket();
    }

    private void closeSocket() {
        // The fields are cleared before closing, so the reader's finally sees a different socket
        // and leaves them alone; closing makes its blocked read fail, which ends that thread.
        Socket s = socket;
        socket = null;
        socketOut = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One masked text frame (client frames must be masked). */
    private synchronized void send(String text) throws IOException {
        // The field is read once, so a concurrent close cannot null it between the check and the
        // write.
        OutputStream out = socketOut;
        if (out == null) throw new IOException("closed");
        writeFrame(out, 0x1, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void writeFrame(OutputStream out, int opcode, byte[] data) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        // FIN is set with the opcode, so each message goes out as a single frame.
        f.write(0x80 | opcode);
        // Under 126 the length fits in seven bits, up to 65535 it takes two bytes after 126,
        // otherwise eight bytes after 127; the 0x80 bit marks the frame masked. For example a
        // 300-byte payload writes 0xFE, 0x01, 0x2C.
        if (data.length < 126) {
            f.write(0x80 | data.length);
        } else if (data.length < 65536) {
            f.write(0x80 | 126);
            f.write(data.length >> 8);
            f.write(data.length);
        } else {
            f.write(0x80 | 127);
            // The int length is widened to long so shifts of 32 bits or more give zero high bytes.
            for (int i = 7; i >= 0; i--) f.write((int) ((long) data.length >> (8 * i)));
        }
        byte[] mask = new byte[4];
        new SecureRandom().nextBytes(mask);
        f.write(mask);
        // Each payload byte is XORed with the mask byte at its position modulo 4.
        for (int i = 0; i < data.length; i++) f.write(data[i] ^ mask[i % 4]);
        // The frame is built in full first and written under the stream's lock, so ping replies
        // from the reader and sends from other threads never split each other's frames.
        synchronized (out) {
            out.write(f.toByteArray());
            out.flush();
        }
    }

    /** The next text message; answers pings, returns null on close. */
    private static String readFrame(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            // End of stream before a frame header counts as a close.
            int b0 = in.read(), b1 = in.read();
            if (b0 < 0 || b1 < 0) return null;
            long len = b1 & 0x7f;
            // Extended lengths are big-endian: 126 reads two more bytes, 127 reads eight.
            if (len == 126) len = (readByte(in) << 8) | readByte(in);
            else if (len == 127) {
                len = 0;
                for (int i = 0; i < 8; i++) len = (len << 8) | readByte(in);
            }
            // A mask is read and applied only when the frame's mask bit is set.
            byte[] mask = (b1 & 0x80) != 0 ? new byte[] {(byte) readByte(in), (byte) readByte(in), (byte) readByte(in), (byte) readByte(in)} : null;
            byte[] data = new byte[(int) len];
            for (int i = 0; i < len; i++) data[i] = (byte) (readByte(in) ^ (mask == null ? 0 : mask[i % 4]));
            int opcode = b0 & 0x0f;
            if (opcode == 0x8) return null;
            // A ping is answered with a pong carrying the same payload and reading continues;
            // incoming pongs are skipped.
            if (opcode == 0x9) {
                writeFrame(out, 0xA, data);
                continue;
            }
            if (opcode == 0xA) continue;
            // Payloads are appended until a frame with FIN set, so a message split across several
            // frames returns as one string.
            message.write(data);
            if ((b0 & 0x80) != 0) return message.toString("UTF-8");
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new IOException("closed");
        return b;
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        while (!b.toString("ISO-8859-1").endsWith("\r\n\r\n")) b.write(readByte(in));
        return b.toString("ISO-8859-1");
    }

    private static String accept(String key) {
        try {
            // The accept value is the base64 SHA-1 of the key joined to the fixed GUID that the
            // websocket handshake defines.
            byte[] sha = MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sha, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST {url}/auth/token as a form; a 400 answer's {"error": ...} is returned as it is. */
    private static JSONObject token(String url, String form) throws IOException, JSONException {
        // Each request opens and disconnects its own connection, with 5 s to connect and 10 s to
        // read.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/auth/token").openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            // Error statuses are read from the error stream, so a JSON error body is still
            // returned.
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in == null) throw new IOException("HTTP " + code);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (InputStream i = in) {
                byte[] buf = new byte[4096];
                for (int n; (n = i.read(buf)) > 0; ) b.write(buf, 0, n);
            }
            String body = b.toString("UTF-8");
            // An error status with a body that is not JSON becomes an IOException; a JSON one is
            // returned for the caller to check its error field.
            if (code >= 400 && !body.trim().startsWith("{")) throw new IOException("HTTP " + code);
            return new JSONObject(body);
        } finally {
            c.disconnect();
        }
    }

    private static String enc(String s) {
        try {
            // UTF-8 is always supported, so the catch only satisfies the checked exception.
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server URL without a trailing slash, or null. */
    private static String base(String url) {
        if (url == null || url.isEmpty()) return null;
        // Only one trailing slash is removed.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A stored value that does not parse reads as no login instead of failing.
     */
    private JSONObject record(String url) {
        String s = prefs().getString(url, null);
        try {
            return s == null ? null : new JSONObject(s);
        } catch (JSONException e) {
            return null;
        }
    }
}
